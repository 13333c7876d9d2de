package net.tortenor.sociowall;

import android.app.Activity;

public class tagged_user_view extends Activity {
}
