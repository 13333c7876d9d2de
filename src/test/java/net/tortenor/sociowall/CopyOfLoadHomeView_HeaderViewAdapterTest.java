/*
 * Tests the home feed's rows, built by HomeScreenViewActivity, against a fresh TestServer for each
 * test. Each test seeds posts, follows, likes and comments through direct WebService calls, opens
 * the feed, and checks row views taken straight from the list's adapter. The activity and
 * global_variable keep their lists in static fields, so signInBobWithAnEmptyFeed clears them
 * before it stores user 2 in the preferences. Helpers read a text view from a row, click a view
 * and return the activity it started, and read a post back from user 2's dashboard on the server
 * to show that a click reached it. Later tests cover the full-screen viewer, the map and
 * tagged-people screens, Facebook sharing and paging.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import sociowall.server.SocioWallServer;

// The home feed's rows (HomeScreenViewActivity with CopyOfLoadHomeView_HeaderViewAdapter) against the web-service
// replacement on a free loopback port; bob (2) is signed in. Accounts: 1 alice, 2 bob, 3 carla, 4 dan.
@RunWith(RobolectricTestRunner.class)
public class CopyOfLoadHomeView_HeaderViewAdapterTest {
	SocioWallServer server;
	WebService ws = new WebService(null);
	HomeScreenViewActivity home;

	@Before
	public void signInBobWithAnEmptyFeed() throws Exception {
		server = TestServer.start();
		global_variable.user_id = "";
		global_variable.set_data.clear();
		global_variable.home_listview_photo_id_contain.clear();
		global_variable.home__services_thread = 0;
		// These lists are static on the activity class, so without clearing they would carry one
		// test's like state into the next.
		HomeScreenViewActivity.like_status_list.clear();
		HomeScreenViewActivity.unlike_status_list.clear();
		HomeScreenViewActivity.like_name.clear();
		HomeScreenViewActivity.like_name_userid.clear();
		HomeScreenViewActivity.total_like_list.clear();
		shareprefenc prefs = new shareprefenc(RuntimeEnvironment.getApplication());
		prefs.setuser_id("2");
		prefs.setuser_name("Bob Stone");
		prefs.setuser_username("bob");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// posts share_photo's upload of a PNG w pixels wide; more: further fields (name, value, ...)
	static String upload(String userId, String title, int w, String category, String... more) throws Exception {
		// Every picture is 20 pixels high, and tests tell photos apart by width, for example 31
		// for Hill.
		return TestPosts.upload(TestPosts.picture(w, 20, "png"), userId, title, "image", "0", category, more);
	}

	// opens the home feed and waits until its rows are loaded
	void openHome() throws Exception {
		home = Robolectric.buildActivity(HomeScreenViewActivity.class).setup().get();
		// The load-more footer becomes visible once the first page of rows has loaded.
		assertTrue(TestServer.idleUntil(() -> HomeScreenViewActivity.loadMoreView.getVisibility() == View.VISIBLE));
	}

	View row(int position) {
		// Passing no view to reuse builds the row from the adapter's current data each time.
		return HomeScreenViewActivity.list.getAdapter().getView(position, null, HomeScreenViewActivity.list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	Intent clickAndNext(View row, int id) {
		row.findViewById(id).performClick();
		// Runs anything the click posted to the main thread before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(home).getNextStartedActivity();
	}

	JSONObject serverPost(int position) throws Exception {
		// Position 0 is the newest post, as the like test shows when it finds the newer upload
		// there.
		return new JSONArray(ws.user_dheshboad("2")).getJSONObject(0).getJSONArray("user_photo_detail").getJSONObject(position);
	}

	@Test
	public void feedShowsTheFollowedPostersPostsNewestFirstWithLikersAndComments() throws Exception {
		// Widths 30, 31 and 32 tell the three pictures apart, and user 4's post comes from an
		// account nobody follows here.
		String lake = upload("1", "Lake", 30, "");
		upload("3", "Hill", 31, "");
		upload("4", "Not followed", 32, "");
		ws.following_user("1", "2", "1");
		ws.following_user("1", "2", "3");
		ws.photo_like(lake, "1", "4");
		ws.photo_comment("3", "3", lake, "Nice");
		openHome();
		// The adapter holds Lake and Hill plus the footer, and "Not followed" is left out.
		assertEquals(2, HomeScreenViewActivity.list.getAdapter().getCount() - 1); // the footer is "load more"
		// Hill was uploaded after Lake, so it comes first.
		assertEquals("Hill", text(row(0), R.id.txt_photo_title));
		View hill = row(0);
		assertEquals("carla", text(hill, R.id.txt_username));
		ImageView photo = hill.findViewById(R.id.img_photo_holder);
		// The picture loads asynchronously, and a width of 31 shows that this row got Hill's
		// picture and not another row's.
		assertTrue(TestServer.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 31));
		View lakeRow = row(1);
		assertEquals("Lake", text(lakeRow, R.id.txt_photo_title));
		// A liker's name is shown with a trailing space.
		assertEquals("dan ", text(lakeRow, R.id.likeusername1));
		assertEquals("View all 1 Comment", text(lakeRow, R.id.txt_total_comments));
		ExpandableHeightGridView comments = lakeRow.findViewById(R.id.list_view);
		assertEquals(1, comments.getAdapter().getCount());
		// A post with no likes hides its likers area.
		assertEquals(View.GONE, row(0).findViewById(R.id.relative_likeusername).getVisibility());
	}

	@Test
	public void likersAreNamedWithoutTheSignedInUser() throws Exception {
		// With his name equal to his username, the signed-in user is kept out of the likers slots
		// and named in text_0.
		new shareprefenc(RuntimeEnvironment.getApplication()).setuser_name("bob"); // his name is his user name
		String lake = upload("1", "Lake", 30, "");
		ws.following_user("1", "2", "1");
		// The likers are 3, 2 and 4, so the slots get carla and dan while bob goes to text_0.
		for (String liker : new String[] { "3", "2", "4" })
			ws.photo_like(lake, "1", liker);
		openHome();
		assertEquals("carla ", text(row(0), R.id.likeusername1));
		assertEquals("dan ", text(row(0), R.id.likeusername2));
		assertEquals("bob liked", text(row(0), R.id.text_0));
	}

	@Test
	public void likeThenDislikeReachesTheServerAndLeavesTheNextRowAlone() throws Exception {
		String older = upload("1", "Older", 30, "");
		String newer = upload("1", "Newer", 31, "");
		ws.following_user("1", "2", "1");
		// Only the older post starts liked, so the newer one at row 0 starts unliked.
		ws.photo_like(older, "1", "2");
		openHome();
		row(0).findViewById(R.id.btn_like).performClick();
		assertTrue(TestServer.idleUntil(() -> serverPost(0).getString("like_status").equals("1")));
		row(0).findViewById(R.id.btn_unlike).performClick();
		assertTrue(TestServer.idleUntil(() -> serverPost(0).getString("unlike_status").equals("1")));
		// An unlike also clears the like on the server.
		assertTrue(TestServer.idleUntil(() -> serverPost(0).getString("like_status").equals("0")));
		assertEquals(newer, serverPost(0).getString("photo_id"));
		// Per row, newest first: row 0 ends with like 0 and unlike 1, and row 1 keeps its like.
		assertEquals(Arrays.asList(0, 1), HomeScreenViewActivity.like_status_list);
		assertEquals(Arrays.asList(1, 0), HomeScreenViewActivity.unlike_status_list);
		assertEquals("Bob Stone unliked", text(row(0), R.id.btn_total_unlike));
		// The older row still shows the user's like, so toggling row 0 changed only that row.
		assertEquals("Bob Stone liked", text(row(1), R.id.text_0));
		assertTrue(TestServer.idleUntil(() -> global_variable.set_data.get(0).get_unlike_status().equals("1")));
		assertEquals("0", global_variable.set_data.get(0).get_like_status());
		assertEquals("1", serverPost(1).getString("like_status"));
	}

	@Test
	public void aPostWithAPlaceOpensItOnTheMap() throws Exception {
		// The extra fields give the post a place, and the other post has none.
		upload("1", "Harbour", 30, "", "latitude", "43.2965", "longitude", "5.3698", "address", "Marseille");
		upload("1", "Nowhere", 31, "");
		ws.following_user("1", "2", "1");
		openHome();
		// "Nowhere" is newer, so it sits at row 0 with its location button hidden.
		assertEquals(View.GONE, row(0).findViewById(R.id.btn_location).getVisibility());
		View harbour = row(1);
		assertEquals(View.VISIBLE, harbour.findViewById(R.id.btn_location).getVisibility());
		Intent open = clickAndNext(harbour, R.id.btn_location);
		assertEquals(show_map.class.getName(), open.getComponent().getClassName());
		// Opening the map finishes the home screen, which is why going back from the map starts it
		// again.
		assertTrue(home.isFinishing());
		show_map map = Robolectric.buildActivity(show_map.class, open).setup().get();
		GoogleMap google = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(1, google.markers.size());
		// There is one marker, at the post's coordinates, and the camera is aimed at the same
		// latitude.
		assertEquals(43.2965, google.markers.get(0).position.latitude, 1e-9);
		assertEquals(5.3698, google.markers.get(0).position.longitude, 1e-9);
		assertEquals(43.2965, google.target.latitude, 1e-9);
		map.onBackPressed();
		assertEquals(HomeScreenViewActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPostWithTaggedPeopleListsThem() throws Exception {
		// Repeating the tagged_user_id[] field tags users 3 and 4 on one post.
		upload("1", "Friends", 30, "#party", "tagged_user_id[]", "3", "tagged_user_id[]", "4");
		upload("1", "Sea", 31, "#sea");
		ws.following_user("1", "2", "1");
		openHome();
		View sea = row(0);
		// A post with no tags hides the tagged-people button.
		assertEquals(View.GONE, sea.findViewById(R.id.btn_tagged_user).getVisibility());
		assertEquals("#sea", text(sea, R.id.txt_hashtag));
		View friends = row(1);
		assertEquals(View.VISIBLE, friends.findViewById(R.id.btn_tagged_user).getVisibility());
		Intent open = clickAndNext(friends, R.id.btn_tagged_user);
		assertEquals(tagged_user_view.class.getName(), open.getComponent().getClassName());
		tagged_user_view tagged = Robolectric.buildActivity(tagged_user_view.class, open).setup().get();
		ListView people = tagged.findViewById(R.id.list_view);
		assertEquals(2, people.getAdapter().getCount());
		View dan = people.getAdapter().getView(1, null, people);
		assertEquals("dan", text(dan, R.id.txt_user_name));
		dan.performClick();
		assertEquals(username.class.getName(), shadowOf(tagged).getNextStartedActivity().getComponent().getClassName());
		// Tapping a tagged person stores that id as temp_user_id before the profile opens.
		assertEquals("4", global_variable.temp_user_id);
		global_variable.home_tagged_arraylist = new java.util.ArrayList<tagged_user_data>(Arrays.asList(new tagged_user_data("1", "alice")));
		// A second tagged_user_view built from a different list must leave the rows of the first
		// unchanged.
		Robolectric.buildActivity(tagged_user_view.class).setup(); // another post's list leaves this one as it was
		assertEquals("dan", text(people.getAdapter().getView(1, null, people), R.id.txt_user_name));
		tagged.onBackPressed();
		assertEquals(HomeScreenViewActivity.class.getName(), shadowOf(tagged).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappedPhotoIsShownFullScreenAndSaved() throws Exception {
		String id = upload("1", "Dunes", 37, "");
		ws.following_user("1", "2", "1");
		openHome();
		Intent open = clickAndNext(row(0), R.id.img_photo_holder);
		assertEquals(ImagePagerActivity_New.class.getName(), open.getComponent().getClassName());
		// Saving needs external storage to be mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImagePagerActivity_New viewer = Robolectric.buildActivity(ImagePagerActivity_New.class, open).setup().get();
		ImageTouchClass image = viewer.findViewById(R.id.image_touch);
		assertTrue(TestServer.idleUntil(() -> image.getDrawable() != null));
		assertEquals(37, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		viewer.findViewById(R.id.btnsave).performClick();
		assertTrue(TestServer.idleUntil(() -> viewer.isFinishing()));
		// The first saved image is named SocioWall1.jpg.
		File saved = new File(Environment.getExternalStorageDirectory(), "SocioWall_Application/SocioWall_Image/SocioWall1.jpg");
		byte[] served = new java.net.URL(global_variable.web_adress_image_download + id + ".jpg").openStream().readAllBytes();
		// The saved bytes equal what the server serves, so the file is the download itself.
		assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
		assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPhotoThatCannotBeDownloadedIsNotSaidToBeSaved() throws Exception {
		Intent open = new Intent().putExtra("image_url", global_variable.web_adress_image_download + "gone.jpg").putExtra("position", "0");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Both viewer classes are held to the same rule.
		for (Class<? extends android.app.Activity> viewer : Arrays.asList(ImagePagerActivity_New.class, ImagePagerActivity.class)) {
			android.app.Activity shown = Robolectric.buildActivity(viewer, open).setup().get();
			shown.findViewById(R.id.btnsave).performClick();
			assertTrue(TestServer.idleUntil(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast())));
			// A failed save leaves the viewer open.
			assertFalse(shown.isFinishing());
			// Resetting keeps the next viewer's check from matching this viewer's toast.
			ShadowToast.reset();
		}
	}

	static void touch(View view, int action, float... xy) {
		// xy holds one x, y pair per pointer, with ids 0, 1 and so on; 100, y, 400, y makes two
		// pointers 300 apart.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void fullScreenPhotoZoomsWithAPinchUpToFourTimesAndPans() throws Exception {
		String id = upload("1", "Dunes", 37, "");
		Intent open = new Intent().putExtra("image_url", global_variable.web_adress_image_download + id + ".jpg").putExtra("position", "0");
		ImagePagerActivity_New viewer = Robolectric.buildActivity(ImagePagerActivity_New.class, open).setup().get();
		ImageTouchClass image = viewer.findViewById(R.id.image_touch);
		assertTrue(TestServer.idleUntil(() -> image.getDrawable() != null));
		float[] m = new float[9];
		image.getImageMatrix().getValues(m);
		// fitted is the scale that makes the 37-pixel picture fill the view's width, as the next
		// assertion checks.
		float fitted = m[Matrix.MSCALE_X], y = image.getHeight() / 2f;
		assertEquals(image.getWidth(), 37 * fitted, 0.5);
		touch(image, MotionEvent.ACTION_DOWN, 100, y);
		// The second finger's down event carries pointer index 1 in its action bits.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, y, 400, y);
		// Each move spreads the fingers 600 further apart, so after 10 moves they are 6300 apart,
		// 21 times the starting 300 and well beyond the limit.
		for (int i = 1; i <= 10; i++)
			touch(image, MotionEvent.ACTION_MOVE, 100 - 300 * i, y, 400 + 300 * i, y);
		touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -2900, y, 3400, y);
		image.getImageMatrix().getValues(m);
		// The zoom stops at four times the fitted scale.
		assertEquals(4 * fitted, m[Matrix.MSCALE_X], 0.01);
		// Dragging far to the right stops with the picture's left edge at the view's left, a
		// translation of 0.
		touch(image, MotionEvent.ACTION_MOVE, 5000, y);
		image.getImageMatrix().getValues(m);
		assertEquals(0, m[Matrix.MTRANS_X], 0.5);
		touch(image, MotionEvent.ACTION_MOVE, -5000, y);
		touch(image, MotionEvent.ACTION_UP, -5000, y);
		image.getImageMatrix().getValues(m);
		// Dragging far to the left stops with the right edges aligned, so the translation is the
		// view width minus the 4 x 37 x fitted picture width.
		assertEquals(image.getWidth() - 4 * 37 * fitted, m[Matrix.MTRANS_X], 0.5);
	}

	@Test
	public void afterNewerPostsArePutOnTopEachRowOpensItsOwnPhoto() throws Exception {
		java.util.Map<String, String> ids = new java.util.HashMap<String, String>();
		ids.put("First", upload("1", "First", 30, ""));
		ws.following_user("1", "2", "1");
		openHome();
		// Two newer posts arrive after First has loaded, and opening the feed again puts them
		// above it.
		ids.put("Second", upload("1", "Second", 31, ""));
		ids.put("Third", upload("1", "Third", 32, ""));
		openHome();
		for (int i = 0; i < 3; i++) {
			String title = text(row(i), R.id.txt_photo_title);
			Intent open = clickAndNext(row(i), R.id.img_photo_holder);
			// Each row's photo intent must carry the URL of the post with that row's title, which
			// shows the positions did not shift.
			assertEquals(title, global_variable.web_adress_image_download + ids.get(title) + ".jpg", open.getStringExtra("image_url"));
		}
	}

	@Test
	public void facebookSharePostsThePictureOnceTheServiceHasFilledIt() throws Exception {
		upload("1", "Bay", 30, "");
		ws.following_user("1", "2", "1");
		openHome();
		// Opening the feed starts backgroundservices.
		Intent service = shadowOf(home).getNextStartedService();
		assertEquals(backgroundservices.class.getName(), service.getComponent().getClassName());
		row(0).findViewById(R.id.btn_fb_share).performClick();
		// Until the service has filled in the picture, sharing answers with a toast asking to try
		// again later.
		assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
		// Running the service with the same intent fills in the picture.
		Robolectric.buildService(backgroundservices.class, service).create().startCommand(0, 1);
		assertTrue(TestServer.idleUntil(() -> global_variable.set_data.get(0).get_uploaded_image() != null));
		row(0).findViewById(R.id.btn_fb_share).performClick();
		assertTrue(TestServer.idleUntil(() -> "Photo upload successfully".equals(ShadowToast.getTextOfLatestToast())));
		// The logged request is a POST with those four fields.
		assertEquals("POST null [access_token, method, name, picture]", ShadowLog.getLogsForTag("Facebook").get(0).msg);
	}

	@Test
	public void loadMoreAddsTheNextPosts() throws Exception {
		// 12 posts are more than one page holds.
		for (int i = 1; i <= 12; i++)
			upload("1", "Photo " + i, 30, "");
		ws.following_user("1", "2", "1");
		openHome();
		// The first page holds 10 posts.
		assertEquals(10, global_variable.set_data.size());
		HomeScreenViewActivity.loadMoreView.performClick();
		assertTrue(TestServer.idleUntil(() -> global_variable.set_data.size() == 12));
		// The next page adds the two oldest posts at positions 10 and 11.
		assertEquals("Photo 2", text(row(10), R.id.txt_photo_title));
		assertEquals("Photo 1", text(row(11), R.id.txt_photo_title));
	}
}
