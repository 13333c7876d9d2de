/*
 * Tests the photo screen as bob over alice's posts. It covers loading the details, like and
 * unlike, Refresh, links to profiles and comments, playing a video, and an id the server doesn't
 * know. Each load is awaited with TestServer.idleUntil on the text it should produce, and
 * server-side state is read back through WebService.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import sociowall.server.SocioWallServer;

// photo_page against the web-service replacement: bob (2) looks at alice's (1) posts.
@RunWith(RobolectricTestRunner.class)
public class photo_pageTest {
	SocioWallServer server;
	WebService ws = new WebService(null);

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		global_variable.user_id = "2";
		global_variable.temp_user_id = "1";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Returns the user_detail object of the first element of the photo detail array, where
	 * like_status and unlike_status are read.
	 */
	JSONObject detail() throws Exception {
		return new JSONArray(ws.get_photo_detail()).getJSONObject(0).getJSONObject("user_detail");
	}

	/**
	 * Returns the text of a TextView on the page as a String, so equals works on it.
	 */
	static String text(photo_page page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAnotherUsersPhotoTakesLikeThenDislikeAndTheBarOpensOnesOwnProfile() throws Exception {
		global_variable.Temp_photo_id = TestPosts.upload("1", "Lake at dawn", "image", "0", "");
		ws.photo_comment("3", "3", global_variable.Temp_photo_id, "Nice");
		photo_page page = Robolectric.setupActivity(photo_page.class);
		assertTrue(TestServer.idleUntil(() -> text(page, R.id.txt_username).equals("alice")));
		assertEquals("Lake at dawn", text(page, R.id.txt_photo_title));
		// Carla's single comment makes the count read "View all 1 Comment".
		assertEquals("View all 1 Comment", text(page, R.id.btn_total_comments));
		// On another user's photo the more button is visible.
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_more).getVisibility());

		page.findViewById(R.id.btn_like).performClick();
		assertTrue(TestServer.idleUntil(() -> text(page, R.id.btn_total_like).equals("1 Like")));
		assertEquals("1", detail().getString("like_status"));
		page.findViewById(R.id.btn_unlike).performClick();
		assertTrue(TestServer.idleUntil(() -> text(page, R.id.btn_total_unlike).equals("1 Unlike")));
		// Like and unlike are exclusive: disliking clears the like from 1 to 0 and sets unlike to
		// 1.
		assertEquals("0", detail().getString("like_status"));
		assertEquals("1", detail().getString("unlike_status"));
		assertEquals("0 Like", text(page, R.id.btn_total_like));
		assertEquals("1 Unlike", text(page, R.id.btn_total_unlike));

		// The profile bar opens the signed-in user's own profile, sets temp_user_id to 2 and
		// finishes the page.
		page.findViewById(R.id.img_btn_profil).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(username.class.getName(), next.getComponent().getClassName());
		assertEquals("2", global_variable.temp_user_id);
		assertTrue(page.isFinishing());
	}

	@Test
	public void refreshShowsNewLikesAndTheOwnersNameAndCommentsOpen() throws Exception {
		global_variable.Temp_photo_id = TestPosts.upload("1", "Lake", "image", "0", "");
		photo_page page = Robolectric.setupActivity(photo_page.class);
		assertTrue(TestServer.idleUntil(() -> text(page, R.id.btn_total_like).equals("0 Like")));
		// A like added on the server after the page loaded shows only after Refresh.
		ws.photo_like(global_variable.Temp_photo_id, "1", "3");
		page.findViewById(R.id.btn_refresh).performClick();
		assertTrue(TestServer.idleUntil(() -> text(page, R.id.btn_total_like).equals("1 Like")));

		// Tapping the owner's name opens alice's profile and sets temp_user_id to 1.
		page.findViewById(R.id.txt_username).performClick();
		assertEquals(username.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", global_variable.temp_user_id);
		page.findViewById(R.id.btn_comment).performClick();
		assertEquals(comment_page.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingAVideoStartsTheViewerOnItsAddress() throws Exception {
		global_variable.Temp_photo_id = TestPosts.upload("1", "Waves", "video", "0", "");
		photo_page page = Robolectric.setupActivity(photo_page.class);
		assertTrue(TestServer.idleUntil(() -> page.findViewById(R.id.img_video_play).getVisibility() == View.VISIBLE));
		page.findViewById(R.id.img_photo_holder).performClick();
		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The viewer gets server.base() + "uploads/" + the post id + ".mp4", with type video/mp4.
		assertEquals(server.base() + "uploads/" + global_variable.Temp_photo_id + ".mp4", play.getDataString());
		assertEquals("video/mp4", play.getType());
	}

	@Test
	public void aPhotoWhoseDetailsDidNotLoadSaysSoAndTappingItDoesNothing() throws Exception {
		// Id 999 was never uploaded, so the details don't load.
		global_variable.Temp_photo_id = "999";
		photo_page page = Robolectric.setupActivity(photo_page.class);
		// String.valueOf turns the dialog's CharSequence message into a String so equals can match
		// it.
		assertTrue(TestServer.idleUntil(() -> "Try again later".equals(String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		// The like count is left empty, and tapping the picture starts nothing.
		assertEquals("", text(page, R.id.btn_total_like));
		page.findViewById(R.id.img_photo_holder).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
