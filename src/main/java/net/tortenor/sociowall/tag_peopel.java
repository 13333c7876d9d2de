package net.tortenor.sociowall;

import android.app.Activity;

public class tag_peopel extends Activity {
}
