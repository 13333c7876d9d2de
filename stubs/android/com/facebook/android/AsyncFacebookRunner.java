// Stand-in for the Facebook Android SDK (not served by any registry): runs requests off the main thread and answers them locally.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.TreeSet;

public class AsyncFacebookRunner {
	Facebook fb;

	public interface RequestListener {
		void onComplete(String response, Object state);
		void onIOException(IOException e, Object state);
		void onFileNotFoundException(FileNotFoundException e, Object state);
		void onMalformedURLException(MalformedURLException e, Object state);
		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				Log.i("Facebook", httpMethod + " " + graphPath + " " + new TreeSet<String>(parameters.keySet()));
				// Unlike the SDK, nothing is sent to Facebook here: every request succeeds with an
				// id built from the current time.
				listener.onComplete("{\"id\":\"" + System.currentTimeMillis() + "\"}", state);
			}
		}.start();
	}

	public void logout(Context context, final RequestListener listener) {
		fb.accessToken = null;
		new Thread() {
			@Override
			public void run() {
				listener.onComplete("true", null);
			}
		}.start();
	}
}
