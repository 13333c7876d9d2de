/*
 * Reads two string extras as decimal degrees, pins the map_pointer drawable there and zooms the
 * camera in. Parsing and drawing share one try, so a missing extra, a non-numeric string or a null
 * map skips the marker and leaves the map at its default view.
 */
package net.tortenor.sociowall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

// Shows a feed post's place ("latitude", "longitude" extras) with a marker; back returns to the home feed.
public class show_map extends FragmentActivity {

	GoogleMap map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_map);

		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		try {
			LatLng point = new LatLng(Double.parseDouble(getIntent().getExtras().getString("latitude")),
					Double.parseDouble(getIntent().getExtras().getString("longitude")));
			map.addMarker(new MarkerOptions().position(point).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.map_pointer)));
			// Zoom level 10 is about city scale; animateCamera moves smoothly from the default
			// view to the point.
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 10));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, HomeScreenViewActivity.class);
		// CLEAR_TOP removes every activity above an existing home feed in the task, this map
		// included, and finish() ends this screen in any case.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}
}
