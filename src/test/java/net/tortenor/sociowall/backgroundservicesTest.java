package net.tortenor.sociowall;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import android.app.Service;
import android.content.Intent;
import android.view.View;

import sociowall.server.SocioWallServer;

// The service that loads the home feed's pictures, after bob (2), who follows alice (1), opened the feed.
@RunWith(RobolectricTestRunner.class)
public class backgroundservicesTest {
	SocioWallServer server;

	@Before
	public void signInBob() throws Exception {
		server = TestServer.start();
		signInBobWithAnEmptyFeed();
		// As on a phone, bytes that are not a picture decode to no bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as a phone: a file that is no picture gives none
	}

	// also for decleare_globalyTest
	static void signInBobWithAnEmptyFeed() {
		// These statics outlive a test within the JVM, so they are cleared: no user, no rows, no
		// service thread counted.
		global_variable.user_id = "";
		global_variable.set_data.clear();
		global_variable.home_listview_photo_id_contain.clear();
		global_variable.home__services_thread = 0;
		shareprefenc prefs = new shareprefenc(RuntimeEnvironment.getApplication());
		// The app reads the signed-in user from these preferences.
		prefs.setuser_id("2");
		prefs.setuser_name("Bob Stone");
		prefs.setuser_username("bob");
	}

	// bob follows alice and opens his home feed; answers it once its rows are there
	static HomeScreenViewActivity openFeedFollowingAlice() throws Exception {
		// Bob follows alice before Home opens, so its first load has her posts.
		new WebService(null).following_user("1", "2", "1");
		HomeScreenViewActivity home = Robolectric.buildActivity(HomeScreenViewActivity.class).setup().get();
		// loadMoreView becoming visible is the sign that the rows are loaded.
		assertTrue(TestServer.idleUntil(() -> HomeScreenViewActivity.loadMoreView.getVisibility() == View.VISIBLE));
		return home;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aStartAfterAStopLoadsPassesOverAPictureThatFailsAndStaysSticky() throws Exception {
		TestPosts.upload(TestPosts.picture(30, 20, "png"), "1", "Good", "image", "0", "");
		// Uploaded as a picture, but its bytes cannot be decoded.
		TestPosts.upload("no picture".getBytes(), "1", "Broken", "image", "0", "");
		openFeedFollowingAlice();
		// Created and destroyed first, so the start below comes after a stop.
		Robolectric.buildService(backgroundservices.class).create().destroy(); // as Direct_Message's tabs stop it
		backgroundservices service = Robolectric.buildService(backgroundservices.class).create().get();
		// START_STICKY comes back on every start, a repeated one too (see below).
		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
		// The newest post comes first: index 0 is "Broken" and index 1 "Good". Loading goes on
		// past the picture that fails, which stays null.
		assertTrue(TestServer.idleUntil(() -> global_variable.set_data.get(1).get_uploaded_image() != null));
		assertNull(global_variable.set_data.get(0).get_uploaded_image());
		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 2));
	}
}
