/*
 * Hands the shared global_variable.home_tagged_arraylist to a cursor_tagged_user adapter once in
 * onCreate; nothing in this screen fills that list.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

// Lists the people tagged in a feed post (global_variable.home_tagged_arraylist); back returns to the home feed.
public class tagged_user_view extends Activity {

	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tagged_user_view);

		list = (ListView) findViewById(R.id.list_view);
		list.setAdapter(new cursor_tagged_user(this, global_variable.home_tagged_arraylist));
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, HomeScreenViewActivity.class);
		// CLEAR_TOP removes every activity above an existing home feed in the task, this one
		// included, and finish() ends this screen in any case.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}
}
