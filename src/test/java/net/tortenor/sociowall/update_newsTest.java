package net.tortenor.sociowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import sociowall.server.SocioWallServer;

// The news screen (update_news) against the web-service replacement: alice (1) posted a photo and follows bob (2) and
// carla (3); bob follows her, carla follows her, bob likes her photo. Alice is signed in.
// (update_news pairs the news and follow lists row by row, so alice follows the two who act: both lists hold the same three.)
@RunWith(RobolectricTestRunner.class)
public class update_newsTest {
	SocioWallServer server;
	String photo;

	@Before
	public void startServer() throws Exception {
		server = SocioWallServer.start(0);
		global_variable.web_adress_global_path = server.base() + "webservice/";
		global_variable.web_adress_image_download = server.base() + "uploads/";
		photo = upload("1");
		WebService ws = new WebService(null);
		ws.following_user("1", "1", "2");
		ws.following_user("1", "1", "3");
		ws.following_user("1", "2", "1");
		ws.following_user("1", "3", "1");
		ws.photo_like(photo, "1", "2");
		global_variable.user_id = "1";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// posts the multipart form share_photo sends, with a real JPEG; answers the new post's id
	static String upload(String userId) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		String[] fields = { "user_id", userId, "title", "sunset", "uploaded_type", "image", "add_to_market", "no" };
		for (int i = 0; i < fields.length; i += 2)
			entity.addPart(fields[i], new StringBody(fields[i + 1]));
		entity.addPart("image", new ByteArrayBody(jpeg.toByteArray(), "camera.jpg"));
		HttpPost post = new HttpPost(global_variable.web_adress_global_path + "user_photo_upload/");
		post.setEntity(entity);
		return new JSONArray(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity())).getJSONObject(0).getString("photo_id");
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newsShowsFollowsAndLikesLoadsMoreAtTheEndAndRowsOpenThePhotoAndTheProfile() throws Exception {
		Activity a = Robolectric.buildActivity(update_news.class).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.list_view);
		waitFor(() -> grid.getChildCount() == 3); // two at first, the third once the end of the list shows
		a.findViewById(R.id.btn_news).performClick();
		waitFor(() -> grid.getAdapter() instanceof cursor_update_news && grid.getChildCount() == 3);
		View like = grid.getChildAt(0), follow = grid.getChildAt(1);
		assertEquals("Bob Stone", text(like, R.id.txt_name));
		assertEquals(a.getString(R.string.like_Your_Photo), text(like, R.id.txt_status));
		assertEquals("Carla Ruiz", text(follow, R.id.txt_name));
		assertEquals(a.getString(R.string.starts_following_you), text(follow, R.id.txt_status));
		assertEquals(View.GONE, follow.findViewById(R.id.img_photo_holder).getVisibility());

		View thumbnail = like.findViewById(R.id.img_photo_holder);
		assertEquals(View.VISIBLE, thumbnail.getVisibility());
		thumbnail.performClick();
		assertEquals(comment_page.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(photo, global_variable.Temp_photo_id);
		grid.getChildAt(2).findViewById(R.id.txt_name).performClick();
		assertEquals(username.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("2", global_variable.temp_user_id);
	}
}
