/*
 * Checks hashtag suggestions on try_hashtag, which draw both on tags saved in the local database
 * and on tags the server knows from posts. The first test stores one tag locally, uploads a post
 * with two tags, and types a partial last tag. It expects a suggestion from each source in the
 * GridView, then taps one to complete the text. The second test runs the screen through a full
 * stop and restart before typing, to check that suggestions still arrive afterwards.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import sociowall.server.SocioWallServer;

// try_hashtag against the web-service replacement: a tag stored on the phone and one the server knows from a post.
@RunWith(RobolectricTestRunner.class)
public class try_hashtagTest {
	SocioWallServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void suggestsStoredAndServerTagsAndATapCompletesTheText() throws Exception {
		// open() returns the database itself, so the chained call stores the tag, and close()
		// releases the database before the screen is created.
		database db = new database(RuntimeEnvironment.getApplication()).open();
		db.INSERT_TAG_TITLE("sunrise");
		db.close();
		TestPosts.upload("1", "Evening", "image", "0", "#sunset,#beach");
		try_hashtag page = Robolectric.setupActivity(try_hashtag.class);
		EditText edt = (EditText) page.findViewById(R.id.edt_photo_category);
		GridView list = (GridView) page.findViewById(R.id.list_view);
		// Only the last word, "#sun", is matched: the local "sunrise" and the server's "sunset"
		// qualify and "beach" does not, which gives two rows.
		edt.setText("#beach #sun");
		assertTrue(TestServer.idleUntil(() -> list.getAdapter().getCount() == 2));
		assertEquals("sunrise", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_name)).getText().toString());
		assertEquals("sunset", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_name)).getText().toString());
		// Tapping the second suggestion replaces the partial "#sun" with "#sunset" and leaves
		// "#beach" unchanged.
		list.performItemClick(null, 1, 1);
		assertEquals("#beach #sunset", edt.getText().toString());
	}

	@Test
	public void suggestsAgainAfterTheUserLeftAndCameBack() throws Exception {
		TestPosts.upload("1", "Evening", "image", "0", "#sunset");
		ActivityController<try_hashtag> screen = Robolectric.buildActivity(try_hashtag.class).setup();
		// Stepping from pause through to resume follows the lifecycle of leaving and returning;
		// the one server tag must still be suggested afterwards.
		screen.pause().stop().restart().start().resume();
		GridView list = (GridView) screen.get().findViewById(R.id.list_view);
		((EditText) screen.get().findViewById(R.id.edt_photo_category)).setText("#sun");
		assertTrue(TestServer.idleUntil(() -> list.getAdapter().getCount() == 1));
	}
}
