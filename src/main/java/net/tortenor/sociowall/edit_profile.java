package net.tortenor.sociowall;

import android.app.Activity;

public class edit_profile extends Activity {
}
