package com.emoji.file;

import android.content.Context;

public class CustomEmojis {
	public int[] images;

	public CustomEmojis(Context context) {
	}
}
