package net.tortenor.sociowall;

import android.text.Editable;
import android.text.TextWatcher;

// a TextWatcher whose callers override only what they need
public class TextWatcherAdapter implements TextWatcher {

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * An override that edits s in afterTextChanged makes all three callbacks run again, so it must
	 * stop itself from looping.
	 */
	public void afterTextChanged(Editable s) {
	}
}
