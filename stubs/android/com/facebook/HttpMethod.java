// Stand-in for the Facebook Android SDK 3.x (not served by any registry): request methods.
package com.facebook;

public enum HttpMethod {
	POST
}
