// Stand-in for the Facebook Android SDK 3.x (not served by any registry): error of a Graph request.
package com.facebook;

public class FacebookRequestError {
	String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}
}
