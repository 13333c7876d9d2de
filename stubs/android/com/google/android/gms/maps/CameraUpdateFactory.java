// Stand-in for Google Maps (not served by any registry): makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		CameraUpdate update = new CameraUpdate();
		update.target = latLng;
		update.zoom = zoom;
		return update;
	}
}
