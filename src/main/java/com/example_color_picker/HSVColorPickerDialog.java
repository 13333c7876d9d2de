/*
 * Converts the initial colour to HSV and starts three seek bars at it: hue in whole degrees 0–360,
 * and saturation and value as percentages 0–100. Any bar change rebuilds the colour from all three
 * bars and repaints the swatch. OK passes that same colour to the listener, and Cancel only closes
 * the dialog.
 */
package com.example_color_picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/* Colour chooser: a hue, a saturation and a value bar over a swatch of the colour; OK hands the colour on. */
public class HSVColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	SeekBar hue, saturation, value;
	View swatch;

	public HSVColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		float[] hsv = new float[3];
		// For example, pure red gives hsv {0, 1, 1}, so the bars start at 0, 100 and 100.
		Color.colorToHSV(initialColor, hsv);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		// The swatch is 48 dp tall, converted to pixels.
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * context.getResources().getDisplayMetrics().density));
		hue = bar(layout, 360, hsv[0]);
		saturation = bar(layout, 100, hsv[1] * 100);
		value = bar(layout, 100, hsv[2] * 100);
		// Paints the swatch once with the starting colour. It must come after all three bars
		// exist, because color() reads each of them.
		onProgressChanged(null, 0, false);
		setView(layout);
		setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.colorSelected(color());
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
	}

	SeekBar bar(LinearLayout layout, int max, float progress) {
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(max);
		// Rounding means the starting colour is restored only to whole-degree and whole-percent
		// steps.
		bar.setProgress(Math.round(progress));
		// The listener is attached after the starting progress is set, so setting up a bar does
		// not repaint the swatch before all three bars exist.
		bar.setOnSeekBarChangeListener(this);
		layout.addView(bar);
		return bar;
	}

	int color() {
		// Reads the bars back as HSV: hue in degrees, with saturation and value divided by 100 to
		// give the 0–1 range.
		return Color.HSVToColor(new float[] { hue.getProgress(), saturation.getProgress() / 100f, value.getProgress() / 100f });
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(color());
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
