package net.tortenor.sociowall;

import android.app.Activity;

public class following extends Activity {
}
