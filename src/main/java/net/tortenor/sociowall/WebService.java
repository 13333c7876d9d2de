/*
 * Client for the app's server and for plain URL and image downloads. The form methods build a
 * field list with pairs(), or take the caller's list, and hand it to post(), which writes the
 * encoded form and reads the reply through read(). google_map_data and the bitmap loaders open a
 * URL directly instead. Some methods read the session from global_variable (user_id,
 * Temp_photo_id, the upload bitmaps) rather than from parameters, so those must be set before the
 * call. No method here throws: a failure comes back as an empty string or a null bitmap.
 */
package net.tortenor.sociowall;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class WebService {
	// Every call POSTs a UTF-8 form (application/x-www-form-urlencoded) to global_variable.web_adress_global_path
	// + the method's name; the fields are named as in each method below. It answers the body, or "" on failure.

	public WebService(Context context) {
	}

	public String user_login(String username, String password, String notification_api_id) {
		return post("user_login", pairs("username", username, "password", password, "notification_api_id", notification_api_id));
	}

	public String stay_login_info(String user_id) {
		return post("stay_login_info", pairs("user_id", user_id));
	}

	public String user_logout(String user_id) {
		return post("user_logout", pairs("user_id", user_id));
	}

	public String user_dheshboad(String user_id) {
		return post("user_dheshboad", pairs("user_id", user_id));
	}

	public String getprofil_informatioin(String user_id) {
		return post("getprofil_informatioin", pairs("user_id", user_id));
	}

	public String is_follow(String user_id, String follow_user_id) {
		return post("is_follow", pairs("user_id", user_id, "follow_user_id", follow_user_id));
	}

	public String following_user(String status, String user_id, String follow_user_id) {
		return post("following_user", pairs("status", status, "user_id", user_id, "follow_user_id", follow_user_id));
	}

	public String second_following(String login_user_id, String user_id) {
		return post("second_following", pairs("login_user_id", login_user_id, "user_id", user_id));
	}

	public String user_followers(String login_user_id, String user_id) {
		return post("user_followers", pairs("login_user_id", login_user_id, "user_id", user_id));
	}

	public String edit_profile(String user_id, String name, String username, String user_info, Bitmap image) {
		List<NameValuePair> params = pairs("user_id", user_id, "name", name, "username", username, "user_info", user_info);
		// With a non-null image the bitmap is compressed to JPEG at quality 100 and Base64 encoded
		// with NO_WRAP, so the field is one line with no line breaks; post() then URL-encodes it
		// like any other field. A null image sends no image field at all.
		if (image != null) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
			params.add(new BasicNameValuePair("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
		}
		return post("edit_profile", params);
	}

	/**
	 * user_id is taken from global_variable.user_id, not from a parameter, so it must already hold
	 * the signed-in user.
	 */
	public String account_setting(String photo_status, String push_notification_status, String paypal_email) {
		return post("account_setting", pairs("user_id", global_variable.user_id, "photo_status", photo_status,
				"push_notification_status", push_notification_status, "paypal_email", paypal_email));
	}

	public String forgot_password(String email) {
		return post("forgot_password", pairs("email", email));
	}

	public String photo_like(String photo_id, String status, String user_id) {
		return post("photo_like", pairs("photo_id", photo_id, "status", status, "user_id", user_id));
	}

	public String photo_unlike(String photo_id, String status, String user_id) {
		return post("photo_unlike", pairs("photo_id", photo_id, "status", status, "user_id", user_id));
	}

	/**
	 * This call and get_comment_Detail read global_variable.Temp_photo_id, so the caller must set
	 * it to the photo before the request.
	 */
	public String get_photo_detail() {
		return post("get_photo_detail", pairs("photo_id", global_variable.Temp_photo_id, "user_id", global_variable.user_id));
	}

	public String get_comment_Detail() {
		return post("get_comment_Detail", pairs("photo_id", global_variable.Temp_photo_id, "user_id", global_variable.user_id));
	}

	public String photo_comment(String user_id, String photo_user_id, String photo_id, String comment) {
		return post("photo_comment", pairs("user_id", user_id, "photo_user_id", photo_user_id, "photo_id", photo_id, "comment", comment));
	}

	public String my_portpoli_photos() {
		return post("my_portpoli_photos", pairs("user_id", global_variable.user_id));
	}

	public String single_photo_purchase(String photo_id, String photo_user_id, String price) {
		return post("single_photo_purchase", pairs("photo_id", photo_id, "photo_user_id", photo_user_id, "price", price));
	}

	public String report_photo(String photo_id, String report) {
		return post("report_photo", pairs("photo_id", photo_id, "report", report));
	}

	public String search_user(String search, String type) {
		return post("search_user", pairs("search", search, "type", type));
	}

	public String photo_hash_tag(String tag) {
		return post("photo_hash_tag", pairs("tag", tag));
	}

	public String update_news() {
		return post("update_news", pairs("user_id", global_variable.user_id));
	}

	public String user_album_list(String user_id) {
		return post("user_album_list", pairs("user_id", user_id));
	}

	public String user_album_share(ArrayList<NameValuePair> nameValuePairs) {
		// a video (edit_image_ready_to_upload null) sends its picture
		Bitmap picture = global_variable.edit_image_ready_to_upload != null ? global_variable.edit_image_ready_to_upload : global_variable.upload_thumbnail_image;
		// With both bitmaps null, no image field is sent. The image is added to the caller's own
		// list, so that list grows on every call, and reusing it sends the image twice.
		if (picture != null) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
			nameValuePairs.add(new BasicNameValuePair("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
		}
		return post("user_album_share", nameValuePairs);
	}

	public String user_block(ArrayList<NameValuePair> nameValuePairs) {
		// login_user_id is appended to the caller's list, changing it; a second call with the same
		// list posts the field twice.
		nameValuePairs.add(new BasicNameValuePair("login_user_id", global_variable.user_id));
		return post("user_block", nameValuePairs);
	}

	public String user_post_comment_list(String user_id, String to_user_id, String photo_id) {
		return post("user_post_comment_list", pairs("user_id", user_id, "to_user_id", to_user_id, "photo_id", photo_id));
	}

	public String user_post_comment_photo(ArrayList<NameValuePair> nameValuePairs) {
		return post("user_post_comment_photo", nameValuePairs);
	}

	public String google_map_data(String url) {
		try {
			// This is a plain GET of the full URL given, not the server path. The body is read as
			// UTF-8, and any failure gives an empty string.
			return read(new URL(url).openStream());
		} catch (Exception e) {
			return "";
		}
	}

	public Bitmap loadBitmap(String name) {
		// name is appended to global_variable.web_adress_image_download as it is, with no
		// encoding; loadshareBitmap builds exactly the same URL.
		return loadBitmap_google(global_variable.web_adress_image_download + name);
	}

	public Bitmap loadshareBitmap(String name) {
		return loadBitmap_google(global_variable.web_adress_image_download + name);
	}

	public Bitmap loadBitmap_google(String url) {
		// try-with-resources closes the stream on both paths. null comes back when the download
		// fails or when BitmapFactory cannot decode the bytes.
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Fields go in name, value order: pairs("a", x, "b", y) gives a=x and b=y. An odd count throws
	 * ArrayIndexOutOfBoundsException at fields[i + 1]. The result is a mutable ArrayList, which
	 * edit_profile relies on to add its image.
	 */
	private List<NameValuePair> pairs(String... fields) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i < fields.length; i += 2)
			list.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		return list;
	}

	private String post(String method, List<NameValuePair> params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(global_variable.web_adress_global_path + method).openConnection();
			// setDoOutput(true) turns the request into a POST that carries the body written below.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			// URLEncodedUtils.format joins the pairs as name=value separated by &,
			// percent-encoding them in UTF-8.
			out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
			out.close();
			// getInputStream throws for HTTP error statuses, so a 4xx or 5xx reply also ends in
			// the empty string, just like a network failure.
			return read(connection.getInputStream());
		} catch (Exception e) {
			return "";
		}
	}

	private String read(InputStream in) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// read gives -1 only at the end of the stream, so the loop copies every chunk of up to
			// 4096 bytes; the finally closes the stream even when a read throws.
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
		} finally {
			in.close();
		}
		return body.toString("UTF-8");
	}
}
