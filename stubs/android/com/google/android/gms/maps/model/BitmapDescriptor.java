// Stand-in for Google Maps (not served by any registry): a marker icon, by drawable resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
