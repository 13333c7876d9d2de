// Stand-in for the Facebook Android SDK (not served by any registry): error type of Facebook answers.
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
