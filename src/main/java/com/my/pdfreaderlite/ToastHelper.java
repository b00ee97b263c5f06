/*
 * Static helpers: a short toast for a message, and a random integer in a closed range.
 */
package com.my.pdfreaderlite;

import android.content.Context;
import android.widget.Toast;

import java.util.Random;

/**
 * Short toasts and random numbers for the activities.
 */
public class ToastHelper {
	
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Both bounds are included, so getRandom(0, 1) returns 0 or 1.
	 */
	public static int getRandom(int min, int max) {
		// A new Random is made on every call.
		return new Random().nextInt(max - min + 1) + min;
	}
}
