// Stand-in for the Facebook Android SDK 3.x (not served by any registry): a Graph API place.
package com.facebook.model;

public interface GraphPlace extends GraphObject {
}
