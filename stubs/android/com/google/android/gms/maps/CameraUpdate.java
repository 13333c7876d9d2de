// Stand-in for Google Maps (not served by any registry): a camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
	LatLng target;
	float zoom;
}
