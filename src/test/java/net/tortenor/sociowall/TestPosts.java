package net.tortenor.sociowall;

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

// For tests: a post as share_photo uploads it (its multipart form) to the web-service replacement; answers its photo_id.
public class TestPosts {

	public static String upload(String userId, String title, String type, String price, String category) throws Exception {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		String[] fields = { "user_id", userId, "title", title, "uploaded_type", type, "price", price,
				"add_to_market", price.equals("0") ? "no" : "yes", "category", category };
		for (int i = 0; i < fields.length; i += 2)
			entity.addPart(fields[i], new StringBody(fields[i + 1]));
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		entity.addPart("image", new ByteArrayBody(type.equals("video") ? new byte[] { 0, 0, 0, 24 } : picture.toByteArray(),
				type.equals("video") ? "clip.mp4" : "camera.jpg"));
		if (type.equals("video"))
			entity.addPart("thumbImage", new ByteArrayBody(picture.toByteArray(), "thumb.jpg"));
		HttpPost post = new HttpPost(global_variable.web_adress_global_path + "user_photo_upload/");
		post.setEntity(entity);
		return new JSONArray(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity())).getJSONObject(0).getString("photo_id");
	}
}
