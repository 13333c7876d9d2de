/*
 * Shows the images array of a CustomEmojis in a grid through an inline adapter whose item ids are
 * the positions. The value stored on a tap is the grid position, which is also the index into that
 * array.
 */
package com.emoji.file;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import net.tortenor.sociowall.R;

// a grid of the emoji: a tap keeps its index as "smiley" in the preferences "pref" (share_photo reads it) and closes
public class EmojiSelection extends Activity {
	GridView grid_emoji;
	CustomEmojis emojis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emoji_selection);
		emojis = new CustomEmojis(this);
		grid_emoji = (GridView) findViewById(R.id.grid_emoji);
		grid_emoji.setAdapter(new BaseAdapter() {
			public int getCount() {
				return emojis.images.length;
			}

			public Object getItem(int position) {
				return emojis.images[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Builds a fresh ImageView for each position and fills it from the drawable at the
				// same index.
				ImageView image = new ImageView(EmojiSelection.this);
				image.setImageResource(emojis.images[position]);
				return image;
			}
		});
		grid_emoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// commit writes synchronously, so the index is saved before finish hands control
				// back to the screen underneath.
				getSharedPreferences("pref", MODE_PRIVATE).edit().putInt("smiley", position).commit();
				finish();
			}
		});
	}
}
