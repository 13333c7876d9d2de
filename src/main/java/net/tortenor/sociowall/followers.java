/*
 * Loads a list of users when the screen opens and shows it. load_followers calls load() in the
 * background, takes the array named by detail_key() from the first object of the reply, and turns
 * each entry into a set_follow_data with its thumbnail. When it is done it sets adapter() on the
 * list. following overrides those three hooks and reuses the rest.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// the followers of the profile shown (global_variable.temp_user_id), each with the signed-in user's follow state
public class followers extends Activity {
	ListView list;
	WebService webservices;
	ProgressDialog progressDialog;
	/**
	 * The task fills this list and both adapters are given it; each screen runs the task once, so
	 * the list starts empty.
	 */
	ArrayList<set_follow_data> data_set = new ArrayList<set_follow_data>();
	Void params = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followers);
		webservices = new WebService(followers.this);
		list = (ListView) findViewById(R.id.list);
		username.executeAsyncTask(new load_followers(), params);
	}

	// the list's call and its key; following answers its own
	String load() {
		return webservices.user_followers(global_variable.user_id, global_variable.temp_user_id);
	}

	String detail_key() {
		return "follower_detail";
	}

	BaseAdapter adapter() {
		return new cursor_follower(this, data_set);
	}

	private class load_followers extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(followers.this, getString(R.string.app_name), getString(R.string.please_wait), true);
		}

		@Override
		protected String doInBackground(Void... urls) {
			try {
				JSONArray follower_array = new JSONArray(load()).getJSONObject(0).getJSONArray(detail_key());
				for (int i = 0; i < follower_array.length(); i++) {
					JSONObject obj = follower_array.getJSONObject(i);
					// The thumbnail name adds _thumb before the last extension: "u/12.jpg" becomes
					// "u/12_thumb.jpg". A name with no dot after its last slash is left as it is.
					data_set.add(new set_follow_data(obj.getString("user_id"), obj.getString("username"), obj.getString("name"),
							obj.getString("login_follow_status"), webservices.loadBitmap(obj.getString("image").replaceFirst("\\.([^./]*)$", "_thumb.$1"))));
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			list.setAdapter(adapter());
		}
	}
}
