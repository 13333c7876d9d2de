package net.tortenor.sociowall;

import android.app.Activity;

public class followers extends Activity {
}
