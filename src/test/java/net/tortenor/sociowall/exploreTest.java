/*
 * Tests the explore grid as bob, who follows alice, over posts uploaded in each test. It covers
 * thumbnails, the video marker, opening a post, paging with Refresh, and a server that is down.
 * The explore_images_* lists are statics that outlive a test, so @Before empties them. The refresh
 * button being enabled again is used as the sign that a load has finished.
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

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;

import sociowall.server.SocioWallServer;

// explore against the web-service replacement: bob (2) follows alice (1), whose posts make his feed.
@RunWith(RobolectricTestRunner.class)
public class exploreTest {
	SocioWallServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		global_variable.user_id = "2";
		new WebService(null).following_user("1", "2", "1");
		global_variable.explore_images_download.clear();
		global_variable.explore_images_id.clear();
		global_variable.explore_images_user_id.clear();
		global_variable.explore_images_type.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Builds a fresh cell view for one grid position and finds the child with the given id in it.
	 */
	static View cell(GridView grid, int position, int id) {
		return grid.getAdapter().getView(position, null, grid).findViewById(id);
	}

	@Test
	public void showsTheFeedsThumbnailsOpensOneAndTheSearch() throws Exception {
		TestPosts.upload("1", "Lake", "image", "0", "");
		String video = TestPosts.upload("1", "Waves", "video", "0", "");
		String newest = TestPosts.upload("1", "Hill", "image", "0", "");
		explore page = Robolectric.setupActivity(explore.class);
		GridView grid = (GridView) page.findViewById(R.id.gridview_explore);
		assertTrue(TestServer.idleUntil(() -> page.findViewById(R.id.btn_refresh).isEnabled()));
		// The grid is newest first: position 0 is Hill, 1 is the Waves video, and 2 is Lake.
		assertEquals(3, grid.getAdapter().getCount());
		assertNotNull(((BitmapDrawable) cell(grid, 0, R.id.img_photo_holder).getBackground()).getBitmap());
		// Only the video cell shows the play icon.
		assertEquals(View.VISIBLE, cell(grid, 1, R.id.img_video_play).getVisibility());
		assertEquals(View.GONE, cell(grid, 2, R.id.img_video_play).getVisibility());

		grid.performItemClick(null, 0, 0);
		assertEquals(photo_page.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// Opening a cell leaves the post id and its owner's id in global_variable before
		// photo_page starts.
		assertEquals(newest, global_variable.Temp_photo_id);
		assertEquals("1", global_variable.temp_user_id);
		grid.performItemClick(null, 1, 1);
		// This only drains the started intent; the check is on the post id.
		shadowOf(page).getNextStartedActivity();
		assertEquals(video, global_variable.Temp_photo_id);

		page.findViewById(R.id.edt_search_user_hashtag).performClick();
		assertEquals(search_hashtag.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refreshShowsTheNextFifteen() throws Exception {
		String[] ids = new String[17];
		for (int i = 0; i < ids.length; i++)
			ids[i] = TestPosts.upload("1", "Photo " + i, "image", "0", "");
		explore page = Robolectric.setupActivity(explore.class);
		GridView grid = (GridView) page.findViewById(R.id.gridview_explore);
		assertTrue(TestServer.idleUntil(() -> page.findViewById(R.id.btn_refresh).isEnabled()));
		// One page holds 15 of the 17 posts.
		assertEquals(15, grid.getAdapter().getCount());
		page.findViewById(R.id.btn_refresh).performClick();
		assertTrue(TestServer.idleUntil(() -> page.findViewById(R.id.btn_refresh).isEnabled()));
		// Refresh shows the next page. With 17 posts newest first, ids[16] to ids[2] fill the
		// first page and ids[1], ids[0] the second, so position 1 is ids[0].
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		assertEquals(ids[0], global_variable.Temp_photo_id);
	}

	@Test
	public void aServerThatCannotBeReachedEndsTheLoading() throws Exception {
		// Stopping the server before the screen opens makes every request fail.
		server.stop();
		explore page = Robolectric.setupActivity(explore.class);
		// Even after a failed load the refresh button is enabled again, the progress bar is hidden
		// and the grid stays empty.
		assertTrue(TestServer.idleUntil(() -> page.findViewById(R.id.btn_refresh).isEnabled()));
		assertEquals(View.GONE, page.findViewById(R.id.photo_progress).getVisibility());
		assertEquals(0, ((GridView) page.findViewById(R.id.gridview_explore)).getAdapter().getCount());
	}
}
