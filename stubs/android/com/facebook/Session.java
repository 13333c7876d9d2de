// Stand-in for the Facebook Android SDK 3.x (not served by any registry): session type.
package com.facebook;

public class Session {
}
