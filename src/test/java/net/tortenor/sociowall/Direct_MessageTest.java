/*
 * Drives the inbox, a single message screen and its block option under Robolectric, against a
 * local test server that is started fresh for each test. Setup seeds two album shares to user 2
 * and signs user 2 in, so every test starts with exactly two inbox rows. openAlicesMessage goes
 * from the inbox row click to the started message activity and waits until its comment thread has
 * loaded, and both tests begin there. The first test posts a comment and blocks the sender, then
 * reads the server's album list. The second stops the server first and expects error toasts, with
 * the comment text and the option screen left in place.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import sociowall.server.SocioWallServer;

// The inbox (Direct_Message), one message (Show_message_by_me) and blocking its sender (Direct_share_option) against the
// web-service replacement: alice (1), then carla (3), send bob (2) a photo; bob is signed in.
@RunWith(RobolectricTestRunner.class)
public class Direct_MessageTest {
	/**
	 * Started before each test and stopped after it, so shares and comments never carry over
	 * between tests.
	 */
	SocioWallServer server;
	/**
	 * Used directly, outside any activity, to seed shares and to read back the album list.
	 */
	WebService ws = new WebService(null);

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		// global_variable's fields are static, so this one is reset before the shares are sent.
		global_variable.edit_image_ready_to_upload = null;
		// User 1 shares first and user 3 second; the inbox lists the newest first, so row 1 later
		// holds user 1's share.
		share("1", "2");
		share("3", "2");
		// Signs in as user 2, both in the static app state and through the web service, before any
		// activity is built.
		global_variable.user_id = "2";
		ws.stay_login_info("2");
	}

	@After
	public void stopServer() {
		// The second test has already stopped the server once; this call runs regardless.
		server.stop();
	}

	// what SharetoFollowerTab sends
	void share(String from, String to) throws Exception {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("title", "for you"));
		list.add(new BasicNameValuePair("user_id", from));
		list.add(new BasicNameValuePair("to_user_id[]", to));
		// A status of "1" in the JSON reply counts as success; any other value fails setup before
		// the test body runs.
		assertEquals("1", new JSONObject(ws.user_album_share(list)).getString("status"));
	}

	/**
	 * Pops the next activity intent recorded by Robolectric's application shadow, so each call
	 * returns a different intent, or null once none are left.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Assumes the view with that id is a TextView; a missing id ends in a NullPointerException.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	// bob opens alice's photo from his inbox
	static Activity openAlicesMessage() throws Exception {
		final ListView inbox = (ListView) Robolectric.buildActivity(Direct_Message.class).setup().get().findViewById(R.id.message_listview);
		// idleUntil reports whether the condition came true, and asserting it turns a timeout into
		// a failure.
		assertTrue(TestServer.idleUntil(() -> inbox.getChildCount() == 2));
		View row = inbox.getChildAt(1); // newest first: carla's, then alice's
		assertEquals("alice", text(row, R.id.user_id));
		// This column shows the signed-in recipient, user 2, not the sender.
		assertEquals("bob", text(row, R.id.txtusername));
		row.performClick();
		Intent open = nextStarted();
		assertEquals(Show_message_by_me.class.getName(), open.getComponent().getClassName());

		// Nulled first so that the wait below sees the message screen load its thread, not a value
		// left over from earlier.
		global_variable.comment_id = null;
		// Built with the captured intent, so the message screen gets the extras that the inbox row
		// put there.
		Activity message = Robolectric.buildActivity(Show_message_by_me.class, open).setup().get();
		assertTrue(TestServer.idleUntil(() -> global_variable.comment_id != null)); // the thread, empty so far
		return message;
	}

	@Test
	public void bobReadsAlicesPhotoCommentsAndBlocksHer() throws Exception {
		Activity message = openAlicesMessage();
		final ListView thread = (ListView) message.findViewById(R.id.comment_lists);
		((EditText) message.findViewById(R.id.edt_comment)).setText("Lovely light");
		message.findViewById(R.id.btn_comment).performClick();
		// One child means the posted comment came back and was listed, since the thread was empty
		// before.
		assertTrue(TestServer.idleUntil(() -> thread.getChildCount() == 1));
		assertEquals("Lovely light", text(thread.getChildAt(0), R.id.user_comment));
		assertEquals("bob", text(thread.getChildAt(0), R.id.user_id));

		message.findViewById(R.id.direct_btn_option).performClick();
		// The option screen is built from the intent that the options button started.
		final Activity option = Robolectric.buildActivity(Direct_share_option.class, nextStarted()).setup().get();
		option.findViewById(R.id.block_user).performClick();
		// The block screen finishing shows the block call succeeded; the second test checks the
		// opposite.
		assertTrue(TestServer.idleUntil(option::isFinishing));
		// Reads user 2's album list straight from the server; the data array of the first element
		// holds the remaining shares.
		JSONArray left = new JSONArray(ws.user_album_list("2")).getJSONObject(0).getJSONArray("data");
		assertEquals(1, left.length());
		// Only user 3's share remains, so the block removed the blocked sender's share and nothing
		// else.
		assertEquals("3", left.getJSONObject(0).getString("user_id"));
	}

	@Test
	public void whenTheServerCannotBeReachedTheCommentStaysAndTheBlockScreenStaysOpen() throws Exception {
		Activity message = openAlicesMessage();
		// Stopped after the message has loaded, so only the comment post and the block request
		// meet a dead server.
		server.stop();
		EditText box = (EditText) message.findViewById(R.id.edt_comment);
		box.setText("Lovely light");
		message.findViewById(R.id.btn_comment).performClick();
		// One toast after the failed comment; the next line shows the box was not cleared.
		assertTrue(TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 1));
		assertEquals("Lovely light", box.getText().toString());

		message.findViewById(R.id.direct_btn_option).performClick();
		Activity option = Robolectric.buildActivity(Direct_share_option.class, nextStarted()).setup().get();
		option.findViewById(R.id.block_user).performClick();
		// A count of 2 is the earlier comment failure plus the block failure, because the toast
		// count builds up across the test.
		assertTrue(TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 2));
		assertFalse(option.isFinishing());
	}
}
