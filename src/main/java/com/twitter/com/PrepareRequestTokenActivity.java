package com.twitter.com;

import android.app.Activity;

public class PrepareRequestTokenActivity extends Activity {
}
