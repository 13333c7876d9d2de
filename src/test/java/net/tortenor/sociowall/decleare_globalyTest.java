/*
 * Tests shared helpers in decleare_globaly through the screens that use them, with bob signed in
 * over an empty feed for each test. decleare_globaly.facebook is a static that outlives a test, so
 * @After puts back a new, signed-out Facebook object.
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.facebook.android.Facebook;

import sociowall.server.SocioWallServer;

// The helpers the screens share, reached as bob (2) through the screens that call them.
@RunWith(RobolectricTestRunner.class)
public class decleare_globalyTest {
	SocioWallServer server;

	@Before
	public void signInBob() throws Exception {
		server = TestServer.start();
		backgroundservicesTest.signInBobWithAnEmptyFeed();
	}

	@After
	public void stopServer() {
		server.stop();
		decleare_globaly.facebook = new Facebook("YOUR_FACEBOOK_APP_ID"); // signed out of Facebook for the next test
	}

	@Test
	public void facebookShareWithATokenKeptFromAnEarlierSessionPostsOnceWithIt() throws Exception {
		TestPosts.upload(TestPosts.picture(30, 20, "png"), "1", "Bay", "image", "0", "");
		HomeScreenViewActivity home = backgroundservicesTest.openFeedFollowingAlice();
		// The background service fetches the feed's pictures; the wait below ends once entry 0 has
		// its image.
		Robolectric.buildService(backgroundservices.class).create().startCommand(0, 1);
		assertTrue(TestServer.idleUntil(() -> global_variable.set_data.get(0).get_uploaded_image() != null));
		decleare_globaly.facebook = new Facebook("YOUR_FACEBOOK_APP_ID"); // a new run of the app
		// The token is kept only in Home's private preferences, as if it had been saved by an
		// earlier session.
		home.getPreferences(Context.MODE_PRIVATE).edit().putString("access_token", "earlier-token").commit();
		HomeScreenViewActivity.list.getAdapter().getView(0, null, HomeScreenViewActivity.list).findViewById(R.id.btn_fb_share).performClick();
		assertTrue(TestServer.idleUntil(() -> "Photo upload successfully".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("earlier-token", decleare_globaly.facebook.getAccessToken());
		// Exactly one entry under the Facebook log tag shows the photo is posted once.
		assertEquals(1, ShadowLog.getLogsForTag("Facebook").size());
	}

	// alice has no picture and comes first in the people table; carla's picture is still kept
	@Test
	public void tagPeoplePicturesGoOnPastAPersonWithoutOne() throws Exception {
		WebService ws = new WebService(null);
		ws.following_user("1", "2", "1");
		ws.following_user("1", "2", "3");
		// Only carla gets a profile picture, an 8x8 bitmap.
		ws.edit_profile("3", "Carla Ruiz", "carla", "", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		global_variable.user_id = "2";
		// The count is reset to "0" here. Each visit then waits until the count is back at "0"
		// with both people listed, so the second visit starts only after the first one's work has
		// finished.
		global_variable.tag_people_thread_count = "0";
		for (int visit = 0; visit < 2; visit++) {
			tag_peopel screen = Robolectric.buildActivity(tag_peopel.class).setup().get();
			assertTrue(TestServer.idleUntil(() -> screen.list_view.getChildCount() == 2 && global_variable.tag_people_thread_count.equals("0")));
		}
		database db = new database(RuntimeEnvironment.getApplication()).open();
		Cursor carla = db.GET_USER_PHOTO("3");
		// Carla's picture blob is still in the people table after both visits.
		assertNotNull(carla.getBlob(3));
		db.close();
	}
}
