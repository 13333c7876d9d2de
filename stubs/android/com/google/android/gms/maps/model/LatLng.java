// Stand-in for Google Maps (not served by any registry): a point on the map.
package com.google.android.gms.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Kept as given; Maps clamps latitude and wraps longitude.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
