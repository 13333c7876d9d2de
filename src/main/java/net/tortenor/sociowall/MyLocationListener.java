/*
 * Reads the last known position once, at construction, trying GPS first and then the network
 * provider. It formats latitude and longitude as decimal strings, and nothing updates the position
 * afterwards.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

// the device's last known position, as text
public class MyLocationListener {
	Location location;

	public MyLocationListener(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// The network provider is asked only when GPS has no stored position.
		if (location == null)
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public String getCurrentLatitude() {
		return String.valueOf(location.getLatitude());
	}

	public String getCurrentLongitude() {
		return String.valueOf(location.getLongitude());
	}
}
