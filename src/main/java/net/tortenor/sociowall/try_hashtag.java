/*
 * Suggests hashtags while the user types: each change in text length takes the fragment after the
 * last '#', fills the grid from the local tag table at once, then starts search_hashtag to fetch
 * matching tags from the web service, store new ones locally and query the table again. Tapping a
 * suggestion replaces that fragment, which changes the length and starts the next search. The back
 * button only turns the tags into a comma list and logs it. The database opened in onCreate is
 * used by both the UI thread and the task, and is closed in onDestroy.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class try_hashtag extends Activity {

	database database;

	/**
	 * Last non-empty fragment searched; onPostExecute queries with this rather than the task's own
	 * tag, so a task that finishes late still shows matches for the newest fragment.
	 */
	String search_string_tag;

	/**
	 * Compared in afterTextChanged so that only a change in length starts a search; replacing one
	 * character by another keeps the length and starts none.
	 */
	int last_search_string_length = 0;

	Button btn_back;

	ExpandableHeightGridView list;

	/**
	 * Filled in place by set_hashtag_using_search_string; the adapter holds this same list, so
	 * notifyDataSetChanged is enough to redraw it.
	 */
	ArrayList<String> photo_tag_list;

	cursor_photo_hashtag adpt_hashtag;

	EditText edt;

	WebService webservice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_hashserach);

		webservice = new WebService(this);

		database = new database(this);
		database.open();

		btn_back = (Button) findViewById(R.id.btn_back);

		photo_tag_list = new ArrayList<String>();
		adpt_hashtag = new cursor_photo_hashtag(getBaseContext(), photo_tag_list);

		edt = (EditText) findViewById(R.id.edt_photo_category);

		list = (ExpandableHeightGridView) findViewById(R.id.list_view);
		list.setExpanded(true);

		list.setAdapter(adpt_hashtag);

		edt.addTextChangedListener(mTextEditorWatcher);

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Example: "#sun #beach#" becomes ",sun ,beach," after the replace, "sun ,beach,"
				// after dropping the first comma and "sun ,beach" below; spaces are kept.
				String temp_categery = edt.getText().toString().replaceAll("#", ",").replaceFirst(",", "");
				if (temp_categery.endsWith(",")) {
					temp_categery = temp_categery.substring(0, (temp_categery.length() - 1));
				}
				Log.e("final string", temp_categery);
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				String string_name = edt.getText().toString().trim();
				// Keeps the text up to and including the last '#' and appends the tapped tag, so
				// "#sun #be" with "beach" gives "#sun #beach"; with no '#' lastIndexOf is -1 and
				// the whole text becomes the tag.
				string_name = string_name.substring(0, string_name.lastIndexOf("#") + 1) + photo_tag_list.get(position);
				Log.e("new string", string_name);
				edt.setText(string_name);
				edt.setSelection(edt.getText().length());
			}
		});

	}

	private final TextWatcher mTextEditorWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void afterTextChanged(Editable s) {
			if (last_search_string_length != s.length()) {
				last_search_string_length = s.length();
				set_datalist_hashtag(edt.getText().toString());
			}
		}
	};

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	protected void set_datalist_hashtag(String string) {

		try {
			// Text without '#' leaves the list as it was, and any exception in this method is
			// swallowed.
			if (string.contains("#")) {
				// Example: "#sun #bea" gives "bea"; text ending in '#' gives "", which is still
				// searched locally and remotely while search_string_tag keeps its older value.
				string = string.substring(string.lastIndexOf("#") + 1);
				string = string.trim();

				if (string.length() > 0) {
					search_string_tag = string;
				}

				set_hashtag_using_search_string(string);

				executeAsyncTask(new search_hashtag(string), (Void[]) null);
			}
		} catch (Exception e) {

		}

	}

	private void set_hashtag_using_search_string(String string) {

		Cursor cursor = database.search_tag_title(string);
		photo_tag_list.clear();

		// The do-while reads column 0 before moving, so it relies on search_tag_title returning
		// the cursor already on its first row.
		if (cursor.getCount() != 0)

			do {
				photo_tag_list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		adpt_hashtag.notifyDataSetChanged();
	}

	public class search_hashtag extends AsyncTask<Void, Void, String> {
		String tag;

		public search_hashtag(String string) {
			tag = string;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("in preexcute", "starts");
		}

		@Override
		protected String doInBackground(Void... params) {
			// "0" signals that the response could not be parsed
			String s = "0";
			try {
				Log.e("in backgroumd", "starts");
				String result = webservice.photo_hash_tag(tag);
				if (!result.equals("") && !result.equals(null)) {
					JSONObject _objMain_result = new JSONArray(result).getJSONObject(0);
					if (_objMain_result.getString("status").equalsIgnoreCase("1")) {
						JSONArray data_array = _objMain_result.getJSONArray("data");

						for (int i = 0; i < data_array.length(); i++) {
							JSONObject data_obj = data_array.getJSONObject(i);
							// Each cat_name is inserted only when check_tag_title returns true for
							// it, so the local query in onPostExecute can then include it.
							Boolean condition = database.check_tag_title(data_obj.getString("cat_name"));
							if (condition) {
								database.INSERT_TAG_TITLE(data_obj.getString("cat_name"));
							}
						}
					}
				}
				s = "";
			} catch (JSONException e) {

			}

			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			set_hashtag_using_search_string(search_string_tag);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
		// From Honeycomb on, tasks run on the thread pool so several searches can overlap; earlier
		// versions use plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			asyncTask.execute(params);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}
}
