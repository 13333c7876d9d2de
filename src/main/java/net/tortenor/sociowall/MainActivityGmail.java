package net.tortenor.sociowall;

import android.app.Activity;

public class MainActivityGmail extends Activity {
}
