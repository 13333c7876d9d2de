/*
 * Exercises the comment screen as bob against comments seeded through WebService. The list must
 * load the existing comments, and a comment typed with an emoji from the built-in keyboard must be
 * posted, appended and counted. The screen reads its photo, its row in global_variable.set_data
 * and HomeScreenViewActivity.adapter from statics, so the test fills them before setupActivity. A
 * second test checks that a blank comment is refused.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import sociowall.server.SocioWallServer;

// comment_page against the web-service replacement: bob (2) comments on alice's (1) photo, opened from its row on Home.
@RunWith(RobolectricTestRunner.class)
public class comment_pageTest {
	SocioWallServer server;
	WebService ws = new WebService(null);

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		global_variable.user_id = "2";
		global_variable.Temp_photo_id = TestPosts.upload("1", "Lake", "image", "0", "");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Builds a fresh row view for one position (null convertView) and returns the text of the
	 * TextView with the given id as a String.
	 */
	static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Searches the emoji keyboard's view tree depth-first and returns the first GridView found, or
	 * null if there is none.
	 */
	static GridView emojiGrid(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			GridView grid = child instanceof GridView ? (GridView) child : child instanceof ViewGroup ? emojiGrid((ViewGroup) child) : null;
			if (grid != null)
				return grid;
		}
		return null;
	}

	@Test
	public void showsTheCommentsAndPostsOneTypedWithTheEmojiKeyboard() throws Exception {
		// Comment text is URL-encoded before sending; the rows must show it decoded, ampersand
		// included, as the asserts on rows 0 and 1 check.
		ws.photo_comment("3", "3", global_variable.Temp_photo_id, URLEncoder.encode("Lovely light", "UTF-8"));
		ws.photo_comment("1", "1", global_variable.Temp_photo_id, URLEncoder.encode("Thanks & see you", "UTF-8"));
		global_variable.set_data = new ArrayList<home_set_data>();
		ArrayList<String> none = new ArrayList<String>();
		global_variable.set_data.add(new home_set_data("1", global_variable.Temp_photo_id, "alice", "Lake", "0", "2", "", null, null, null,
				"image", "0", "", none, none, "", none, "", "", "", "0", "", "", "", "", "0", new ArrayList<tagged_user_data>(), global_variable.Temp_photo_id));
		// This points the screen at entry 0 of set_data, whose total comment count is checked
		// after posting.
		global_variable.Temp_home_set_data_comment_position = "0";
		global_variable.page_path_count = "1";
		HomeScreenViewActivity.adapter = new CopyOfLoadHomeView_HeaderViewAdapter(RuntimeEnvironment.getApplication());
		comment_page page = Robolectric.setupActivity(comment_page.class);
		ListView list = (ListView) page.findViewById(R.id.list_view);
		// Comments load on a worker, so this waits until both seeded comments are in the adapter.
		assertTrue(TestServer.idleUntil(() -> list.getAdapter().getCount() == 2));
		assertEquals("carla", row(list, 0, R.id.txt_username));
		assertEquals("Lovely light", row(list, 0, R.id.txt_comment));
		assertEquals("Thanks & see you", row(list, 1, R.id.txt_comment));

		EditText edt = (EditText) page.findViewById(R.id.edt_comment);
		edt.setText("Me too ");
		// The caret sits at the end of "Me too ", so the emoji goes in after the trailing space.
		edt.setSelection(7);
		page.findViewById(R.id.smiley).performClick();
		View keyboard = page.findViewById(R.id.frame_layout_emoji);
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		GridView emoji = emojiGrid((ViewGroup) keyboard);
		// Taps the first emoji; row 2 later shows it as the surrogate pair appended to "Me too ".
		emoji.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle(); // the screen is drawn before the send button is tapped
		page.findViewById(R.id.btn_comment).performClick();
		assertTrue(TestServer.idleUntil(() -> list.getAdapter().getCount() == 3 && edt.getText().length() == 0)); // the row is added when the worker is done, the field cleared after
		assertEquals("bob", row(list, 2, R.id.txt_username));
		assertEquals("Me too \uD83D\uDE00", row(list, 2, R.id.txt_comment));
		// The two seeded comments plus bob's make 3 on the Home entry.
		assertEquals("3", global_variable.set_data.get(0).get_total_comment());
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		comment_page page = Robolectric.setupActivity(comment_page.class);
		((EditText) page.findViewById(R.id.edt_comment)).setText("   ");
		// Three spaces count as empty, so the tap shows the toast instead of posting.
		page.findViewById(R.id.btn_comment).performClick();
		assertEquals(page.getString(R.string.Pleasae_enter_text_first), ShadowToast.getTextOfLatestToast());
		// The server's comment_detail array for the photo still has one entry, so nothing was
		// posted.
		assertEquals(1, new JSONArray(ws.get_comment_Detail()).getJSONObject(0).getJSONArray("comment_detail").length());
	}
}
