package net.tortenor.sociowall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// where the splash leads: home when a session is stored, otherwise sign in
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareprefenc prefs = new shareprefenc(this);
		if (prefs.getuser_id().length() > 0) {
			Intent i = new Intent(getBaseContext(), HomeScreenViewActivity.class);
			startActivity(i);
		} else {
			Intent i = new Intent(getBaseContext(), signin.class);
			startActivity(i);
		}
		finish();
	}
}
