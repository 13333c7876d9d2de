/*
 * Lets the user pick a place: a map is centred on the device location, or on the last picked
 * place, and text or by-type place searches fill a list below it. Each search builds a place web
 * service URL and runs it in a donwload_nearby_place task, which downloads and parses the JSON off
 * the UI thread. The task then appends its rows to google_data, the list behind adptor. Tapping a
 * row returns its latitude, longitude and name as the activity result and stores the point in
 * global_variable. Only one search is live at a time, because each new task cancels the one held
 * in search_task.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class chooselocation extends FragmentActivity {
	cursor_google adptor;
	/**
	 * Backing list of adptor; it is cleared when a task is constructed and refilled only in that
	 * task's onPostExecute, so it must be touched on the UI thread.
	 */
	ArrayList<set_google_data> google_data;
	WebService webservices;

	MyLocationListener location_listener;
	ListView list;
	EditText edt_search;
	ArrayList<String> map_type_array;
	Context context;
	Button btn_edt_search, btn_spinner_search, location_back_btn;
	Spinner map_type;
	private GoogleMap map;
	String[] mTestArray;
	LinearLayout map_layout;

	ProgressBar progressbar;

	Double latitude, longitude;
	/**
	 * Most recently started search, kept so that starting another one can cancel it.
	 */
	donwload_nearby_place search_task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choselocation);
		context = this;
		webservices = new WebService(getBaseContext());
		getResources();
		map_type_array = new ArrayList<String>();
		google_data = new ArrayList<set_google_data>();
		adptor = new cursor_google(getBaseContext(), google_data);
		mTestArray = getResources().getStringArray(R.array.map_type);

		list = (ListView) findViewById(R.id.list);
		edt_search = (EditText) findViewById(R.id.edt_search);
		btn_edt_search = (Button) findViewById(R.id.btn_edt_search);
		location_back_btn = (Button) findViewById(R.id.location_back_btn);
		btn_spinner_search = (Button) findViewById(R.id.btn_spinner_search);
		map_layout = (LinearLayout) findViewById(R.id.map_layout);

		list.setAdapter(adptor);

		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

		// A tap on the map stretches map_layout to fill its parent and hides the keyboard; it does
		// not pick a point.
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng arg0) {

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				map_layout.setLayoutParams(lp);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(btn_edt_search.getWindowToken(), 0);
			}

		});

		// When no place has been picked yet, the centre comes from the device location, whose
		// strings are parsed to doubles; otherwise the last picked point is used. Any exception
		// leaves latitude and longitude null, so no marker is drawn.
		try {
			if (!global_variable.is_search_location) {
				location_listener = new MyLocationListener(getBaseContext());
				latitude = Double.parseDouble(location_listener.getCurrentLatitude());
				longitude = Double.parseDouble(location_listener.getCurrentLongitude());
			} else {
				latitude = global_variable.map_lat;
				longitude = global_variable.map_lng;
			}

		} catch (Exception ex) {
		}

		map_type = (Spinner) findViewById(R.id.map_type);
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);

		// Only latitude is checked, since both are set in the same branch.
		if (latitude != null)
			show_point_on_map(latitude, longitude);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Coordinates go back as the strings held in set_google_data, while
				// global_variable gets them parsed to doubles.
				Intent i = new Intent();
				i.putExtra("longitude", google_data.get(position).get_longitude());
				i.putExtra("latitude", google_data.get(position).get_latutude());
				global_variable.map_lat = Double.parseDouble(google_data.get(position).get_latutude());
				global_variable.map_lng = Double.parseDouble(google_data.get(position).get_longitude());

				i.putExtra("name", google_data.get(position).get_name());
				setResult(RESULT_OK, i);
				finish();
				overridePendingTransition(R.anim.slide_down_2, R.anim.slide_down_1);
				// With this flag set, the next onCreate centres on map_lat and map_lng instead of
				// the device location.
				global_variable.is_search_location = true;

			}
		});
		btn_edt_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The button needs more than 2 trimmed characters, while the keyboard search
				// action accepts more than 1. So "ab" searches from the keyboard but is refused by
				// the button.
				if (edt_search.getText().toString().trim().length() > 2) {

					String website = global_variable.google_place_path + "textsearch/json?";

					// Uri.encode escapes the raw text, so "cafe 5" becomes "cafe%205" in the query
					// string.
					String query = "query=" + Uri.encode(edt_search.getText().toString());
					String sensor = "&sensor=true&key=";
					String the_key = global_variable.google_map_web_apikey;

					// The task constructor runs here on the UI thread, clearing the list and
					// showing the progress bar before execute starts the download.
					new donwload_nearby_place(website + query + sensor + the_key).execute();
					disable_seach_button();
				} else {
					Toast.makeText(getBaseContext(), context.getString(R.string.insert_the_search_string),
							Toast.LENGTH_LONG).show();
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(btn_edt_search.getWindowToken(), 0);

			}

		});
		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled and consumed; other actions return false so
				// the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					try {
						if (edt_search.getText().toString().trim().length() > 1) {

							String website = global_variable.google_place_path + "textsearch/json?";

							String query = "query=" + Uri.encode(edt_search.getText().toString());
							String sensor = "&sensor=true&key=";
							String the_key = global_variable.google_map_web_apikey;

							new donwload_nearby_place(website + query + sensor + the_key).execute();
							// This path calls the task directly, so disabled buttons do not block
							// it; the task constructor cancels any search still running.
							disable_seach_button();
						} else {
							Toast.makeText(getBaseContext(), context.getString(R.string.insert_the_search_string),
									Toast.LENGTH_LONG).show();
						}
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(btn_edt_search.getWindowToken(), 0);
					} catch (Exception ex) {
					}

					return true;
				}
				return false;
			}
		});
		btn_spinner_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected position indexes mTestArray, the strings from R.array.map_type, so
				// the spinner entries must be in the same order as that array.
				int pos = map_type.getSelectedItemPosition();

				String website = global_variable.google_place_path + "nearbysearch/json?";
				String location = "location=" + latitude + "," + longitude;
				String types = "&types=" + mTestArray[pos];
				String key = "&key=" + global_variable.google_map_web_apikey;

				// With latitude 12.5 and longitude 77.1 the query part reads
				// "location=12.5,77.1&rankby=distance&types=" followed by the chosen type and the
				// key.
				new donwload_nearby_place(website + location + "&rankby=distance" + types + "&sensor=false" + key)
						.execute();
				disable_seach_button();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(btn_edt_search.getWindowToken(), 0);

			}
		});

		location_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_down_2, R.anim.slide_down_1);
			}
		});
	}

	/**
	 * Both search buttons stay disabled from the start of a search until that task's
	 * onPostExecute.
	 */
	protected void disable_seach_button() {
		btn_edt_search.setEnabled(false);
		btn_spinner_search.setEnabled(false);

	}

	protected void enable_seach_button() {
		btn_edt_search.setEnabled(true);
		btn_spinner_search.setEnabled(true);

	}

	/**
	 * Back closes the screen with the slide-down animation and no result set, so the caller
	 * receives RESULT_CANCELED.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_down_2, R.anim.slide_down_1);

			return true;
		}
		return super.onKeyDown(keyCode, event);

	};

	public class donwload_nearby_place extends AsyncTask<Void, Void, String> {
		String website_link;
		ArrayList<set_google_data> rows = new ArrayList<set_google_data>();

		/**
		 * Cancelling the previous task stops its onPostExecute from running, so its rows are never
		 * added to the new list.
		 */
		public donwload_nearby_place(String link) {
			website_link = link;
			if (search_task != null)
				search_task.cancel(true);
			search_task = this;

			google_data.clear();
			progressbar.setVisibility(View.VISIBLE);
			adptor.notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result;
			JSONObject json_object;
			JSONArray result_array;
			try {
				result = webservices.google_map_data(website_link);
				// Parsing happens only for a non-empty reply whose status is "ok", compared
				// case-insensitively; any other status leaves rows empty.
				if (!result.equalsIgnoreCase("") && !result.equalsIgnoreCase(null)) {
					json_object = new JSONObject(result);
					if (json_object.getString("status").equalsIgnoreCase("ok")) {
						result_array = json_object.getJSONArray("results");
						// A JSONException stops the loop, but the rows parsed before it are still
						// shown.
						for (int i = 0; i < result_array.length(); i++) {
							JSONObject result_object = result_array.getJSONObject(i);
							String vicinity, lati, longi, name;
							JSONObject result_location = result_object.getJSONObject("geometry").getJSONObject(
									"location");
							// Nearby results carry "vicinity"; text-search results use
							// "formatted_address" instead.
							try {
								vicinity = result_object.getString("vicinity");
							} catch (Exception ex) {
								vicinity = result_object.getString("formatted_address");
							}
							name = result_object.getString("name");
							lati = result_location.get("lat").toString();
							longi = result_location.get("lng").toString();

							// Each row's icon is downloaded here on the background thread, one
							// request per result.
							Bitmap icon = webservices.loadBitmap_google(result_object.getString("icon"));
							set_google_data data = new set_google_data(lati, longi, name, icon, vicinity);

							rows.add(data);
						}
					}
				}

			} catch (JSONException e) {

			}
			// The returned string is ignored by onPostExecute.
			return "let";
		}

		@Override
		protected void onPostExecute(String result) {
			// Rows are appended to google_data, which the constructor emptied, and then the
			// adapter is notified.
			enable_seach_button();
			try {
				google_data.addAll(rows);
				adptor.notifyDataSetChanged();
				progressbar.setVisibility(View.GONE);

			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Adds a map_pointer marker and animates the camera to zoom level 10 on that point; markers
	 * are never removed.
	 */
	protected void show_point_on_map(double lat, double lang) {
		LatLng lating = new LatLng(lat, lang);
		map.addMarker(new MarkerOptions().position(lating).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.map_pointer)));

		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lang), 10);
		map.animateCamera(cameraUpdate);

	}
}
