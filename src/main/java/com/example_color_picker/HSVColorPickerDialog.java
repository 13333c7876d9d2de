package com.example_color_picker;

import android.app.AlertDialog;
import android.content.Context;

public class HSVColorPickerDialog extends AlertDialog {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	public HSVColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
		super(context);
	}
}
