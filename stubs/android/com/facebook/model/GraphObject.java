// Stand-in for the Facebook Android SDK 3.x (not served by any registry): a Graph API object.
package com.facebook.model;

public interface GraphObject {
	<T extends GraphObject> T cast(Class<T> graphObjectClass);
}
