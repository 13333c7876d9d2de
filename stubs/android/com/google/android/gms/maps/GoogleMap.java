// Stand-in for Google Maps (not served by any registry): keeps the markers, camera target and click listener it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public LatLng target;
	public float zoom;
	OnMapClickListener clickListener;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void animateCamera(CameraUpdate update) {
		target = update.target;
		zoom = update.zoom;
	}
}
