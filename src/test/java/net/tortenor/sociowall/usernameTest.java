/*
 * Exercises the profile screen, username, and the screens it leads to: the followers and following
 * lists, edit_profile, account_Setting and term_policy, and logout. A SocioWallServer runs for
 * each test with alice (1) signed in, and ws seeds data and reads results back from the server, so
 * the checks do not rest only on what a screen shows. Helpers set global_variable.temp_user_id
 * before creating a profile or list screen, and next() turns the intent a click started into a
 * running activity. Some tests point web_adress_global_path at a "down/" path to make requests
 * fail, then restore it. Native graphics mode gives the edit test's bitmaps real pixel sizes.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import sociowall.server.SocioWallServer;

// The profile screen and what it opens, against the web-service replacement (accounts: 1 alice, 2 bob, 3 carla, 4 dan).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class usernameTest {
	SocioWallServer server;
	/**
	 * Built with a null context and used only for direct server calls when seeding and checking.
	 */
	WebService ws = new WebService(null);

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		global_variable.user_id = "1";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static username profile(String userId) {
		// temp_user_id is set before the screen is created, so the new profile opens on that user.
		global_variable.temp_user_id = userId;
		return Robolectric.setupActivity(username.class);
	}

	// the screen the click started, running
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each click is matched once; the class is
		// asserted before the activity is built from that same intent, which keeps its extras.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	@Test
	public void followIsCountedAndListedAndUnfollowReversesIt() throws Exception {
		// carla (3) follows bob first, so bob starts with one follower and alice's button reads
		// "Follow".
		ws.following_user("1", "3", "2");
		username bob = profile("2");
		Button follow = (Button) bob.findViewById(R.id.btn_following);
		assertTrue(TestServer.idleUntil(() -> text(bob, R.id.txt_followers).equals("1") && follow.getText().toString().equals("Follow")));
		// a failed request leaves the button as it was, and the next tap does what it shows
		global_variable.web_adress_global_path = server.base() + "down/";
		follow.performClick();
		// The button becoming clickable again marks the failed request as finished, and only then
		// is the path restored.
		assertTrue(TestServer.idleUntil(() -> follow.isClickable()));
		global_variable.web_adress_global_path = server.base() + "webservice/";
		follow.performClick();
		// With alice added, the follower count goes from 1 to 2.
		assertTrue(TestServer.idleUntil(() -> follow.getText().toString().equals("Following") && text(bob, R.id.txt_followers).equals("2")));

		bob.findViewById(R.id.txt_followers).performClick();
		// The rows are set_follow_data items read straight from the adapter: alice first, then
		// carla.
		followers list = next(bob, followers.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		assertTrue(TestServer.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
		assertEquals("Alice Martin", ((set_follow_data) rows.getAdapter().getItem(0)).get_user_name());
		assertEquals("Carla Ruiz", ((set_follow_data) rows.getAdapter().getItem(1)).get_user_name());

		// A second tap unfollows; the server reporting status "0" from is_follow shows that the
		// change reached it, not just the button label.
		follow.performClick();
		assertTrue(TestServer.idleUntil(() -> follow.getText().toString().equals("Follow") && text(bob, R.id.txt_followers).equals("1")));
		assertEquals("0", new JSONArray(ws.is_follow("1", "2")).getJSONObject(0).getString("user_follow_status"));
	}

	@Test
	public void photosPageInAndAPrivateProfileShowsTheLockInstead() throws Exception {
		// Five photos for bob, all shown in gridview_icon while his profile is public.
		for (int i = 1; i <= 5; i++)
			TestPosts.upload("2", "Photo " + i, "image", "0", "");
		username bob = profile("2");
		assertTrue(TestServer.idleUntil(() -> bob.gridview_icon.getAdapter().getCount() == 5));
		assertEquals(View.GONE, bob.findViewById(R.id.img_profile_locked).getVisibility());

		// account_setting is sent while user_id is 2, so it changes bob's settings; the locked
		// profile below shows that these values make his photos private.
		global_variable.user_id = "2";
		ws.account_setting("yes", "yes", "");
		global_variable.user_id = "1";
		username locked = profile("2");
		// The photo count still reads 5, but the lock image is shown and the grid stays empty.
		assertTrue(TestServer.idleUntil(() -> text(locked, R.id.txt_photos).equals("5")));
		assertEquals(View.VISIBLE, locked.findViewById(R.id.img_profile_locked).getVisibility());
		assertEquals(0, locked.gridview_icon.getAdapter().getCount());
	}

	@Test
	public void ownProfileKeepsItsPhotosAfterAnothersIsOpened() throws Exception {
		TestPosts.upload("1", "Mine", "image", "0", "");
		TestPosts.upload("2", "Bob 1", "image", "0", "");
		TestPosts.upload("2", "Bob 2", "image", "0", "");
		username me = profile("1");
		// Each profile keeps its own adapter: after bob's two-photo profile opens, alice's grid
		// still has one row, and her list view also shows one.
		assertTrue(TestServer.idleUntil(() -> me.gridview_icon.getAdapter().getCount() == 1));
		username bob = profile("2");
		assertTrue(TestServer.idleUntil(() -> bob.gridview_icon.getAdapter().getCount() == 2));
		assertEquals(1, me.gridview_icon.getAdapter().getCount());
		me.findViewById(R.id.btn_list_view).performClick();
		assertEquals(1, me.gridview_list.getAdapter().getCount());
	}

	@Test
	public void listsShowThreeOfEachAndARowFollows() throws Exception {
		// dan (4) follows alice, bob and carla, and each follows him back; alice also follows bob,
		// which is why bob's row reads "Following".
		for (String id : new String[] { "1", "2", "3" }) {
			ws.following_user("1", "4", id);
			ws.following_user("1", id, "4");
		}
		ws.following_user("1", "1", "2");
		username dan = profile("4");
		// Waits for dan's following count of 3 before opening his list.
		assertTrue(TestServer.idleUntil(() -> text(dan, R.id.txt_following).equals("3")));
		dan.findViewById(R.id.txt_following_click).performClick();
		following list = next(dan, following.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		assertTrue(TestServer.idleUntil(() -> rows.getChildCount() == 3));
		String[] shown = new String[3];
		for (int i = 0; i < 3; i++)
			shown[i] = text(rows.getChildAt(i), R.id.txt_username) + " " + ((Button) rows.getChildAt(i).findViewById(R.id.btn_following)).getText();
		// The button labels show alice's follow state for each listed user, not dan's.
		assertArrayEquals(new String[] { "alice Follow", "bob Following", "carla Follow" }, shown);

		Button carla = (Button) rows.getChildAt(2).findViewById(R.id.btn_following);
		// The label changes at once, and the server then reports alice following carla.
		carla.performClick();
		assertEquals("Following", carla.getText().toString());
		assertEquals("1", new JSONArray(ws.is_follow("1", "3")).getJSONObject(0).getString("user_follow_status"));
		assertEquals("3", text(dan, R.id.txt_following)); // dan's count, not alice's

		// carla is dan's third follower, and her status reads "1" now that alice follows her.
		dan.findViewById(R.id.txt_followers_click).performClick();
		followers fans = next(dan, followers.class);
		ListView fanRows = (ListView) fans.findViewById(R.id.list);
		assertTrue(TestServer.idleUntil(() -> fanRows.getAdapter() != null && fanRows.getAdapter().getCount() == 3));
		assertEquals("carla", ((set_follow_data) fanRows.getAdapter().getItem(2)).get_user_username());
		assertEquals("1", ((set_follow_data) fanRows.getAdapter().getItem(2)).get_status());
	}

	@Test
	public void editedProfileShowsAndComesBackFromTheServer() throws Exception {
		username me = profile("1");
		// The edit screen opens only after the profile has shown alice's name, and it starts with
		// that name filled in.
		assertTrue(TestServer.idleUntil(() -> text(me, R.id.txt_name).equals("Alice Martin")));
		me.findViewById(R.id.btn_edit_profil).performClick();
		edit_profile edit = next(me, edit_profile.class);
		EditText name = (EditText) edit.findViewById(R.id.edt_name), login = (EditText) edit.findViewById(R.id.edt_username);
		assertEquals("Alice Martin", name.getText().toString());

		// a camera photo is shown (and sent) at 1024 pixels a side; then a small picture is picked instead
		assertEquals(1024, pick(edit, 2048, 1536).getWidth());
		pick(edit, 40, 30);

		// A username that bob already holds is refused with a toast, and the edit screen starts
		// nothing.
		login.setText("bob");
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(TestServer.idleUntil(() -> "This username is taken".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(edit).getNextStartedActivity());

		name.setText("Alice M.");
		login.setText("alice_m");
		((EditText) edit.findViewById(R.id.edt_user_info)).setText("Painter");
		// Valid edits finish the edit screen and start username, which shows the saved name,
		// username and text and a picture 40 pixels wide; the stored username preference changes
		// too.
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(TestServer.idleUntil(() -> edit.isFinishing()));
		username saved = next(edit, username.class);
		assertTrue(TestServer.idleUntil(() -> text(saved, R.id.txt_user_info).equals("Painter")));
		assertEquals("Alice M.", text(saved, R.id.txt_name));
		assertEquals("alice_m", text(saved, R.id.txt_username));
		assertEquals(40, ((BitmapDrawable) ((ImageView) saved.findViewById(R.id.img_user_profil_pic)).getDrawable()).getBitmap().getWidth());
		assertEquals("alice_m", new shareprefenc(saved).getuser_username());
	}

	// the picture the picker gives back, as the edit screen decoded it
	static Bitmap pick(edit_profile edit, int w, int h) {
		// The picture is encoded as a w by h PNG under a content Uri that differs for each width,
		// and a tap on the picture starts the picker.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/" + w);
		shadowOf(edit.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
		edit.findViewById(R.id.img_user_profil_pic).performClick();
		// receiveResult returns RESULT_OK with the Uri to the intent the tap started, as a real
		// picker would, and edit.profile_pic then holds the decoded bitmap.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		return edit.profile_pic;
	}

	@Test
	public void settingsAndFollowThatFailedToLoadAreNotChangedByATap() throws Exception {
		// With the "down/" path both screens fail to load, and their progress dialogs closing
		// marks the end of those failed loads.
		global_variable.web_adress_global_path = server.base() + "down/";
		account_Setting settings = Robolectric.setupActivity(account_Setting.class);
		assertTrue(TestServer.idleUntil(() -> !settings.progressDialog.isShowing()));
		username bob = profile("2");
		assertTrue(TestServer.idleUntil(() -> !bob.progressDialog.isShowing()));
		// Once the path is restored, the taps reach the server, but controls whose state never
		// loaded must change nothing: push stays "yes", photo_status stays "no" and alice still
		// does not follow bob.
		global_variable.web_adress_global_path = server.base() + "webservice/";
		settings.findViewById(R.id.btn_push_notification).performClick();
		settings.findViewById(R.id.btn_photo_private).performClick();
		bob.findViewById(R.id.btn_following).performClick();
		assertTrue(TestServer.idleUntil(() -> bob.findViewById(R.id.btn_following).isClickable()));
		// The key includes a trailing space, and JSONObject matches keys exactly, so the space
		// must stay.
		assertEquals("yes", user_detail("1").getString("Push_notification_status "));
		assertEquals("no", user_detail("1").getString("photo_status"));
		assertEquals("0", new JSONArray(ws.is_follow("1", "2")).getJSONObject(0).getString("user_follow_status"));
	}

	// the follower (and following) screens opened earlier keep their own rows when another is opened
	@Test
	public void followListsKeepTheirRowsWhenAnotherIsOpened() throws Exception {
		// In each pair the first id follows the second: carla follows bob, and alice, bob and
		// carla follow dan.
		for (String pair : new String[] { "3 2", "1 4", "2 4", "3 4" })
			ws.following_user("1", pair.split(" ")[0], pair.split(" ")[1]);
		// All four list screens are opened before any count is checked, so each adapter must still
		// hold its own rows: dan has 3 followers, bob has 1 follower (carla), bob follows 1 user
		// and carla follows 2.
		ListView bobs = rows(followers.class, "2"), dans = rows(followers.class, "4");
		ListView carla_follows = rows(following.class, "3"), bob_follows = rows(following.class, "2");
		assertEquals(3, dans.getAdapter().getCount());
		assertEquals(1, bob_follows.getAdapter().getCount());
		assertEquals(1, bobs.getAdapter().getCount());
		assertEquals("carla", ((set_follow_data) bobs.getAdapter().getItem(0)).get_user_username());
		assertEquals(2, carla_follows.getAdapter().getCount());
	}

	static ListView rows(Class<? extends followers> type, String userId) throws Exception {
		// Accepts followers or a subclass such as following, and waits only for an adapter to be
		// set, not for a row count.
		global_variable.temp_user_id = userId;
		ListView rows = (ListView) Robolectric.setupActivity(type).findViewById(R.id.list);
		assertTrue(TestServer.idleUntil(() -> rows.getAdapter() != null));
		return rows;
	}

	@Test
	public void settingsAreKeptAndLogoutSignsOut() throws Exception {
		// A stored user id is set so that logout has a session to clear.
		new shareprefenc(RuntimeEnvironment.getApplication()).setuser_id("1");
		username me = profile("1");
		me.findViewById(R.id.btn_setting).performClick();
		account_Setting settings = next(me, account_Setting.class);
		// String_push_noti reading "yes" shows the settings have loaded before the toggles are
		// tapped.
		assertTrue(TestServer.idleUntil(() -> "yes".equals(settings.String_push_noti)));
		settings.findViewById(R.id.btn_photo_private).performClick();
		// Each toggle is checked on the server: the private switch sets photo_status to "yes", and
		// the push switch sets push to "no".
		assertTrue(TestServer.idleUntil(() -> "yes".equals(user_detail("1").optString("photo_status"))));
		settings.findViewById(R.id.btn_push_notification).performClick();
		assertTrue(TestServer.idleUntil(() -> "no".equals(user_detail("1").optString("Push_notification_status "))));
		settings.findViewById(R.id.btn_back).performClick();
		assertTrue(settings.isFinishing());

		me.findViewById(R.id.btn_setting).performClick();
		account_Setting again = next(me, account_Setting.class);
		// The reopened settings read the saved values back: the private switch is drawn with the
		// "on" drawable and push is "no".
		assertTrue(TestServer.idleUntil(() -> again.String_private_pic != null));
		assertEquals(R.drawable.on, shadowOf(again.findViewById(R.id.btn_photo_private).getBackground()).getCreatedFromResId());
		assertEquals("no", again.String_push_noti);
		again.findViewById(R.id.btn_term).performClick();
		next(again, term_policy.class);
		// Logout finishes the settings screen, starts signin and clears the stored user id.
		again.findViewById(R.id.btn_logout).performClick();
		assertTrue(TestServer.idleUntil(() -> again.isFinishing()));
		next(again, signin.class);
		assertEquals("", new shareprefenc(again).getuser_id());
	}

	JSONObject user_detail(String userId) {
		// Returns the user_detail object of the profile response, or an empty object on any
		// failure, so optString in a wait gives an empty string instead of throwing.
		try {
			return new JSONArray(ws.getprofil_informatioin(userId)).getJSONObject(0).getJSONObject("user_detail");
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
