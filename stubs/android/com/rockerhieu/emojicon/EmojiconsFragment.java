// Stand-in for emojicon (not served by any registry): a grid of emoji and a backspace key, reported to the hosting activity.
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;

public class EmojiconsFragment extends Fragment {
	OnEmojiconBackspaceClickedListener backspaceListener;
	EmojiconGridFragment.OnEmojiconClickedListener clickListener;

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		backspaceListener = (OnEmojiconBackspaceClickedListener) activity;
		clickListener = (EmojiconGridFragment.OnEmojiconClickedListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		Button backspace = new Button(getActivity());
		backspace.setText("\u232B");
		backspace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backspaceListener.onEmojiconBackspaceClicked(v);
			}
		});
		ArrayList<String> emojis = new ArrayList<String>();
		// Only this one code-point range, in a single grid, where the emojicon library pages
		// through emoji categories.
		for (int c = 0x1F600; c <= 0x1F64F; c++)
			emojis.add(new String(Character.toChars(c)));
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(8);
		grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, emojis));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickListener.onEmojiconClicked(new Emojicon((String) parent.getItemAtPosition(position)));
			}
		});
		layout.addView(backspace);
		layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return layout;
	}

	/**
	 * With no cursor this inserts at the start, where the library appends at the end.
	 */
	public static void input(EditText editText, Emojicon emojicon) {
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
	}

	/**
	 * The library sends a delete key event to the field; this edits the text itself, removing the
	 * selection or one code point before the cursor.
	 */
	public static void backspace(EditText editText) {
		Editable text = editText.getText();
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		if (start != end)
			text.delete(Math.min(start, end), Math.max(start, end));
		else if (start > 0)
			text.delete(Character.offsetByCodePoints(text, start, -1), start);
	}
}
