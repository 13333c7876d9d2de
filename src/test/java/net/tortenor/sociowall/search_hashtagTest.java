/*
 * Exercises the user search on search_hashtag, where typing into the search field sends a query to
 * the server and the returned users fill a ListView. Setup signs in user 2, opens the screen and
 * keeps its list. search() types a query and waits for an exact row count, and row() renders one
 * adapter row to read a TextView from it. The tests cover name matching, opening the profile that
 * was tapped, a later query replacing an earlier result, the no-match toast, and a stale answer
 * being dropped.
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import sociowall.server.SocioWallServer;

// search_hashtag against the web-service replacement (accounts: alice Martin, bob, carla, dan, emma Martens, omar Marek).
@RunWith(RobolectricTestRunner.class)
public class search_hashtagTest {
	SocioWallServer server;
	search_hashtag page;
	ListView list;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		global_variable.user_id = "2";
		page = Robolectric.setupActivity(search_hashtag.class);
		list = (ListView) page.findViewById(R.id.list_view);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	boolean search(String text, int rows) throws Exception {
		((EditText) page.findViewById(R.id.edt_search_user_hashtag)).setText(text);
		// The count must match exactly, so a leftover list from an earlier query does not pass:
		// after "mart" gives 2 rows, typing "mar" must reach 3.
		return TestServer.idleUntil(() -> list.getAdapter().getCount() == rows);
	}

	String row(int position, int id) {
		// Passing a null convertView inflates a fresh row, so the text comes from the adapter's
		// data at that position whether or not the row is on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void findsUsersByNameAndOpensTheOneTapped() throws Exception {
		TestPosts.upload("5", "Dunes", "image", "0", "");
		assertTrue(search("mart", 2));
		assertEquals("alice", row(0, R.id.txt_username));
		assertEquals("emma", row(1, R.id.txt_username));
		assertEquals("1 Photos", row(1, R.id.txt_photos));
		// Position 1 is emma, the second match, so the started username screen must come with her
		// id, 5, stored in temp_user_id.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(username.class.getName(), next.getComponent().getClassName());
		assertEquals("5", global_variable.temp_user_id);
	}

	@Test
	public void aLaterSearchIsNotCutToAnEarlierCountAndNoMatchIsSaid() throws Exception {
		assertTrue(search("mart", 2));
		assertTrue(search("mar", 3));
		assertEquals("omar", row(2, R.id.txt_username));
		assertTrue(search("zzz", 0));
		assertTrue(TestServer.idleUntil(() -> page.getString(R.string.user_not_found).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void aSearchTypedOverBeforeItsAnswerShowsIsDropped() throws Exception {
		// each search runs at once and its answer waits for the UI thread: typing quicker than the answers come
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		((EditText) page.findViewById(R.id.edt_search_user_hashtag)).setText("zzz");
		// With AsyncTasks running inline, the "zzz" search and the "mart" search both complete
		// before the UI loop runs; had the "zzz" answer still been applied, its no-match toast
		// would appear, so a null toast shows that it was discarded.
		assertTrue(search("mart", 2));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
