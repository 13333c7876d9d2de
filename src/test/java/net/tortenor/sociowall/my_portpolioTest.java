/*
 * Tests alice's portfolio and the full photo, video and purchase lists it opens, over five photos
 * and four videos uploaded by alice before each test. The portfolio shows three of each with a "N
 * more" button. Tapping a post leaves its id in global_variable.Temp_photo_id before photo_page
 * starts, and Refresh reloads the counts. Screens here are built straight from their classes, so
 * started intents are read from the application rather than from one activity.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import sam.horizontal_listview.HorizontialListView;
import sociowall.server.SocioWallServer;

// The portfolio (my_portpolio, my_photo, my_video, my_purchase) against the web-service replacement; alice (1) is signed in.
@RunWith(RobolectricTestRunner.class)
public class my_portpolioTest {
	SocioWallServer server;
	/**
	 * These are post ids from the server in upload order, so photos[0] is the oldest.
	 */
	String[] photos = new String[5], videos = new String[4];

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		global_variable.user_id = "1";
		for (int i = 0; i < 5; i++)
			photos[i] = TestPosts.upload("1", "photo " + i, "image", "0", "");
		for (int i = 0; i < 4; i++)
			videos[i] = TestPosts.upload("1", "video " + i, "video", "0", "");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Reads started activities from the application, so it works for whichever screen started
	 * them.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String title(View row) {
		return ((TextView) row.findViewById(R.id.txt_name)).getText().toString();
	}

	/**
	 * Sends a down and an up at the same point 50 ms apart, then idles the main looper so a click
	 * posted by the gesture runs before the caller checks.
	 */
	static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the portfolio and waits until the video More button shows, which the test takes as the
	 * end of loading.
	 */
	my_portpolio portfolio() throws Exception {
		final my_portpolio a = Robolectric.buildActivity(my_portpolio.class).setup().get();
		assertTrue(TestServer.idleUntil(() -> a.findViewById(R.id.btn_video_more).getVisibility() == View.VISIBLE));
		return a;
	}

	@Test
	public void portfolioShowsTheNewestThreeOfEachAndATapOpensThePhoto() throws Exception {
		my_portpolio a = portfolio();
		HorizontialListView list = (HorizontialListView) a.findViewById(R.id.photo_list);
		assertEquals(3, list.getChildCount());
		// The lists are newest first, so the three shown are photo 4, 3 and 2. That leaves 5 - 3 =
		// 2 more images and 4 - 3 = 1 more video.
		assertEquals("photo 4", title(list.getChildAt(0)));
		assertEquals("photo 2", title(list.getChildAt(2)));
		assertEquals(3, ((HorizontialListView) a.findViewById(R.id.video_list)).getChildCount());
		assertEquals("2 more images", ((Button) a.findViewById(R.id.btn_photo_more)).getText().toString());
		assertEquals("1 more video", ((Button) a.findViewById(R.id.btn_video_more)).getText().toString());
		View second = list.getChildAt(1);
		// Taps the middle of the second child (x is its left edge plus half its width), which is
		// photo 3.
		tap(list, second.getLeft() + second.getWidth() / 2f, second.getHeight() / 2f);
		assertEquals(photo_page.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(photos[3], global_variable.Temp_photo_id);
	}

	@Test
	public void morePhotosPagesInTheRest() throws Exception {
		portfolio().findViewById(R.id.btn_photo_more).performClick();
		assertEquals(my_photo.class.getName(), nextStarted().getComponent().getClassName());
		final GridView grid = (GridView) Robolectric.buildActivity(my_photo.class).setup().get().findViewById(R.id.gridview_explore);
		// Waits for both the adapter count and the laid-out children, since children are read
		// next.
		assertTrue(TestServer.idleUntil(() -> grid.getCount() == 5 && grid.getChildCount() == 5));
		// The full list is also newest first, so the fifth child is photo 0.
		assertEquals("photo 0", title(grid.getChildAt(4)));
	}

	@Test
	public void moreVideosPagesInTheRestAndATapOpensTheVideo() throws Exception {
		portfolio().findViewById(R.id.btn_video_more).performClick();
		assertEquals(my_video.class.getName(), nextStarted().getComponent().getClassName());
		final GridView grid = (GridView) Robolectric.buildActivity(my_video.class).setup().get().findViewById(R.id.gridview_explore);
		assertTrue(TestServer.idleUntil(() -> grid.getCount() == 4 && grid.getChildCount() == 4));
		assertEquals("video 0", title(grid.getChildAt(3)));
		// The last of four, video 0, opens photo_page with its id.
		grid.getChildAt(3).findViewById(R.id.img_photo_holder).performClick();
		assertEquals(photo_page.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(videos[0], global_variable.Temp_photo_id);
	}

	@Test
	public void purchasesOpenFromThePortfolioMenuAndAreListedFromTheFirst() throws Exception {
		WebService ws = new WebService(null);
		// With user 2 signed in, four of alice's photos are bought at $5 each, oldest first.
		ws.stay_login_info("2");
		for (String id : new String[] { photos[0], photos[1], photos[2], photos[3] })
			ws.single_photo_purchase(id, "1", "$5");
		global_variable.user_id = "2";
		Robolectric.setupActivity(my_portpolio.class).findViewById(R.id.btn_my_purchase).performClick();
		Intent started = nextStarted();
		assertEquals(my_purchase.class.getName(), started.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(my_purchase.class, started).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.gridview_explore);
		assertTrue(TestServer.idleUntil(() -> grid.getCount() == 4 && grid.getChildCount() == 4));
		// Purchases are listed in the order they were made, photo 0 first.
		assertEquals("photo 0", title(grid.getChildAt(0)));
		assertEquals("photo 3", title(grid.getChildAt(3)));
		assertEquals(a.getString(R.string.my_purchase), ((TextView) a.findViewById(R.id.txt_head)).getText().toString());
		Robolectric.setupActivity(my_portpolio.class); // the portfolio opened again keeps to its own (empty) purchase rows
		assertEquals(4, grid.getAdapter().getCount());
	}

	@Test
	public void refreshWorksMoreThanOnce() throws Exception {
		final my_portpolio a = portfolio();
		final Button refresh = (Button) a.findViewById(R.id.btn_refresh), more = (Button) a.findViewById(R.id.btn_photo_more);
		for (int n = 6; n <= 7; n++) {
			TestPosts.upload("1", "photo " + n, "image", "0", "");
			// checkedPerformClick fails unless the button is enabled and visible, so the second
			// round also proves Refresh was enabled again.
			shadowOf(refresh).checkedPerformClick();
			// After the upload there are n photos with three shown: n = 6 gives "3 more images"
			// and n = 7 gives "4 more images".
			final String expected = (n - 3) + " more images";
			assertTrue(TestServer.idleUntil(() -> refresh.isEnabled() && more.getText().toString().equals(expected)));
		}
		// The strip still holds only three after refreshing.
		assertEquals(3, ((HorizontialListView) a.findViewById(R.id.photo_list)).getChildCount());
	}
}
