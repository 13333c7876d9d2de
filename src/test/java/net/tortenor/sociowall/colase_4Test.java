/*
 * Runs the four-slot collage screen through pick, crop and Done, and checks the collage it leaves
 * in global_variable for the editor it opens. Robolectric starts no real activity, so each chooser
 * result and each crop result is handed back by hand with receiveResult, one slot at a time and in
 * that order. A second test taps Done with every slot empty.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.cyleto.crop.CropImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class colase_4Test {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void pickingAndCroppingEachSlotThenDoneOpensTheEditorWithTheCollage() throws Exception {
		MediaStoreProvider.install();
		int[] slots = { R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4 };
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
		colase_4 a = Robolectric.setupActivity(colase_4.class);
		ShadowActivity s = shadowOf(a);
		for (int i = 0; i < 4; i++) {
			// Each slot gets its own 100x150 picture in one solid colour, so that slot's colour
			// can be found again in the collage.
			android.net.Uri photo = MediaStoreProvider.add(dir.getRoot(), 100, 150, colors[i]);
			a.findViewById(slots[i]).performClick();
			IntentForResult pick = s.getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
			s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
			IntentForResult crop = s.getNextStartedActivityForResult();
			assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
			// The crop screen is told the saved path for slot i + 1, numbered from one.
			assertEquals(MediaStoreProvider.path(i + 1), crop.intent.getStringExtra("image-path"));
			CropImage c = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
			c.findViewById(R.id.save).performClick();
			// The crop screen's result code and intent go back to the collage screen as if
			// CropImage had finished.
			s.receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		}
		a.findViewById(R.id.btn_done).performClick();
		// Idling the main looper lets work posted by Done run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(image_effect_new.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
		assertEquals("4", global_variable.coloas_page_number);
		Bitmap collage = global_variable.edit_image_ready_to_upload;
		assertEquals(320, collage.getWidth());
		assertEquals(480, collage.getHeight());
		// These are the centres of the four 160x240 quadrants of the 320x480 collage, in slot
		// order: top-left, top-right, bottom-left, bottom-right.
		int[][] centres = { { 80, 120 }, { 240, 120 }, { 80, 360 }, { 240, 360 } };
		for (int i = 0; i < 4; i++) {
			int p = collage.getPixel(centres[i][0], centres[i][1]);
			// The 0xF0F0F0 mask drops alpha and the low four bits of each channel, so small
			// resampling differences still pass: Color.RED & 0xF0F0F0 is 0xF00000.
			assertEquals(colors[i] & 0xF0F0F0, p & 0xF0F0F0);
		}
	}

	@Test
	public void doneWithASlotEmptyAsksForAllPictures() {
		colase_4 a = Robolectric.setupActivity(colase_4.class);
		a.findViewById(R.id.btn_done).performClick();
		assertEquals(a.getString(R.string.Please_insert_all_picture), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
