package com.emoji.file;

import android.app.Activity;

public class EmojiSelection extends Activity {
}
