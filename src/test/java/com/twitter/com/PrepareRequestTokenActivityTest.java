/*
 * Runs the Twitter OAuth sign-in from a home-feed row from end to end under Robolectric, then
 * checks that the linked row tweets its photo. Each test gets a fresh TestServer, which stop shuts
 * down. The TwitterServer made by twitter() lasts for the whole run. start also resets the feed
 * state that global_variable keeps between tests and stores user 2 in the preferences. The main
 * test follows the flow in order: the row's button opens PrepareRequestTokenActivity, which opens
 * the authorize page, and the redirect from that page comes back as a new intent. After that the
 * token pair is in the preferences and TwitterUtils accepts it.
 */
package com.twitter.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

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
import android.view.View;
import android.widget.ListView;

import net.tortenor.sociowall.HomeScreenViewActivity;
import net.tortenor.sociowall.R;
import net.tortenor.sociowall.TestPosts;
import net.tortenor.sociowall.TestServer;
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
	/**
	 * Static, so the one server outlives each test instance; twitter() is the only place it is
	 * created.
	 */
	static TwitterServer twitter;
	SocioWallServer server;
	shareprefenc prefs = new shareprefenc(RuntimeEnvironment.getApplication());

	// one Twitter stand-in for the run: twitter4j reads its addresses once, when it first makes a Twitter
	public static TwitterServer twitter() throws Exception {
		if (twitter == null) {
			// Port 0 has the system pick a free port, and the properties loaded next carry its
			// address.
			twitter = TwitterServer.start(0);
			System.getProperties().load(new StringReader(twitter.twitter4jProperties()));
		}
		return twitter;
	}

	@Before
	public void start() throws Exception {
		twitter();
		server = TestServer.start();
		// These static fields outlive any activity, so clearing them keeps one test's feed and
		// sign-in state out of the next.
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

	@Test
	public void feedRowSignsInToTwitterThenTweetsThePhotoWithItsTitle() throws Exception {
		TestPosts.upload(TestPosts.picture(30, 20, "png"), "1", "Lake", "image", "0", "");
		new WebService(null).following_user("1", "2", "1");

		HomeScreenViewActivity home = Robolectric.buildActivity(HomeScreenViewActivity.class).setup().get();
		// The feed loads asynchronously, and idleUntil keeps running the main looper until the one
		// post has arrived.
		assertTrue(TestServer.idleUntil(() -> global_variable.set_data.size() == 1));
		// Running the service fills in the downloaded picture that the tweet sends later.
		Robolectric.buildService(backgroundservices.class).create().startCommand(0, 1);
		assertTrue(TestServer.idleUntil(() -> global_variable.set_data.get(0).get_uploaded_image() != null));
		ListView list = (ListView) home.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.btn_twitter_register).getVisibility());

		// no token pair: the row hides its Twitter button (adapter:464) but it is wired to the sign-in
		row.findViewById(R.id.btn_twitter_register).performClick();
		// The hidden button still responds to a click, and the click opens the sign-in activity.
		Intent signIn = shadowOf(home).getNextStartedActivity();
		assertEquals(PrepareRequestTokenActivity.class.getName(), signIn.getComponent().getClassName());
		ActivityController<PrepareRequestTokenActivity> controller = Robolectric.buildActivity(PrepareRequestTokenActivity.class, signIn).setup();
		// The request token is fetched off the main thread, so the test waits until the activity
		// has started its browser intent.
		assertTrue(TestServer.idleUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null));
		Intent page = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().startsWith(twitter.base() + "oauth/authorize?oauth_token="));

		// the user approves on Twitter's page, which sends the browser to the callback
		HttpURLConnection approve = (HttpURLConnection) new URL(page.getDataString()).openConnection();
		// Redirects are not followed, so the 302's Location header, the callback address, can be
		// handed to the activity just as a browser would return it.
		approve.setInstanceFollowRedirects(false);
		assertEquals(302, approve.getResponseCode());
		// Delivers the callback as the activity's new intent, which finishes the sign-in.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(approve.getHeaderField("Location"))));
		assertTrue(TestServer.idleUntil(() -> controller.get().isFinishing()));
		assertEquals(9, global_variable.TWITTER_LOGIN_SWITCH_PAGE);
		String token = prefs.get_twitter_access_token(), secret = prefs.get_twitter_access_secure_token();
		// The stored secret must be the one the server issued for that token.
		assertEquals(twitter.accessTokens.get(token).secret, secret);
		assertTrue(TwitterUtils.isAuthenticated(token, secret));

		// linked: the row shows the button, which tweets the row's photo with its title
		row = list.getAdapter().getView(0, null, list);
		// A row built again after sign-in shows the button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_twitter_register).getVisibility());
		row.findViewById(R.id.btn_twitter_register).performClick();
		assertEquals(home.getString(R.string.twitter_upload_successfully), ShadowToast.getTextOfLatestToast());
		TwitterServer.Tweet tweet = twitter.tweets.get(twitter.tweets.size() - 1);
		// The tweet carries the post's title and the screen name of the account that the token
		// belongs to.
		assertEquals("Lake", tweet.text);
		assertEquals(twitter.accessTokens.get(token).screenName, tweet.screenName);
		BufferedImage picture = ImageIO.read(new ByteArrayInputStream(tweet.picture));
		// ImageIO decodes the posted bytes on the JVM side, and the size matches the uploaded 30 x
		// 20 PNG.
		assertEquals(30, picture.getWidth());
		assertEquals(20, picture.getHeight());
	}

	@Test
	public void aTokenTheStandInDidNotIssueIsNotAuthenticated() throws Exception {
		// A token that is not in the server's accessTokens map is refused.
		assertFalse(TwitterUtils.isAuthenticated("1001-forged", "secret"));
	}
}
