package net.tortenor.sociowall;

import android.app.Activity;

public class camera_layout extends Activity {

	public static void close_activity() {
	}
}
