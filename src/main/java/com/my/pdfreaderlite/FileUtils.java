/*
 * Small static helpers over java.io and Android storage. They write text to a path after creating
 * its folders, check and create paths, turn a picked file's URI into a file-system path through
 * the content resolver, and decode an image scaled down in two passes, bounds first.
 */
package com.my.pdfreaderlite;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * File and path helpers for the activities that save and pick files.
 */
public class FileUtils {
	
	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * Creates the missing parent folders, then replaces the file's content with the text.
	 */
	public static void writeFile(String path, String text) throws IOException {
		// getParent() of the path decides which folders are made; the file itself is not created
		// here.
		makeDir(new File(path).getParent());
		FileWriter writer = new FileWriter(path);
		writer.write(text);
		writer.close();
	}
	
	public static boolean isExistFile(String path) {
		return new File(path).exists();
	}
	
	public static void makeDir(String path) {
		// Creates every missing folder on the path and does nothing when they all exist.
		new File(path).mkdirs();
	}
	
	/**
	 * The path behind a file: URI, or behind a content: URI of the media store, the external
	 * storage documents or the media documents; null when there is none.
	 */
	public static String convertUriToFilePath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids look like "primary:Pictures/a.png" or "image:42".
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			// For "primary:Pictures/a.png" the result is the external storage root plus
			// "/Pictures/a.png".
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return getExternalStorageDir() + "/" + split[1];
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// For "image:42" the media store is queried for the row whose _ID is 42.
				return getDataColumn(context, MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
			}
		}
		return getDataColumn(context, uri, null, null);
	}
	
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		// Only the DATA column is requested, so its value is at index 0.
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
		if (cursor == null) {
			return null;
		}
		// An empty result gives null.
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path;
	}
	
	/**
	 * Decodes the image at the largest power-of-two reduction that still covers the requested size.
	 */
	public static Bitmap decodeSampleBitmapFromPath(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Example: a 4000x3000 image with 1000x700 requested doubles to 2 and then to 4, since
		// 1000 and 750 still cover the request; 8 would give a width of 500, so 4 is kept.
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
