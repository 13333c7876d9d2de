// Stand-in for the Facebook Android SDK sample's BaseRequestListener (not served by any registry): errors ignored unless overridden.
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
	/**
	 * Unlike the SDK sample, errors here go unlogged.
	 */
	public void onIOException(IOException e, Object state) {
	}

	public void onFileNotFoundException(FileNotFoundException e, Object state) {
	}

	public void onMalformedURLException(MalformedURLException e, Object state) {
	}

	public void onFacebookError(FacebookError e, Object state) {
	}
}
