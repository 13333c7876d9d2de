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
		global_variable.user_id = "";
		global_variable.set_data.clear();
		global_variable.home_listview_photo_id_contain.clear();
		global_variable.home__services_thread = 0;
		shareprefenc prefs = new shareprefenc(RuntimeEnvironment.getApplication());
		prefs.setuser_id("2");
		prefs.setuser_name("Bob Stone");
		prefs.setuser_username("bob");
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as a phone: a file that is no picture gives none
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aStartAfterAStopLoadsPassesOverAPictureThatFailsAndStaysSticky() throws Exception {
		TestPosts.upload(TestPosts.picture(30, 20, "png"), "1", "Good", "image", "0", "");
		TestPosts.upload("no picture".getBytes(), "1", "Broken", "image", "0", "");
		new WebService(null).following_user("1", "2", "1");
		Robolectric.buildActivity(HomeScreenViewActivity.class).setup();
		assertTrue(TestServer.idleUntil(() -> HomeScreenViewActivity.loadMoreView.getVisibility() == View.VISIBLE));
		Robolectric.buildService(backgroundservices.class).create().destroy(); // as Direct_Message's tabs stop it
		backgroundservices service = Robolectric.buildService(backgroundservices.class).create().get();
		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
		assertTrue(TestServer.idleUntil(() -> global_variable.set_data.get(1).get_uploaded_image() != null));
		assertNull(global_variable.set_data.get(0).get_uploaded_image());
		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 2));
	}
}
