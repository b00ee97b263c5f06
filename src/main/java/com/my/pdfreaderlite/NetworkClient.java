/*
 * Runs one HTTP request per call on a new background thread. It reads the whole response body into
 * memory and collects the headers. It then posts either the body and headers or the exception's
 * message to the callback, through the activity's UI thread. The tag given to
 * startRequestNetwork() comes back unchanged, so one callback can tell requests apart.
 */
package com.my.pdfreaderlite;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes an HTTP request on its own thread and answers the callback on the UI thread.
 */
public class NetworkClient {
	
	/**
	 * Milliseconds, used for both connecting and reading.
	 */
	private static final int TIMEOUT = 15000;
	
	private final Activity activity;
	
	public NetworkClient(Activity activity) {
		this.activity = activity;
	}
	
	public void startRequestNetwork(final String method, final String url, final String tag, final NetworkCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The method is passed as given; setRequestMethod() throws for a name
					// HttpURLConnection does not accept, and that ends in onErrorResponse().
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod(method);
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					// A status of 400 or more is still a response; its body comes from the error
					// stream, which is null when there is none.
					InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) > 0) {
							body.write(buf, 0, len);
						}
						in.close();
					}
					// The body is decoded as UTF-8 whatever charset the response names.
					final String response = body.toString("UTF-8");
					final HashMap<String, Object> headers = new HashMap<>();
					for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
						// The status line is listed under a null key.
						if (header.getKey() != null) {
							// For a header sent more than once, getHeaderField() gives only the
							// last value.
							headers.put(header.getKey(), connection.getHeaderField(header.getKey()));
						}
					}
					connection.disconnect();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(tag, response, headers);
						}
					});
				} catch (final Exception e) {
					// Any failure, a timeout included, ends here; getMessage() may be null.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.onErrorResponse(tag, e.getMessage());
						}
					});
				}
			}
		}).start();
	}
	
	public interface NetworkCallback {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		
		void onErrorResponse(String tag, String message);
	}
}
