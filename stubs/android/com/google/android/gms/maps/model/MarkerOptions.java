// Stand-in for Google Maps (not served by any registry): a marker's position and icon.
package com.google.android.gms.maps.model;

public class MarkerOptions {
	public LatLng position;
	public BitmapDescriptor icon;

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor descriptor) {
		icon = descriptor;
		return this;
	}
}
