/*
 * Exercises WebService's calls against a freshly started server for each test, which is stopped
 * again afterwards. The calls answer JSON text; first parses an array reply and takes its first
 * object. Tests upload posts through TestPosts and then check feeds, likes, comments, follows,
 * settings, reports, search and password reset. The last test checks that calls answer "" once the
 * server is down.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sociowall.server.SocioWallServer;

// WebService against the web-service replacement, run here on a free loopback port (accounts: 1 alice, 2 bob, 3 carla, 4 dan).
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
	/**
	 * The exact upload bytes, which are compared byte for byte after download.
	 */
	static final byte[] PHOTO = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 };
	SocioWallServer server;
	/**
	 * Built with a null context; the calls used here need none.
	 */
	WebService ws = new WebService(null);

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// posts PHOTO as share_photo does; more: further fields (name, value, ...)
	static String upload(String userId, String title, String category, String... more) throws Exception {
		// Type "image" with price "0", so the post is not offered on the market.
		return TestPosts.upload(PHOTO, userId, title, "image", "0", category, more);
	}

	static JSONObject first(String array) throws Exception {
		return new JSONArray(array).getJSONObject(0);
	}

	JSONArray feed(String userId) throws Exception {
		// The dashboard's user_photo_detail array holds the posts in that user's feed.
		return first(ws.user_dheshboad(userId)).getJSONArray("user_photo_detail");
	}

	static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// The try-with-resources closes the stream even if reading fails.
			return in.readAllBytes();
		}
	}

	@Test
	public void signInNeedsTheRightPassword() throws Exception {
		JSONObject ok = first(ws.user_login("alice", "alice123", "device-1"));
		assertEquals("1", ok.getString("status"));
		assertEquals("1", ok.getJSONObject("user_detail").getString("user_id"));
		assertEquals("alice@mail.example", ok.getJSONObject("user_detail").getString("email"));
		JSONObject wrong = first(ws.user_login("alice", "nope", "device-1"));
		assertEquals("0", wrong.getString("status"));
		assertFalse(wrong.getString("msg").isEmpty());
		// Logout answers a single object rather than an array.
		assertEquals("1", new JSONObject(ws.user_logout("1")).getString("status"));
	}

	@Test
	public void uploadReachesTheFollowersFeedAndItsFilesAreServed() throws Exception {
		// The category field carries the hashtags; the extra pair tags carla (3).
		String id = upload("1", "Sunset", "#sunset,#beach", "tagged_user_id[]", "3");
		// Bob's feed is empty until he follows alice.
		assertEquals(0, feed("2").length());
		// following_user(status, follower, followed): "1" makes bob (2) follow alice (1).
		assertEquals("1", new JSONObject(ws.following_user("1", "2", "1")).getString("status"));
		JSONObject post = feed("2").getJSONObject(0);
		assertEquals(id, post.getString("photo_id"));
		assertEquals("Sunset", post.getString("title"));
		assertEquals("alice", post.getString("username"));
		assertEquals("#sunset,#beach", post.getJSONArray("tagged_user").getJSONObject(0).getString("cat_name"));
		assertEquals("carla", post.getJSONArray("tagged_user").getJSONObject(0).getString("username"));
		assertArrayEquals(PHOTO, download(global_variable.web_adress_image_download + post.getString("image")));
		// The thumbnail name is formed by inserting _thumb before the dot, for example a.jpg
		// becomes a_thumb.jpg.
		assertTrue(download(global_variable.web_adress_image_download + post.getString("image").replace(".", "_thumb.")).length > 0);
		// Searching "sun" finds the tag "sunset", which is stored without its '#'.
		assertEquals("sunset", first(ws.photo_hash_tag("sun")).getJSONArray("data").getJSONObject(0).getString("cat_name"));
	}

	@Test
	public void likeAndUnlikeAreTheViewersState() throws Exception {
		String id = upload("2", "Bridge", "");
		ws.photo_like(id, "1", "1");
		ws.following_user("1", "1", "2");
		JSONObject post = feed("1").getJSONObject(0);
		// like_status depends on the viewer: alice liked the post, so her feed shows "1".
		assertEquals("1", post.getString("like_status"));
		assertEquals("1", post.getString("total_like"));
		assertEquals("alice", post.getJSONArray("user_photo_like").getJSONObject(0).getString("username"));
		// Bob's own feed shows "0" for the same post, because he has not liked it.
		assertEquals("0", feed("2").getJSONObject(0).getString("like_status"));
		// Alice withdraws her like and then unlikes, so her like_status turns to "0" and the
		// unlike counters rise.
		ws.photo_like(id, "0", "1");
		ws.photo_unlike(id, "1", "1");
		post = feed("1").getJSONObject(0);
		assertEquals("0", post.getString("like_status"));
		assertEquals("1", post.getString("unlike_status"));
		assertEquals("1", post.getString("total_unlike"));
	}

	@Test
	public void commentIsListedUnderThePhoto() throws Exception {
		// get_comment_Detail takes the viewer and the photo from these static fields, so they are
		// set before the call.
		global_variable.user_id = "2";
		global_variable.Temp_photo_id = upload("1", "Lake", "");
		// The comment is sent URL-encoded and is decoded when read back.
		String sent = URLEncoder.encode("Nice shot!", "UTF-8");
		assertEquals("1", first(ws.photo_comment("2", "2", global_variable.Temp_photo_id, sent)).getString("status"));
		JSONObject detail = first(ws.get_comment_Detail());
		// The detail lists two entries, and bob's comment is the second.
		assertEquals(2, detail.getJSONArray("comment_detail").length());
		assertEquals("Nice shot!", URLDecoder.decode(detail.getJSONArray("comment_detail").getJSONObject(1).getString("comment"), "UTF-8"));
		// user_info is a string holding JSON, so it is parsed a second time.
		assertEquals("bob", new JSONArray(detail.getString("user_info")).getJSONArray(0).getJSONObject(0).getString("username"));
		JSONArray latest = new JSONArray(feed("1").getJSONObject(0).getString("latest_comment"));
		assertEquals("bob", latest.getJSONArray(0).getJSONObject(0).getString("username"));
	}

	@Test
	public void followShowsInIsFollowAndInTheNews() throws Exception {
		String id = upload("1", "Hill", "");
		ws.following_user("1", "2", "1");
		JSONObject profile = first(ws.is_follow("2", "1"));
		assertEquals("1", profile.getString("user_follow_status"));
		assertEquals("1", profile.getString("total_follower"));
		assertEquals("1", profile.getString("total_photo"));
		ws.photo_like(id, "1", "2");
		ws.photo_comment("2", "2", id, "Wow");
		// update_news reads the static user id, so this asks for alice's news.
		global_variable.user_id = "1";
		JSONArray news = first(ws.update_news()).getJSONArray("user_all_info_news");
		// The three events come back in the order comment, like, follow, and are told apart here
		// by their field counts.
		assertEquals(3, news.length());
		assertEquals(12, news.getJSONObject(0).length()); // comment
		assertEquals(11, news.getJSONObject(1).length()); // like
		assertEquals(9, news.getJSONObject(2).length()); // follow
		assertEquals("Bob Stone", news.getJSONObject(2).getString("name"));
		// Status "0" makes bob unfollow alice.
		ws.following_user("0", "2", "1");
		assertEquals("0", first(ws.is_follow("2", "1")).getString("user_follow_status"));
	}

	@Test
	public void settingsAreSavedInTheProfile() throws Exception {
		// account_setting saves the settings for the static user id, carla here.
		global_variable.user_id = "3";
		ws.account_setting("yes", "no", "pay@mail.example");
		JSONObject profile = first(ws.getprofil_informatioin("3"));
		JSONObject user = profile.getJSONObject("user_detail");
		assertEquals("carla", user.getString("username"));
		assertEquals("yes", user.getString("photo_status"));
		// The key name includes a trailing space and must be matched exactly.
		assertEquals("no", user.getString("Push_notification_status "));
		assertEquals("pay@mail.example", user.getString("paypail_email"));
		assertEquals("0", profile.getString("total_photo"));
		// An unknown user id such as 99 gives status "0".
		assertEquals("0", first(ws.getprofil_informatioin("99")).getString("status"));
	}

	@Test
	public void reportIsAcceptedForAKnownPhoto() throws Exception {
		assertEquals("1", first(ws.report_photo(upload("1", "Cat", ""), "Spam")).getString("status"));
		assertEquals("0", first(ws.report_photo("999", "Spam")).getString("status"));
	}

	@Test
	public void searchFindsUsersByName() throws Exception {
		upload("4", "Road", "");
		// The search ignores case, so "DAN" finds dan.
		JSONObject found = first(ws.search_user("DAN", "user"));
		assertEquals("1", found.getString("status"));
		assertEquals("dan", found.getJSONArray("user_detail").getJSONObject(0).getString("username"));
		assertEquals("1", found.getJSONArray("total_photo_detail").getJSONObject(0).getString("total_photo"));
		assertEquals("0", first(ws.search_user("zzz", "user")).getString("status"));
	}

	@Test
	public void passwordResetReplacesTheKnownUsersPassword() throws Exception {
		JSONObject reset = first(ws.forgot_password("bob@mail.example"));
		assertEquals("1", reset.getString("status"));
		assertTrue(reset.getString("msg").contains("bob@mail.example"));
		// After the reset, bob's old password no longer signs him in.
		assertEquals("0", first(ws.user_login("bob", "bob123", "")).getString("status"));
		JSONObject unknown = first(ws.forgot_password("nobody"));
		assertEquals("0", unknown.getString("status"));
		assertFalse(unknown.getString("msg").isEmpty());
	}

	@Test
	public void answersEmptyWhenTheServerIsDown() {
		// With the server stopped, both calls answer "" instead of throwing.
		server.stop();
		assertEquals("", ws.user_login("alice", "alice123", ""));
		assertEquals("", ws.user_dheshboad("1"));
	}
}
