package net.tortenor.sociowall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// the users followed by the profile shown (global_variable.temp_user_id), each with the signed-in user's follow state
public class following extends Activity {
	ListView list;
	WebService webservices;
	ProgressDialog progressDialog;
	ArrayList<set_follow_data> data_set = new ArrayList<set_follow_data>();
	Void params = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followers);
		webservices = new WebService(following.this);
		list = (ListView) findViewById(R.id.list);
		username.executeAsyncTask(new load_following(), params);
	}

	private class load_following extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(following.this, getString(R.string.app_name), getString(R.string.please_wait), true);
		}

		@Override
		protected String doInBackground(Void... urls) {
			try {
				String result = webservices.second_following(global_variable.user_id, global_variable.temp_user_id);
				JSONArray following_array = new JSONArray(result).getJSONObject(0).getJSONArray("following_detail");
				for (int i = 0; i < following_array.length(); i++) {
					JSONObject obj = following_array.getJSONObject(i);
					data_set.add(new set_follow_data(obj.getString("user_id"), obj.getString("username"), obj.getString("name"),
							obj.getString("login_follow_status"), webservices.loadBitmap(obj.getString("image").replace(".", "_thumb."))));
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			list.setAdapter(new cursor_following(following.this, data_set));
		}
	}
}
