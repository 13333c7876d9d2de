/*
 * Drives the news screen, update_news, against a SocioWallServer seeded in setup. The seed is
 * alice's photo, follows in both directions between alice and bob and between alice and carla, and
 * bob's like of the photo, all made through WebService calls instead of screens. Each test then
 * builds the activity for the signed-in user and waits on the GridView. The tests cover the first
 * list and the list btn_news switches to, more rows loading when the end shows, and opening a
 * photo or a profile from a row. They also cover refresh, a second instance opened on top, and the
 * alert shown without a network.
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
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import sociowall.server.SocioWallServer;

// The news screen (update_news) against the web-service replacement: alice (1) posted a photo and follows bob (2) and
// carla (3); bob follows her, carla follows her, bob likes her photo. Alice is signed in.
@RunWith(RobolectricTestRunner.class)
public class update_newsTest {
	SocioWallServer server;
	/**
	 * The id that the upload returned for alice's photo, used to add likes and to check which
	 * photo a thumbnail tap opens.
	 */
	String photo;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		photo = TestPosts.upload("1", "sunset", "image", "0", "");
		// WebService is built with a null context and called before any screen exists, so the
		// server's state is already in place when update_news first loads.
		WebService ws = new WebService(null);
		// In each following_user call the second id follows the third; the first argument is "1"
		// in every call here.
		ws.following_user("1", "1", "2");
		ws.following_user("1", "1", "3");
		ws.following_user("1", "2", "1");
		ws.following_user("1", "3", "1");
		ws.photo_like(photo, "1", "2");
		global_variable.user_id = "1";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static Intent nextStarted() {
		// Reads the queue of started intents from the application's shadow instead of a particular
		// activity's shadow.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newsShowsFollowsAndLikesLoadsMoreAtTheEndAndRowsOpenThePhotoAndTheProfile() throws Exception {
		Activity a = Robolectric.buildActivity(update_news.class).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.list_view);
		assertTrue(TestServer.idleUntil(() -> grid.getChildCount() == 3)); // two at first, the third once the end of the list shows
		a.findViewById(R.id.btn_news).performClick();
		// Waits until btn_news has swapped in a cursor_update_news adapter with three rows laid
		// out; the adapter type check stops the first list's three rows from passing.
		assertTrue(TestServer.idleUntil(() -> grid.getAdapter() instanceof cursor_update_news && grid.getChildCount() == 3));
		// Row 0 is bob's like and row 1 is carla's follow, and follow rows hide the photo
		// thumbnail.
		View like = grid.getChildAt(0), follow = grid.getChildAt(1);
		assertEquals("Bob Stone", text(like, R.id.txt_name));
		assertEquals(a.getString(R.string.like_Your_Photo), text(like, R.id.txt_status));
		assertEquals("Carla Ruiz", text(follow, R.id.txt_name));
		assertEquals(a.getString(R.string.starts_following_you), text(follow, R.id.txt_status));
		assertEquals(View.GONE, follow.findViewById(R.id.img_photo_holder).getVisibility());

		View thumbnail = like.findViewById(R.id.img_photo_holder);
		assertEquals(View.VISIBLE, thumbnail.getVisibility());
		// The thumbnail opens comment_page with the liked photo's id in Temp_photo_id; a tap on a
		// name opens the username screen with that user's id in temp_user_id.
		thumbnail.performClick();
		assertEquals(comment_page.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(photo, global_variable.Temp_photo_id);
		grid.getChildAt(2).findViewById(R.id.txt_name).performClick();
		assertEquals(username.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("2", global_variable.temp_user_id);
	}

	@Test
	public void aUserWhoFollowsNobodySeesTheNewsOfTheirPhotos() throws Exception {
		WebService ws = new WebService(null);
		// User 6 follows nobody, yet bob's like of his photo and carla's follow of him both
		// appear, carla's first.
		ws.photo_like(TestPosts.upload("6", "dunes", "image", "0", ""), "1", "2");
		ws.following_user("1", "3", "6");
		global_variable.user_id = "6";
		Activity a = Robolectric.buildActivity(update_news.class).setup().get();
		a.findViewById(R.id.btn_news).performClick();
		final GridView grid = (GridView) a.findViewById(R.id.list_view);
		assertTrue(TestServer.idleUntil(() -> grid.getChildCount() == 2));
		assertEquals("Carla Ruiz", text(grid.getChildAt(0), R.id.txt_name));
		assertEquals("Bob Stone", text(grid.getChildAt(1), R.id.txt_name));
	}

	@Test
	public void refreshReadsTheNewsAgainAndAnotherNewsScreenLeavesThisOnesRows() throws Exception {
		Activity a = Robolectric.buildActivity(update_news.class).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.list_view);
		final View refresh = a.findViewById(R.id.btn_refresh);
		assertTrue(TestServer.idleUntil(() -> grid.getChildCount() == 3 && refresh.isEnabled()));
		// This like is added after the first load, so refresh has to fetch it, giving four rows
		// with carla's like at the top.
		new WebService(null).photo_like(photo, "1", "3");
		refresh.performClick();
		assertTrue(TestServer.idleUntil(() -> grid.getAdapter().getCount() == 4 && refresh.isEnabled()));
		assertEquals("Carla Ruiz", text(grid.getChildAt(0), R.id.txt_name));
		assertEquals(a.getString(R.string.like_Your_Photo), text(grid.getChildAt(0), R.id.txt_status));

		Robolectric.buildActivity(update_news.class).setup(); // opened once more, as from a notification
		// The grid of the first screen still holds four rows after another instance opens; the
		// wait then reads the static update_news.btn_refresh.
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(TestServer.idleUntil(() -> update_news.btn_refresh.isEnabled()));
	}

	@Test
	public void withoutANetworkTheScreenSaysSo() throws Exception {
		// With no active network set, the new screen finds no connection and shows an alert titled
		// with its network error.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(update_news.class).setup();
		assertTrue(TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("Network error msg", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
