/*
 * Robolectric tests of the gallery picker. Before each test, four solid-colour 1200x800 images are
 * added through MediaStoreProvider, the activity is started and the test waits until the grid has
 * an adapter. One test picks three items and presses done, then checks the started activity and
 * the bitmaps placed in global_variable.selected_photo. The other picks one item and expects a
 * toast and no navigation.
 */
package sam.custom.colase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import net.tortenor.sociowall.MediaStoreProvider;
import net.tortenor.sociowall.R;
import net.tortenor.sociowall.TestServer;
import net.tortenor.sociowall.global_variable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class own_galleryTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	own_gallery a;
	GridView grid;

	@Before
	public void start() throws Exception {
		MediaStoreProvider.install();
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
		for (int c : colors)
			MediaStoreProvider.add(dir.getRoot(), 1200, 800, c);
		a = Robolectric.setupActivity(own_gallery.class);
		grid = (GridView) a.findViewById(R.id.gridGallery);
		// The adapter may not be set when setupActivity returns, so the grid is only read once it
		// exists.
		TestServer.idleUntil(() -> grid.getAdapter() != null);
	}

	@Test
	public void choosingThreePhotosThenDoneFillsSelectedPhotoAndOpensTheDesigns() throws Exception {
		assertEquals(4, grid.getAdapter().getCount());
		ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.imgQueue);
		TestServer.idleUntil(() -> first.getDrawable() != null);
		// Yellow was added last, so finding it at position 0 checks that the newest image is
		// listed first.
		assertEquals(Color.YELLOW, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(5, 5)); // newest first
		// Newest first, the grid reads yellow, blue, green, red, so positions 0, 2 and 3 pick
		// yellow, green and red; the assertions below expect that order.
		for (int pos : new int[] { 0, 2, 3 })
			grid.performItemClick(null, pos, pos);
		a.findViewById(R.id.done).performClick();

		assertEquals(collase_View.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, global_variable.selected_photo.size());
		assertEquals(Color.YELLOW, global_variable.selected_photo.get(0).getPixel(0, 0));
		assertEquals(Color.RED, global_variable.selected_photo.get(2).getPixel(0, 0));
		assertEquals(600, global_variable.selected_photo.get(0).getWidth()); // 1200 sampled by 2
	}

	@Test
	public void doneWithOnePhotoAsksForTwo() {
		// Position 1 is the blue image; one selection is below the minimum of two.
		grid.performItemClick(null, 1, 1);
		a.findViewById(R.id.done).performClick();
		assertEquals(a.getString(R.string.please_select_atleast_two_image), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
