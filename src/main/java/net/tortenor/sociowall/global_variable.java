/*
 * Holds app-wide state as public static fields that screens read and write directly. Strings and
 * lists start initialised, while most Bitmap and array fields stay null until some screen fills
 * them. Being static, every value lasts only as long as the app process.
 */
package net.tortenor.sociowall;

import java.util.ArrayList;

import android.graphics.Bitmap;

public class global_variable {

	// settings: the web service and its uploaded files (runs and tests point them at this machine)
	public static String web_adress_global_path = "http://sociowall.example/webservice/";
	public static String web_adress_image_download = "http://sociowall.example/uploads/";
	public static String google_map_web_apikey = "";
	public static String google_place_path = "https://maps.googleapis.com/maps/api/place/";
	public static String xmpp_host = "talk.google.com";

	public static String PUSH_NOTIFICATION_REGISTERATION_ID;
	/**
	 * Used by following as the signed-in user's id, passed first to webservices.second_following.
	 */
	public static String user_id = "";
	public static String user_name;
	public static String user_username;
	public static String user_email_id;
	public static Bitmap user_profilpic;
	/**
	 * Id of the profile being viewed, passed to second_following after user_id.
	 */
	public static String temp_user_id = "";
	/**
	 * camera_layout.go_back maps "2", "3", "4" and "8" to specific pages and any other value to
	 * home; the default "1" therefore leads home.
	 */
	public static String page_path_count = "1";

	public static String Temp_photo_id;
	public static Bitmap Temp_photo_image;
	public static String Temp_home_set_data_comment_position;
	public static ArrayList<home_set_data> set_data = new ArrayList<home_set_data>();
	public static ArrayList<Integer> home_listview_photo_id_contain = new ArrayList<Integer>();
	public static ArrayList<tagged_user_data> home_tagged_arraylist = new ArrayList<tagged_user_data>();
	public static int home__services_thread = 0;
	public static String tag_people_thread_count = "0";

	public static ArrayList<Bitmap> explore_images_download = new ArrayList<Bitmap>();
	public static ArrayList<String> explore_images_id = new ArrayList<String>();
	public static ArrayList<String> explore_images_user_id = new ArrayList<String>();
	public static ArrayList<String> explore_images_type = new ArrayList<String>();
	public static ArrayList<Bitmap> downloaded_image = new ArrayList<Bitmap>();

	public static ArrayList<String> comment_image_name = new ArrayList<String>();
	public static ArrayList<Bitmap> comment_image_image = new ArrayList<Bitmap>();

	public static String fb_descr;
	public static Bitmap fb_bitmap;
	public static int TWITTER_ICON_SELECTED;
	/**
	 * Starts at 0. PrepareRequestTokenActivity changes 99 to 9 after a successful Twitter sign-in.
	 */
	public static int TWITTER_LOGIN_SWITCH_PAGE;

	public static String[] my_ids, msg_user_id, msg_to_user_id, msg_username, msg_to_username, msg_to_userImage_name,
			msg_userImage_name, msg_image, msg_time;
	public static Bitmap[] msg_image_bitmap, msg_userImage, msg_to_userImage;
	public static String[] comment_id, comment_username, comment_time, comment_commnet, comment_userImage_name;
	public static Bitmap[] comment_userImage;

	public static String[] temp_user_ids, temp_user_name, temp_user_username, temp_user_image;
	public static Bitmap[] temp_image;
	public static ArrayList<String> folloing_checked_list = new ArrayList<String>();
	public static ArrayList<String> tag_people_list = new ArrayList<String>();

	/**
	 * camera_layout puts a picked or captured photo here for image_effect_new, and sets it to null
	 * for a video.
	 */
	public static Bitmap edit_image_ready_to_upload;
	/**
	 * For a video, camera_layout stores the frame at time 0 here.
	 */
	public static Bitmap upload_thumbnail_image;
	public static Bitmap upload_image;
	public static String name;
	/**
	 * camera_layout stores the chosen video's file path here before opening DirectShare.
	 */
	public static String Video_path;
	public static Bitmap share_bitmap;
	public static String share_desc;
	public static String coloas_page_number;
	public static ArrayList<Bitmap> selected_photo = new ArrayList<Bitmap>();

	public static boolean is_search_location;
	public static double map_lat, map_lng;
}
