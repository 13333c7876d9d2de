/*
 * Opens the market place selection grid over sixteen bitmaps in global_variable.downloaded_image.
 * It checks that the screen stays open, that a tick appears on the sixteenth picture when tapped,
 * and that Done finishes with RESULT_OK.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

// The market place selection grid over global_variable.downloaded_image.
@RunWith(RobolectricTestRunner.class)
public class market_place_selectionTest {

	@Test
	public void screenStaysOpenAnyPictureIsTickedAndDoneCloses() {
		global_variable.downloaded_image.clear();
		for (int i = 0; i < 16; i++)
			global_variable.downloaded_image.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		market_place_selection screen = Robolectric.setupActivity(market_place_selection.class);
		assertFalse(screen.isFinishing());
		GridView grid = screen.findViewById(R.id.gridview_icon);
		// Position 15, the last of sixteen, is built fresh from the adapter.
		View sixteenth = grid.getAdapter().getView(15, null, grid);
		sixteenth.findViewById(R.id.img_photo_holder).performClick();
		assertEquals(View.VISIBLE, sixteenth.findViewById(R.id.img_photo_selection).getVisibility());
		screen.findViewById(R.id.btn_done).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// downloaded_image is a static, so it is emptied for later tests; this runs only if every
		// assert above passed.
		global_variable.downloaded_image.clear();
	}
}
