/*
 * Shows the people stored in the local people table in a ListView, filtered by the search box, and
 * fetches them from the web service only when that table is empty at open. onCreate opens the
 * database and binds a cursor adapter to the full table. An empty cursor starts people_thread,
 * whose onPostExecute reloads the list through show_people, as every keystroke in the search box
 * also does. onDestroy cancels a fetch still running before it closes the database that the fetch
 * writes to.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// the people the user can tag: those they follow and those who follow them, kept in the local people table
// (fetched once a run: Splashscreen empties it); a tap on a row toggles the id in global_variable.tag_people_list
public class tag_peopel extends Activity {
	database database;
	WebService webservice;
	cursor_tag_people adpt;
	ListView list_view;
	EditText edt_search;
	Button btn_back;
	AsyncTask<Void, Void, Void> people_task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_peopel);
		// Set before anything else, so leaving by the back button or by finish still reports
		// RESULT_OK to the screen that opened this one.
		setResult(RESULT_OK);
		webservice = new WebService(this);
		database = new database(this);
		database.open();

		list_view = (ListView) findViewById(R.id.list_view);
		edt_search = (EditText) findViewById(R.id.edt_search);
		btn_back = (Button) findViewById(R.id.btn_back);

		Cursor cursor = database.GET_PEOPLE_DETAIL();
		adpt = new cursor_tag_people(this, cursor);
		list_view.setAdapter(adpt);
		// A fetch starts only for an empty table, so rows already stored are shown with no network
		// call.
		if (cursor.getCount() == 0)
			people_task = new people_thread().execute();

		edt_search.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				show_people();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	void show_people() {
		String name = edt_search.getText().toString().trim();
		// Blank or all-space text shows the whole table, and anything else searches the trimmed
		// text, so " car " looks up "car"; changeCursor also closes the cursor it replaces.
		adpt.changeCursor(name.length() == 0 ? database.GET_PEOPLE_DETAIL() : database.get_search_user(name));
	}

	// the following list, then the followers not already in it, into the people table
	class people_thread extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Both requests run one after the other on this background thread; keys[k] names the
			// array inside the first object of results[k].
			String[] results = { webservice.second_following(global_variable.user_id, global_variable.user_id),
					webservice.user_followers(global_variable.user_id, global_variable.user_id) };
			String[] keys = { "following_detail", "follower_detail" };
			ArrayList<String> ids = new ArrayList<String>();
			for (int k = 0; k < keys.length; k++) {
				try {
					// A reply that fails to parse or lacks its key skips only that list, and the
					// other list is still read.
					JSONArray people = new JSONArray(results[k]).getJSONObject(0).getJSONArray(keys[k]);
					for (int i = 0; i < people.length(); i++) {
						JSONObject person = people.getJSONObject(i);
						// ids spans both lists, so someone who is both followed and a follower is
						// inserted once, from the following list.
						if (!ids.contains(person.getString("user_id"))) {
							ids.add(person.getString("user_id"));
							database.INSERT_PEOPLE_DETAIL(person.getString("user_id"), person.getString("name"), person.getString("username"),
									person.getString("image"));
						}
					}
				} catch (Exception e) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread once every insert is done, and reapplies whatever the search
			// box holds at that point.
			show_people();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// people_task stays null when the table already had rows on open.
		if (people_task != null)
			people_task.cancel(true);
		database.close();
	}
}
