package com.twitter.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import net.tortenor.sociowall.HomeScreenViewActivity;
import net.tortenor.sociowall.R;
import net.tortenor.sociowall.WebService;
import net.tortenor.sociowall.backgroundservices;
import net.tortenor.sociowall.global_variable;
import net.tortenor.sociowall.shareprefenc;
import sociowall.server.SocioWallServer;
import sociowall.server.TwitterServer;

// Twitter sign-in and tweets from the home feed, against the web-service replacement and the Twitter stand-in;
// bob (2) is signed in to SocioWall and follows alice (1), who posted "Lake".
@RunWith(RobolectricTestRunner.class)
public class PrepareRequestTokenActivityTest {
	static TwitterServer twitter;
	SocioWallServer server;
	shareprefenc prefs = new shareprefenc(RuntimeEnvironment.getApplication());

	// one Twitter stand-in for the run: twitter4j reads its addresses once, when it first makes a Twitter
	public static TwitterServer twitter() throws Exception {
		if (twitter == null) {
			twitter = TwitterServer.start(0);
			System.getProperties().load(new StringReader(twitter.twitter4jProperties()));
		}
		return twitter;
	}

	@Before
	public void start() throws Exception {
		twitter();
		server = SocioWallServer.start(0);
		global_variable.web_adress_global_path = server.base() + "webservice/";
		global_variable.web_adress_image_download = server.base() + "uploads/";
		global_variable.set_data.clear();
		global_variable.home_listview_photo_id_contain.clear();
		global_variable.home__services_thread = 0;
		global_variable.TWITTER_LOGIN_SWITCH_PAGE = 0;
		prefs.setuser_id("2");
		prefs.setuser_name("Bob Stone");
	}

	@After
	public void stop() {
		server.stop();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("timed out", done.call());
	}

	@Test
	public void feedRowSignsInToTwitterThenTweetsThePhotoWithItsTitle() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		MultipartEntity entity = new MultipartEntity();
		String[] fields = { "user_id", "1", "title", "Lake", "uploaded_type", "image", "add_to_market", "NO" };
		for (int i = 0; i < fields.length; i += 2)
			entity.addPart(fields[i], new StringBody(fields[i + 1]));
		entity.addPart("image", new ByteArrayBody(png.toByteArray(), "camera.png"));
		HttpPost post = new HttpPost(global_variable.web_adress_global_path + "user_photo_upload/");
		post.setEntity(entity);
		new DefaultHttpClient().execute(post);
		new WebService(null).following_user("1", "2", "1");

		HomeScreenViewActivity home = Robolectric.buildActivity(HomeScreenViewActivity.class).setup().get();
		waitFor(() -> global_variable.set_data.size() == 1);
		Robolectric.buildService(backgroundservices.class).create().startCommand(0, 1);
		waitFor(() -> global_variable.set_data.get(0).get_uploaded_image() != null);
		ListView list = (ListView) home.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.btn_twitter_register).getVisibility());

		// no token pair: the row hides its Twitter button (adapter:464) but it is wired to the sign-in
		row.findViewById(R.id.btn_twitter_register).performClick();
		Intent signIn = shadowOf(home).getNextStartedActivity();
		assertEquals(PrepareRequestTokenActivity.class.getName(), signIn.getComponent().getClassName());
		ActivityController<PrepareRequestTokenActivity> controller = Robolectric.buildActivity(PrepareRequestTokenActivity.class, signIn).setup();
		waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
		Intent page = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().startsWith(twitter.base() + "oauth/authorize?oauth_token="));

		// the user approves on Twitter's page, which sends the browser to the callback
		HttpURLConnection approve = (HttpURLConnection) new URL(page.getDataString()).openConnection();
		approve.setInstanceFollowRedirects(false);
		assertEquals(302, approve.getResponseCode());
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(approve.getHeaderField("Location"))));
		waitFor(() -> controller.get().isFinishing());
		assertEquals(9, global_variable.TWITTER_LOGIN_SWITCH_PAGE);
		String token = prefs.get_twitter_access_token(), secret = prefs.get_twitter_access_secure_token();
		assertEquals(twitter.accessTokens.get(token).secret, secret);
		assertTrue(TwitterUtils.isAuthenticated(token, secret));

		// linked: the row shows the button, which tweets the row's photo with its title
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_twitter_register).getVisibility());
		row.findViewById(R.id.btn_twitter_register).performClick();
		assertEquals(home.getString(R.string.twitter_upload_successfully), ShadowToast.getTextOfLatestToast());
		TwitterServer.Tweet tweet = twitter.tweets.get(twitter.tweets.size() - 1);
		assertEquals("Lake", tweet.text);
		assertEquals(twitter.accessTokens.get(token).screenName, tweet.screenName);
		BufferedImage picture = ImageIO.read(new ByteArrayInputStream(tweet.picture));
		assertEquals(30, picture.getWidth());
		assertEquals(20, picture.getHeight());
	}

	@Test
	public void aTokenTheStandInDidNotIssueIsNotAuthenticated() throws Exception {
		assertFalse(TwitterUtils.isAuthenticated("1001-forged", "secret"));
	}
}
