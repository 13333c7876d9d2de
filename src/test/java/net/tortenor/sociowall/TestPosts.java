/*
 * Sends a post to the server's user_photo_upload endpoint as the app's share screen does. It
 * builds a browser-compatible multipart form from name/value pairs plus the picture parts, then
 * reads back the first object of the JSON array reply. It asserts that the status is "1" and
 * answers the photo_id. The short overload supplies a small black JPEG.
 */
package net.tortenor.sociowall;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

// For tests: a post as share_photo uploads it (its multipart form) to the web-service replacement; answers its photo_id.
public class TestPosts {

	public static String upload(String userId, String title, String type, String price, String category) throws Exception {
		// The default picture is an 8 x 6 black JPEG.
		return upload(picture(8, 6, "jpg"), userId, title, type, price, category);
	}

	// the same with the picture's bytes and more fields: name, value, ... (latitude, tagged_user_id[], ...)
	public static String upload(byte[] picture, String userId, String title, String type, String price, String category, String... more)
			throws Exception {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		// Name/value pairs. add_to_market is derived from price: "0" gives "no", and any other
		// value, such as "5", gives "yes".
		String[] fields = { "user_id", userId, "title", title, "uploaded_type", type, "price", price,
				"add_to_market", price.equals("0") ? "no" : "yes", "category", category };
		// Extra pairs are added after the fixed ones with the same pairing; an odd-length list
		// throws ArrayIndexOutOfBoundsException.
		for (String[] list : new String[][] { fields, more })
			for (int i = 0; i < list.length; i += 2)
				entity.addPart(list[i], new StringBody(list[i + 1]));
		// For a video, the image part carries fixed bytes named clip.mp4 and the picture goes in a
		// separate thumbImage part.
		entity.addPart("image", new ByteArrayBody(type.equals("video") ? new byte[] { 0, 0, 0, 24 } : picture,
				type.equals("video") ? "clip.mp4" : "camera.jpg"));
		if (type.equals("video"))
			entity.addPart("thumbImage", new ByteArrayBody(picture, "thumb.jpg"));
		// TestServer.start must have set this address first, otherwise the request goes to the
		// app's own configured host.
		HttpPost post = new HttpPost(global_variable.web_adress_global_path + "user_photo_upload/");
		post.setEntity(entity);
		JSONObject reply = new JSONArray(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity())).getJSONObject(0);
		assertEquals("1", reply.getString("status"));
		return reply.getString("photo_id");
	}

	// a black w x h picture in the format ("jpg", "png")
	public static byte[] picture(int w, int h, String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new TYPE_INT_RGB image is all zeros, hence black. If ImageIO has no writer for the
		// format, write returns false and the array stays empty.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, out);
		return out.toByteArray();
	}
}
