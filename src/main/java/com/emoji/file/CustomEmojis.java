package com.emoji.file;

import android.content.Context;

import net.tortenor.sociowall.R;

// the emoji images EmojiSelection offers; share_photo appends the chosen one to the title
public class CustomEmojis {
	public int[] images = { R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5,
			R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8, R.drawable.emoji_9, R.drawable.emoji_10,
			R.drawable.emoji_11, R.drawable.emoji_12 };

	public CustomEmojis(Context context) {
	}
}
