/*
 * Robolectric test of the collage screen. It fills the shared photo list with three solid-colour
 * bitmaps and starts the activity. It then picks the three-row design, sets a frame colour through
 * the HSV picker dialog and presses save. Last, it checks which activity starts next and reads the
 * saved bitmap pixel by pixel. Each step reads the activity's views and the static fields of
 * global_variable, so the photo list must be filled before setupActivity runs.
 */
package sam.custom.colase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.util.ArrayList;

import net.tortenor.sociowall.R;
import net.tortenor.sociowall.global_variable;
import net.tortenor.sociowall.image_effect_new;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class collase_ViewTest {

	/**
	 * Collects every SeekBar under v depth-first, in child order; the test takes indexes 0, 1 and
	 * 2 of the result as hue, saturation and value.
	 */
	static void seekBars(View v, ArrayList<SeekBar> found) {
		if (v instanceof SeekBar)
			found.add((SeekBar) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				seekBars(((ViewGroup) v).getChildAt(i), found);
	}

	@Test
	public void aDesignShowsTheThreePhotosInTheChosenFrameColourAndSaveOpensTheEditor() {
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		global_variable.selected_photo.clear();
		for (int c : colors) {
			Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
			b.eraseColor(c);
			global_variable.selected_photo.add(b);
		}
		collase_View a = Robolectric.setupActivity(collase_View.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.three).getVisibility());
		RelativeLayout frame = (RelativeLayout) a.findViewById(R.id.layout_frame);
		assertEquals(1, frame.getChildCount());

		a.findViewById(R.id.btn_three_2).performClick(); // three rows
		a.findViewById(R.id.color_picker).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		ArrayList<SeekBar> hsv = new ArrayList<SeekBar>();
		seekBars(picker.getWindow().getDecorView(), hsv);
		// Progress 240, 50 and 100 match the float array used for the expected colour: hue 240
		// degrees, saturation 0.5 and value 1.
		hsv.get(0).setProgress(240); // hue: blue
		hsv.get(1).setProgress(50);
		hsv.get(2).setProgress(100);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work queued on the main looper, so a posted change to the frame lands before
		// its background is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The same HSV triple the bars were set to, so this assertion holds only if the picker
		// maps 50 of 100 to 0.5 and 100 of 100 to 1.
		int chosen = Color.HSVToColor(new float[] { 240, 0.5f, 1 });
		assertEquals(chosen, ((ColorDrawable) frame.getBackground()).getColor());

		a.findViewById(R.id.btn_save).performClick();
		assertEquals(image_effect_new.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Bitmap saved = global_variable.edit_image_ready_to_upload;
		// The saved bitmap must be exactly the size of the frame it was drawn from.
		assertEquals(frame.getWidth(), saved.getWidth());
		assertEquals(frame.getHeight(), saved.getHeight());
		int w = saved.getWidth(), h = saved.getHeight();
		// Each of three equal rows is sampled at the middle of its band, y = h*(2i+1)/6; for h =
		// 600 that gives y = 100, 300 and 500.
		for (int i = 0; i < 3; i++)
			assertEquals(colors[i], saved.getPixel(w / 2, h * (2 * i + 1) / 6));
		// Pixel (1,1) and the line y = h/3, where rows one and two meet, must show the frame
		// colour, so the photos are expected to leave a border and a gap.
		assertEquals(chosen, saved.getPixel(1, 1));
		assertEquals(chosen, saved.getPixel(w / 2, h / 3));
	}
}
