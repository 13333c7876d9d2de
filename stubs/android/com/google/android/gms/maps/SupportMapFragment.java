// Stand-in for Google Maps (not served by any registry): a plain view in place of the map; a click on it is a click on the camera target.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (map.clickListener != null)
					map.clickListener.onMapClick(map.target);
			}
		});
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}
}
