package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sociowall.server.SocioWallServer;

// The start from the launcher: splash, MainActivity, then home or sign-in (accounts: 1 alice, 2 bob, 3 carla, 4 dan).
@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {
	SocioWallServer server;
	List<Class<?>> screens = new ArrayList<Class<?>>();

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("net.tortenor.sociowall").signatures =
				new Signature[] { new Signature("5a") };
		global_variable.user_id = "";
		global_variable.set_data.clear();
		global_variable.home_listview_photo_id_contain.clear();
	}

	@After
	public void stop() {
		server.stop();
	}

	// opens the splash, lets its 3 s pass and opens each screen the app starts after it; answers the last
	Activity launch() throws Exception {
		Activity screen = Robolectric.setupActivity(Splashscreen.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;) {
			assertTrue(screen.isFinishing());
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			screens.add(screen.getClass());
		}
		return screen;
	}

	@Test
	public void storedSessionOpensTheHomeFeed() throws Exception {
		HttpPost post = new HttpPost(global_variable.web_adress_global_path + "user_photo_upload/");
		MultipartEntity form = new MultipartEntity();
		form.addPart("user_id", new StringBody("1"));
		form.addPart("title", new StringBody("Sunset"));
		form.addPart("uploaded_type", new StringBody("image"));
		form.addPart("image", new ByteArrayBody(new byte[] { 1, 2, 3 }, "a.jpg"));
		post.setEntity(form);
		new DefaultHttpClient().execute(post);
		new shareprefenc(RuntimeEnvironment.getApplication()).setuser_id("1");

		final Activity home = launch();
		assertEquals(List.of(MainActivity.class, HomeScreenViewActivity.class), screens);
		final ListView list = (ListView) home.findViewById(R.id.list);
		assertTrue(TestServer.idleUntil(() -> list.getChildCount() > 1));
		assertEquals("Sunset", ((TextView) list.getChildAt(0).findViewById(R.id.txt_photo_title)).getText().toString());
		assertEquals("alice", ((TextView) list.getChildAt(0).findViewById(R.id.txt_username)).getText().toString());
	}

	@Test
	public void noSessionOpensSignIn() throws Exception {
		launch();
		assertEquals(List.of(MainActivity.class, signin.class), screens);
	}
}
