package net.tortenor.sociowall;

import android.app.Activity;

public class my_video extends Activity {
}
