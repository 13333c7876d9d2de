package net.tortenor.sociowall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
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
	WebService ws = new WebService(null);

	@Before
	public void startServer() throws Exception {
		server = SocioWallServer.start(0);
		global_variable.web_adress_global_path = server.base() + "webservice/";
		global_variable.web_adress_image_download = server.base() + "uploads/";
		global_variable.user_id = "1";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static username profile(String userId) {
		global_variable.temp_user_id = userId;
		return Robolectric.setupActivity(username.class);
	}

	// the screen the click started, running
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	void upload(String userId, String title) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		String[] fields = { "user_id", userId, "title", title, "uploaded_type", "image", "category", "" };
		for (int i = 0; i < fields.length; i += 2)
			entity.addPart(fields[i], new StringBody(fields[i + 1]));
		entity.addPart("image", new ByteArrayBody(new byte[] { 1, 2, 3 }, "camera.jpg"));
		HttpPost post = new HttpPost(global_variable.web_adress_global_path + "user_photo_upload/");
		post.setEntity(entity);
		new DefaultHttpClient().execute(post).getEntity().consumeContent();
	}

	@Test
	public void followIsCountedAndListedAndUnfollowReversesIt() throws Exception {
		ws.following_user("1", "3", "2");
		username bob = profile("2");
		Button follow = (Button) bob.findViewById(R.id.btn_following);
		waitFor(() -> text(bob, R.id.txt_followers).equals("1") && follow.getText().toString().equals("Follow"));
		// a failed request leaves the button as it was, and the next tap does what it shows
		global_variable.web_adress_global_path = server.base() + "down/";
		follow.performClick();
		waitFor(() -> follow.isClickable());
		global_variable.web_adress_global_path = server.base() + "webservice/";
		follow.performClick();
		waitFor(() -> follow.getText().toString().equals("Following") && text(bob, R.id.txt_followers).equals("2"));

		bob.findViewById(R.id.txt_followers).performClick();
		followers list = next(bob, followers.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		assertEquals("Alice Martin", ((set_follow_data) rows.getAdapter().getItem(0)).get_user_name());
		assertEquals("Carla Ruiz", ((set_follow_data) rows.getAdapter().getItem(1)).get_user_name());

		follow.performClick();
		waitFor(() -> follow.getText().toString().equals("Follow") && text(bob, R.id.txt_followers).equals("1"));
		assertEquals("0", new JSONArray(ws.is_follow("1", "2")).getJSONObject(0).getString("user_follow_status"));
	}

	@Test
	public void photosPageInAndAPrivateProfileShowsTheLockInstead() throws Exception {
		for (int i = 1; i <= 5; i++)
			upload("2", "Photo " + i);
		username bob = profile("2");
		waitFor(() -> bob.gridview_icon.getAdapter().getCount() == 5);
		assertEquals(View.GONE, bob.findViewById(R.id.img_profile_locked).getVisibility());

		global_variable.user_id = "2";
		ws.account_setting("yes", "yes", "");
		global_variable.user_id = "1";
		username locked = profile("2");
		waitFor(() -> text(locked, R.id.txt_photos).equals("5"));
		assertEquals(View.VISIBLE, locked.findViewById(R.id.img_profile_locked).getVisibility());
		assertEquals(0, locked.gridview_icon.getAdapter().getCount());
	}

	@Test
	public void listsShowThreeOfEachAndARowFollows() throws Exception {
		for (String id : new String[] { "1", "2", "3" }) {
			ws.following_user("1", "4", id);
			ws.following_user("1", id, "4");
		}
		ws.following_user("1", "1", "2");
		username dan = profile("4");
		waitFor(() -> text(dan, R.id.txt_following).equals("3"));
		dan.findViewById(R.id.txt_following_click).performClick();
		following list = next(dan, following.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		waitFor(() -> rows.getChildCount() == 3);
		String[] shown = new String[3];
		for (int i = 0; i < 3; i++)
			shown[i] = text(rows.getChildAt(i), R.id.txt_username) + " " + ((Button) rows.getChildAt(i).findViewById(R.id.btn_following)).getText();
		assertArrayEquals(new String[] { "alice Follow", "bob Following", "carla Follow" }, shown);

		Button carla = (Button) rows.getChildAt(2).findViewById(R.id.btn_following);
		carla.performClick();
		assertEquals("Following", carla.getText().toString());
		assertEquals("1", new JSONArray(ws.is_follow("1", "3")).getJSONObject(0).getString("user_follow_status"));

		dan.findViewById(R.id.txt_followers_click).performClick();
		followers fans = next(dan, followers.class);
		ListView fanRows = (ListView) fans.findViewById(R.id.list);
		waitFor(() -> fanRows.getAdapter() != null && fanRows.getAdapter().getCount() == 3);
		assertEquals("carla", ((set_follow_data) fanRows.getAdapter().getItem(2)).get_user_username());
		assertEquals("1", ((set_follow_data) fanRows.getAdapter().getItem(2)).get_status());
	}

	@Test
	public void editedProfileShowsAndComesBackFromTheServer() throws Exception {
		username me = profile("1");
		waitFor(() -> text(me, R.id.txt_name).equals("Alice Martin"));
		me.findViewById(R.id.btn_edit_profil).performClick();
		edit_profile edit = next(me, edit_profile.class);
		EditText name = (EditText) edit.findViewById(R.id.edt_name), login = (EditText) edit.findViewById(R.id.edt_username);
		assertEquals("Alice Martin", name.getText().toString());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(edit.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		edit.findViewById(R.id.img_user_profil_pic).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));

		login.setText("bob");
		edit.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "This username is taken".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(edit).getNextStartedActivity());

		name.setText("Alice M.");
		login.setText("alice_m");
		((EditText) edit.findViewById(R.id.edt_user_info)).setText("Painter");
		edit.findViewById(R.id.btn_save).performClick();
		waitFor(() -> edit.isFinishing());
		username saved = next(edit, username.class);
		waitFor(() -> text(saved, R.id.txt_user_info).equals("Painter"));
		assertEquals("Alice M.", text(saved, R.id.txt_name));
		assertEquals("alice_m", text(saved, R.id.txt_username));
		assertEquals(40, ((BitmapDrawable) ((ImageView) saved.findViewById(R.id.img_user_profil_pic)).getDrawable()).getBitmap().getWidth());
		assertEquals("alice_m", new shareprefenc(saved).getuser_username());
	}

	@Test
	public void settingsAreKeptAndLogoutSignsOut() throws Exception {
		new shareprefenc(RuntimeEnvironment.getApplication()).setuser_id("1");
		username me = profile("1");
		me.findViewById(R.id.btn_setting).performClick();
		account_Setting settings = next(me, account_Setting.class);
		waitFor(() -> "yes".equals(settings.String_push_noti));
		settings.findViewById(R.id.btn_photo_private).performClick();
		waitFor(() -> "yes".equals(user_detail("1").optString("photo_status")));
		settings.findViewById(R.id.btn_push_notification).performClick();
		waitFor(() -> "no".equals(user_detail("1").optString("Push_notification_status ")));
		settings.findViewById(R.id.btn_back).performClick();
		assertTrue(settings.isFinishing());

		me.findViewById(R.id.btn_setting).performClick();
		account_Setting again = next(me, account_Setting.class);
		waitFor(() -> again.String_private_pic != null);
		assertEquals(R.drawable.on, shadowOf(again.findViewById(R.id.btn_photo_private).getBackground()).getCreatedFromResId());
		assertEquals("no", again.String_push_noti);
		again.findViewById(R.id.btn_term).performClick();
		next(again, term_policy.class);
		again.findViewById(R.id.btn_logout).performClick();
		waitFor(() -> again.isFinishing());
		next(again, signin.class);
		assertEquals("", new shareprefenc(again).getuser_id());
	}

	JSONObject user_detail(String userId) {
		try {
			return new JSONArray(ws.getprofil_informatioin(userId)).getJSONObject(0).getJSONObject("user_detail");
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
