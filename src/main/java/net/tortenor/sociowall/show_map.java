package net.tortenor.sociowall;

import android.app.Activity;

public class show_map extends Activity {
}
