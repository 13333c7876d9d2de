// Stand-in for the Facebook Android SDK (not served by any registry): error type of the sign-in dialog.
package com.facebook.android;

public class DialogError extends Throwable {
}
