/*
 * Tests the sharing screens under Robolectric: DirectShare with its two tabs, share_photo as
 * "first" and SharetoFollowerTab as "second", plus the place picker, tag_peopel, the emoji picker
 * and Facebook posting. Each test starts a fresh TestServer and PlacesServer and points
 * google_place_path at the places server. It also signs in as user 1 with an 8 x 8 bitmap ready to
 * upload and clears the tag list and the cached id arrays. The shadows named in @Config let the
 * real TabHost and TabActivity code run, and build each tab's activity through Robolectric, so a
 * test can reach a tab through getLocalActivityManager().getActivity. Results are read back
 * through the server's feeds, downloads, and the toasts and dialogs shown.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.emoji.file.EmojiSelection;

import sociowall.server.PlacesServer;
import sociowall.server.SocioWallServer;

// Sharing a post (accounts: 1 alice, who shares, 2 bob, 3 carla, 4 dan), with the web service and Places replacements
// on free loopback ports.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { DirectShareTest.Tabs.class, DirectShareTest.RealTabHost.class, DirectShareTest.RealTabSpec.class,
		DirectShareTest.RealTabActivity.class })
public class DirectShareTest {
	// Robolectric can't launch a TabActivity's tabs (its TabHost shadow shows no content, LocalActivityManager fails):
	// the real TabHost and TabActivity run, and a tab's activity is built as Robolectric builds one.
	@Implements(LocalActivityManager.class)
	public static class Tabs {
		/**
		 * Maps a tab id to its activity, and each id is built only once, so going back to a tab
		 * returns the same activity with its state.
		 */
		Map<String, Activity> started = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			if (!started.containsKey(id))
				started.put(id, Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.create().start().resume().get());
			// The activity is taken through create, start and resume, and its window becomes the
			// tab's content.
			return started.get(id).getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			// Gives null for a tab that has not been opened yet.
			return started.get(id);
		}
	}

	// With no @Implementation methods, these shadows replace Robolectric's own ones, so the
	// framework code of TabHost, TabSpec and TabActivity runs as it is.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	// Written as the video file and compared byte for byte with the download.
	static final byte[] VIDEO = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' };
	SocioWallServer server;
	PlacesServer places;
	WebService ws = new WebService(null);

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		places = PlacesServer.start(0);
		// Place searches go to the local places server.
		global_variable.google_place_path = places.base();
		global_variable.user_id = "1";
		// A ready bitmap is the photo to share; pickAVideo sets it to null and supplies a video
		// path and a thumbnail instead.
		global_variable.edit_image_ready_to_upload = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		global_variable.tag_people_list.clear();
		global_variable.temp_user_ids = global_variable.my_ids = null;
	}

	@After
	public void stop() {
		server.stop();
		places.stop();
	}

	JSONArray feed(String userId) throws Exception {
		return new JSONArray(ws.user_dheshboad(userId)).getJSONObject(0).getJSONArray("user_photo_detail");
	}

	JSONObject onlyPost(String userId) throws Exception {
		// Polls until the user's feed holds exactly one post, and a request that throws counts as
		// not yet.
		assertTrue(TestServer.idleUntil(() -> { try { return feed(userId).length() == 1; } catch (Exception e) { return false; } }));
		return feed(userId).getJSONObject(0);
	}

	static String started() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Gives null when nothing was started, otherwise a short name such as
		// ".HomeScreenViewActivity".
		return next == null ? null : next.getComponent().getShortClassName();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void sharedPhotoReachesTheFollowersFeedWithItsPlaceAndTag() throws Exception {
		ws.following_user("1", "2", "1");
		DirectShare share = Robolectric.setupActivity(DirectShare.class);
		// Tags user 3, carla, whose username then appears in the post's tagged_user entry.
		global_variable.tag_people_list.add("3");
		// share_photo keeps its fields static, so the test sets them through the class.
		share_photo form = (share_photo) share.getLocalActivityManager().getActivity("first");
		share_photo.edt_picture_title.setText("Sunset");
		share_photo.edt_photo_category.setText("#sunset");
		form.findViewById(R.id.txt_show_map_selection).performClick();
		share_photo.btn_location_name.performClick();
		// Hands the form a place as chooselocation would return it.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("name", "Old Mill Cafe").putExtra("latitude", "40.761").putExtra("longitude", "-73.979"));

		share.findViewById(R.id.direct_btn_share).performClick();
		// User 2 follows user 1, so the post shows in user 2's feed.
		JSONObject post = onlyPost("2");
		assertEquals("Sunset", post.getString("title"));
		assertEquals("image", post.getString("uploaded_type"));
		assertEquals("Old Mill Cafe", post.getString("address"));
		assertEquals("40.761", post.getString("latitude"));
		JSONObject tag = post.getJSONArray("tagged_user").getJSONObject(0);
		assertEquals("#sunset carla", tag.getString("cat_name") + " " + tag.getString("username"));
		// The screen moves on to the home feed after a delay, so three seconds of looper time let
		// that happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(".chooselocation", pick.getComponent().getShortClassName());
		assertEquals(".HomeScreenViewActivity", started());

		DirectShare second = Robolectric.setupActivity(DirectShare.class); // its form shows no tags: nor does the post
		share_photo.edt_picture_title.setText("Dunes");
		share_photo.edt_photo_category.setText("#sand");
		second.findViewById(R.id.direct_btn_share).performClick();
		assertTrue(TestServer.idleUntil(() -> feed("2").length() == 2));
		// A post without tags still has one tagged_user entry, with an empty username.
		assertEquals("", feed("2").getJSONObject(0).getJSONArray("tagged_user").getJSONObject(0).getString("username"));
	}

	@Test
	public void videoUploadsTheFileAndItsThumbnail() throws Exception {
		pickAVideo();
		DirectShare share = Robolectric.setupActivity(DirectShare.class);
		share.findViewById(R.id.secondButton).performClick();
		share.findViewById(R.id.firstButton).performClick();
		// With no photo ready, the photo-only options stay hidden after switching tabs.
		assertEquals(View.GONE, share_photo.photo_share_option.getVisibility());
		share_photo.edt_picture_title.setText("Waves");
		share_photo.edt_photo_category.setText("#sea");

		share.findViewById(R.id.direct_btn_share).performClick();
		JSONObject post = onlyPost("1");
		assertEquals("video", post.getString("uploaded_type"));
		// The post's image field names the uploaded .mp4 file.
		String file = global_variable.web_adress_image_download + post.getString("image");
		assertArrayEquals(VIDEO, download(file));
		// The thumbnail is stored under the same name with .jpg.
		assertTrue(download(file.replace(".mp4", ".jpg")).length > 0);
	}

	static void pickAVideo() throws Exception {
		global_variable.edit_image_ready_to_upload = null;
		global_variable.upload_thumbnail_image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		File video = File.createTempFile("clip", ".mp4");
		Files.write(video.toPath(), VIDEO);
		global_variable.Video_path = video.getPath();
	}

	static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void aPostNeedsATitleAndAHashInItsCategory() throws Exception {
		DirectShare share = Robolectric.setupActivity(DirectShare.class);
		share_photo.edt_photo_category.setText("#sea");
		share.findViewById(R.id.direct_btn_share).performClick();
		// The title is checked first, so an empty title gets its toast even when the category is
		// valid.
		assertEquals(share.getString(R.string.Please_suggest_Photo_Title), ShadowToast.getTextOfLatestToast());
		share_photo.edt_picture_title.setText("Waves");
		share_photo.edt_photo_category.setText("sea");
		share.findViewById(R.id.direct_btn_share).performClick();
		// A category without "#" is refused with an alert.
		assertEquals("please enter # in photo category", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The wait shows that neither refused attempt posted anything.
		Thread.sleep(500);
		assertEquals(0, feed("1").length());
	}

	@Test
	public void aRefusedUploadShowsWhyAndClosesItsDialog() throws Exception {
		// The server does not know user 99, so it refuses the upload.
		global_variable.user_id = "99";
		DirectShare share = Robolectric.setupActivity(DirectShare.class);
		share_photo.edt_picture_title.setText("Waves");
		share_photo.edt_photo_category.setText("#sea");
		share.findViewById(R.id.direct_btn_share).performClick();
		// The progress dialog shows during the upload and is dismissed once the refusal arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(TestServer.idleUntil(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sendToTwoFollowingsReachesBothInboxes() throws Exception {
		// Gives user 1 the two followings that the second tab lists.
		ws.following_user("1", "1", "2");
		ws.following_user("1", "1", "3");
		global_variable.temp_user_id = ""; // just signed in: no profile opened yet
		DirectShare share = Robolectric.setupActivity(DirectShare.class);
		share_photo.edt_picture_title.setText("For you");
		share.findViewById(R.id.secondButton).performClick();
		// The second tab is created on the first click, so it is read only after that click.
		SharetoFollowerTab tab = (SharetoFollowerTab) share.getLocalActivityManager().getActivity("second");
		ListView list = (ListView) tab.findViewById(R.id.list_view);
		// Waits for both rows and for the second cached id.
		assertTrue(TestServer.idleUntil(() -> list.getAdapter().getCount() == 2 && global_variable.temp_user_ids[1] != null));
		EditText search = (EditText) tab.findViewById(R.id.edt_search_user_following);
		// "carl" narrows the list to carla alone.
		search.setText("carl");
		assertTrue(TestServer.idleUntil(() -> list.getAdapter().getCount() == 1));
		assertEquals("carla", text(list.getAdapter().getView(0, null, list), R.id.txt_username));
		search.setText("");
		for (int i = 0; i < 2; i++)
			((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checkBox_following)).setChecked(true);
		// Row 0, built again, still shows its check, so the checked state outlives the views.
		assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox_following)).isChecked());

		share.findViewById(R.id.direct_btn_share).performClick();
		// A successful send moves on to the home feed.
		assertTrue(TestServer.idleUntil(() -> ".HomeScreenViewActivity".equals(started())));
		for (String user : new String[] { "2", "3" }) {
			global_variable.user_id = user;
			// my_ids is cleared between users before each one's message screen opens.
			global_variable.my_ids = null;
			ListView messages = (ListView) Robolectric.setupActivity(Direct_Message.class).findViewById(R.id.message_listview);
			// Each user has one message, from alice, with its picture loaded.
			assertTrue(TestServer.idleUntil(() -> messages.getAdapter().getCount() == 1 && global_variable.msg_image_bitmap[0] != null
					&& "alice".equals(text(messages.getAdapter().getView(0, null, messages), R.id.user_id))));
		}
	}

	@Test
	public void aShareToNobodySaysSoAndStaysOnTheForm() throws Exception {
		DirectShare share = Robolectric.setupActivity(DirectShare.class);
		share_photo.edt_picture_title.setText("For you");
		share.findViewById(R.id.secondButton).performClick();
		// Sharing from the second tab with nobody checked.
		share.findViewById(R.id.direct_btn_share).performClick();
		assertTrue(TestServer.idleUntil(() -> "Nobody to share with".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(started());
	}

	@Test
	public void accentedTitleAndCategoryReachThePostAsTyped() throws Exception {
		DirectShare share = Robolectric.setupActivity(DirectShare.class);
		share_photo.edt_picture_title.setText("Crème brûlée");
		share_photo.edt_photo_category.setText("#café");
		share.findViewById(R.id.direct_btn_share).performClick();
		JSONObject post = onlyPost("1");
		// Accented text must come back from the server unchanged, in both the title and the
		// category.
		assertEquals("Crème brûlée", post.getString("title"));
		assertEquals("#café", post.getJSONArray("tagged_user").getJSONObject(0).getString("cat_name"));
	}

	@Test
	public void anEmptyAnswerToAVideoUploadClosesTheDialogAndSaysSo() throws Exception {
		pickAVideo();
		share_photo form = Robolectric.setupActivity(share_photo.class);
		share_photo.edt_picture_title.setText("Waves");
		share_photo.edt_photo_category.setText("#sea");
		global_variable.web_adress_global_path = server.base() + "webservice/gone_"; // a method it doesn't know: no body
		form.findViewById(R.id.btn_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// An empty reply still dismisses the progress dialog.
		assertTrue(TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals(form.getString(R.string.Try_again_later), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAFixThePlaceScreenOpensAndASecondSearchShowsOnlyItsPlaces() throws Exception {
		global_variable.is_search_location = false; // and no last known position
		chooselocation place = Robolectric.buildActivity(chooselocation.class).setup().get();
		ListView list = (ListView) place.findViewById(R.id.list);
		EditText edt = (EditText) place.findViewById(R.id.edt_search);
		View search = place.findViewById(R.id.btn_edt_search);
		edt.setText("museum");
		search.performClick();
		edt.setText("park shore");
		// Two searches back to back, first with the button and then with the keyboard's search
		// action.
		edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(TestServer.idleUntil(() -> search.isEnabled() && list.getAdapter().getCount() > 0));
		// The sleep and idle give any late reply from the first search time to arrive, and the
		// list must still hold only the one park from the second search.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("North Beach Park", ((set_google_data) list.getAdapter().getItem(0)).get_name());
	}

	@Test
	public void placeSearchByTextAndByTypeFillsTheListAndThePickReturnsToTheForm() throws Exception {
		share_photo form = Robolectric.setupActivity(share_photo.class);
		form.findViewById(R.id.txt_show_map_selection).performClick();
		share_photo.btn_location_name.performClick();
		Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.70);
		here.setLongitude(-73.99);
		// A last known GPS position for the place search.
		shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		chooselocation place = Robolectric.buildActivity(chooselocation.class, open).setup().get();
		ListView list = (ListView) place.findViewById(R.id.list);
		View search = place.findViewById(R.id.btn_edt_search);

		((EditText) place.findViewById(R.id.edt_search)).setText("museum");
		// A text search for "museum" returns one place, with its name, its vicinity and an icon.
		search.performClick();
		assertTrue(TestServer.idleUntil(() -> search.isEnabled() && list.getAdapter().getCount() == 1));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Springfield Museum of Art", text(row, R.id.txt_name));
		assertEquals("100 Fifth Street, Springfield", text(row, R.id.txt_vicinity));
		assertNotNull(((set_google_data) list.getAdapter().getItem(0)).get_icon());

		((Spinner) place.findViewById(R.id.map_type)).setSelection(
				Arrays.asList(place.getResources().getStringArray(R.array.map_type)).indexOf("park"));
		// Selects "park" by its position in the map_type array and searches by type, which returns
		// two parks.
		place.findViewById(R.id.btn_spinner_search).performClick();
		assertTrue(TestServer.idleUntil(() -> search.isEnabled() && list.getAdapter().getCount() == 2));
		assertEquals("North Beach Park", ((set_google_data) list.getAdapter().getItem(0)).get_name());
		assertEquals("Riverside Park", ((set_google_data) list.getAdapter().getItem(1)).get_name());

		list.performItemClick(null, 0, 0);
		// The picker's result is passed back to the form by hand, and the form shows " At - "
		// before the place name.
		shadowOf(form).receiveResult(open, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		assertEquals(" At - North Beach Park", share_photo.btn_location_name.getText().toString());
	}

	@Test
	public void tagPeopleOffersFollowingsAndFollowersAndTheFormCountsTheChecked() throws Exception {
		// One following, 2, and one follower, 3, give the list its two rows.
		ws.following_user("1", "1", "2");
		ws.following_user("1", "3", "1");
		share_photo form = Robolectric.setupActivity(share_photo.class);
		form.findViewById(R.id.btn_tag_people).performClick();
		Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
		tag_peopel people = Robolectric.buildActivity(tag_peopel.class, open).setup().get();
		ListView list = (ListView) people.findViewById(R.id.list_view);
		assertTrue(TestServer.idleUntil(() -> list.getAdapter().getCount() == 2));

		((EditText) people.findViewById(R.id.edt_search)).setText("car");
		// The search filters at once, with no wait.
		assertEquals(1, list.getAdapter().getCount());
		View carla = list.getAdapter().getView(0, null, list);
		carla.performClick();
		// Tapping a row adds its id to tag_people_list.
		assertEquals(Arrays.asList("3"), global_variable.tag_people_list);
		((EditText) people.findViewById(R.id.edt_search)).setText("bo");
		// bob's row, built on carla's reused view, must show as unselected, so the mark follows
		// the row's id and not the view.
		ImageView mark = (ImageView) list.getAdapter().getView(0, carla, list).findViewById(R.id.img_selected);
		assertEquals(R.drawable.right_unselected, shadowOf(((BitmapDrawable) mark.getDrawable()).getBitmap()).getCreatedFromResId());
		people.findViewById(R.id.btn_back).performClick();
		shadowOf(form).receiveResult(open, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
		// The form counts one tagged person.
		assertEquals("1", ((TextView) form.findViewById(R.id.btn_tag_total)).getText().toString());
	}

	@Test
	public void backWhileThePeopleAreFetchedLeavesQuietly() throws Exception {
		try (ServerSocket slow = new ServerSocket(0)) { // takes the fetch and answers nothing until closed
			global_variable.web_adress_global_path = "http://127.0.0.1:" + slow.getLocalPort() + "/webservice/";
			ActivityController<tag_peopel> people = Robolectric.buildActivity(tag_peopel.class).setup();
			people.get().findViewById(R.id.btn_back).performClick();
			// The activity is destroyed while the fetch is still waiting on the silent socket.
			people.pause().stop().destroy();
		}
		// The wait and idle give any late callback time to run after the socket closes.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void thePickedEmojiLandsInTheTitleOnce() throws Exception {
		ActivityController<share_photo> screen = Robolectric.buildActivity(share_photo.class).setup();
		screen.get().findViewById(R.id.smiley).performClick();
		EmojiSelection emoji = Robolectric.buildActivity(EmojiSelection.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) emoji.findViewById(R.id.grid_emoji);
		// Picking the emoji at position 2 finishes the picker.
		grid.performItemClick(null, 2, 2);
		assertTrue(emoji.isFinishing());
		screen.pause().stop().restart().resume();
		// Two trips back to the form must still leave exactly one emoji span in the title.
		screen.pause().stop().restart().resume();
		Editable title = share_photo.edt_picture_title.getText();
		assertEquals(1, title.getSpans(0, title.length(), ImageSpan.class).length);
	}

	@Test
	public void facebookUploadsWhenSwitchedOnOnly() throws Exception {
		share_photo form = Robolectric.setupActivity(share_photo.class);
		form.findViewById(R.id.btn_facebook_register).performClick();
		// The first click posts and shows one toast.
		assertTrue(TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 1));
		assertEquals(form.getString(R.string.photo_upload_successfully), ShadowToast.getTextOfLatestToast());
		// A second click switches it off, so no new toast appears after a wait.
		form.findViewById(R.id.btn_facebook_register).performClick();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());

		String token = form.getPreferences(Context.MODE_PRIVATE).getString("access_token", null);
		// The next form reuses the stored token, posts without a new sign-in and shows the fb_icon
		// drawable.
		share_photo next = Robolectric.setupActivity(share_photo.class); // signed in to Facebook before
		next.findViewById(R.id.btn_facebook_register).performClick();
		assertTrue(TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 2));
		assertEquals(token, next.getPreferences(Context.MODE_PRIVATE).getString("access_token", null));
		assertEquals(R.drawable.fb_icon, shadowOf(next.findViewById(R.id.Img_fb).getBackground()).getCreatedFromResId());
	}
}
