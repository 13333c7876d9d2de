/*
 * Builds each row of a photo and video feed list from the shared global_variable.set_data list. A
 * row shows the poster, the media, the liker names, the like and unlike state, the comments, the
 * hashtags and the share buttons. getView does all the work: it inflates a row, fills a ViewHolder
 * and reads the like flags and liker lists into fields through HomeScreenViewActivity getters. It
 * then binds the post data and installs click listeners that capture the row position. Those
 * listeners change the same flag lists and data items, update the row's views at once, and send
 * the change to the server through asynch_like, asynch_dislike or an inline task. Screens opened
 * from a row receive the chosen user or photo id through global_variable fields, which are set
 * before startActivity.
 */
package net.tortenor.sociowall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.twitter.com.PrepareRequestTokenActivity;
import com.twitter.com.TwitterUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * getView indexes set_data and every flag and name list with the same position, so they are
 * expected to line up item by item. An index missing from any of them throws inside a try, and
 * that part of the row stays unbound.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("ViewHolder")
@SuppressWarnings({ "rawtypes", "deprecation", "unchecked" })
public class CopyOfLoadHomeView_HeaderViewAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context, context_adp;
	Activity activity_adp;
	WebService webservices_adp;
	HomeScreenViewActivity hm_adp;
	// Per-position flags where 1 means set and 0 means not set, plus per-position like totals.
	// They are loaded in getView and then read and overwritten by the like and unlike click
	// handlers, which capture these same list objects.
	ArrayList<Integer> get_like_status_list, get_unlike_status_list,
			get_totallike_list;
	// One string per position: liker names joined by commas, and the matching user ids joined in
	// the same order.
	ArrayList<String> get_likename_list_userid, get_likename_list;
	// Static, so it is shared by every adapter instance. Each row bound with a hashtag prepends
	// its text here, so a row that is bound twice adds its text twice.
	public static ArrayList<String> messagesList = new ArrayList<String>();
	// Holds only the most recently started profile-thumbnail task; each new task replaces the
	// reference.
	AsyncTask head_thread;
	decleare_globaly decleare_globaly_adp;
	String txtStr_userid, txtStr;

	// View references for one row, filled by findViewById in getView and attached as the row's tag
	// at the end of it.
	public static class ViewHolder {
		int previousTop = 0;
		TextView txt_hashtag, txt_likeusername, txt_likeusername1,
				txt_likeusername2, txt_likeusername3, txt_likeusername4;
		TextView btn_total_like, btn_total_unlike, txt_total_comments;
		TextView txt_user_name, txt_delay_time, txt_photo_title, text_0;
		ImageView profil_pic, photo_holder, video_icon_play, btn_more;
		Button btn_facebook, btn_location, btn_tagged, btn_like, btn_unlike,
				btn_comment;
		Button btn_twitter;
		ImageView img_white, img_red;
		ProgressBar photo_progress;
		RelativeLayout hash_tag_layout, relative_layout_totallikes1,
				relative_likeusername, header, relative_likelayout;
		LinearLayout linear_root, linear_likelayout, linear_total;
		ExpandableHeightGridView list;
		ListView messagesListView;
	}

	// The passed context inflates rows and starts activities. The web service, the helper object
	// and the static context and activity fields all come from HomeScreenViewActivity's static
	// fields instead.
	public CopyOfLoadHomeView_HeaderViewAdapter(Context context) {

		// A permit-all thread policy turns off StrictMode detection for the calling thread.
		// Network calls made on the UI thread, such as the tweet in the twitter click handler,
		// then run without a policy violation.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		context_adp = HomeScreenViewActivity.context;
		activity_adp = HomeScreenViewActivity.activity;
		hm_adp = new HomeScreenViewActivity();
		webservices_adp = new WebService(HomeScreenViewActivity.context);
		decleare_globaly_adp = new decleare_globaly(HomeScreenViewActivity.context);
		// Sets up the shared ImageLoader singleton, which getView later uses through getInstance()
		// to load each row's photo.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		inflater = LayoutInflater.from(context);
		this.context = context;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		try {
			// Every call inflates a new row and builds a new holder without reusing convertView.
			// Nothing from a recycled row carries over, so all visibilities start from the layout
			// defaults.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_cell_view, parent, false);
			holder = new ViewHolder();

			holder.header = (RelativeLayout) convertView
					.findViewById(R.id.header);
			holder.hash_tag_layout = (RelativeLayout) convertView
					.findViewById(R.id.hash_tag_layout);
			holder.profil_pic = (ImageView) convertView
					.findViewById(R.id.img_user_profil_pic);
			holder.txt_user_name = (TextView) convertView
					.findViewById(R.id.txt_username);
			holder.txt_delay_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			holder.photo_holder = (ImageView) convertView
					.findViewById(R.id.img_photo_holder);
			holder.video_icon_play = (ImageView) convertView
					.findViewById(R.id.img_video_play);
			holder.btn_like = (Button) convertView.findViewById(R.id.btn_like);
			holder.btn_unlike = (Button) convertView
					.findViewById(R.id.btn_unlike);

			holder.btn_tagged = (Button) convertView
					.findViewById(R.id.btn_tagged_user);
			holder.btn_twitter = (Button) convertView
					.findViewById(R.id.btn_twitter_register);

			holder.txt_photo_title = (TextView) convertView
					.findViewById(R.id.txt_photo_title);
			holder.btn_facebook = (Button) convertView
					.findViewById(R.id.btn_fb_share);
			holder.btn_location = (Button) convertView
					.findViewById(R.id.btn_location);
			holder.btn_more = (ImageView) convertView
					.findViewById(R.id.btn_more);
			holder.btn_comment = (Button) convertView
					.findViewById(R.id.btn_comment);
			holder.list = (ExpandableHeightGridView) convertView
					.findViewById(R.id.list_view);
			holder.btn_total_like = (TextView) convertView
					.findViewById(R.id.btn_total_like);
			holder.btn_total_unlike = (TextView) convertView
					.findViewById(R.id.btn_total_unlike);

			holder.txt_total_comments = (TextView) convertView
					.findViewById(R.id.txt_total_comments);
			holder.list = (ExpandableHeightGridView) convertView
					.findViewById(R.id.list_view);
			holder.photo_progress = (ProgressBar) convertView
					.findViewById(R.id.photo_progress);
			holder.txt_hashtag = (TextView) convertView
					.findViewById(R.id.txt_hashtag);
			holder.text_0 = (TextView) convertView.findViewById(R.id.text_0);

			holder.txt_likeusername = (TextView) convertView
					.findViewById(R.id.likeusername);
			holder.txt_likeusername1 = (TextView) convertView
					.findViewById(R.id.likeusername1);
			holder.txt_likeusername2 = (TextView) convertView
					.findViewById(R.id.likeusername2);
			holder.txt_likeusername3 = (TextView) convertView
					.findViewById(R.id.likeusername3);
			holder.txt_likeusername4 = (TextView) convertView
					.findViewById(R.id.likeusername4);
			holder.linear_root = (LinearLayout) convertView
					.findViewById(R.id.linear_root);
			holder.linear_total = (LinearLayout) convertView
					.findViewById(R.id.linear_total);
			holder.relative_likelayout = (RelativeLayout) convertView
					.findViewById(R.id.relative_likelayout);
			holder.relative_likeusername = (RelativeLayout) convertView
					.findViewById(R.id.relative_likeusername);

			try {
				// ========= like user name ==========
				HomeScreenViewActivity hma = new HomeScreenViewActivity();
				// These lists are kept in fields, and the like and unlike handlers installed below
				// mutate these exact objects, so a click changes what later bindings of that
				// position show.
				get_like_status_list = hma.getList_like();
				get_unlike_status_list = hma.getList_unlike();
				get_likename_list = hma.getList_likename();
				get_likename_list_userid = hma.get_List_likename_id();
				get_totallike_list = hma.get_List_totallike();

				String str = get_likename_list.get(position);
				String str_userid = get_likename_list_userid.get(position);
				int gettotal_like = get_totallike_list.get(position);
				// More than 4 likes shows only the count, for example 7 gives "7 total like". A
				// count of 0, or an empty name string, hides the name area. A count from 1 to 4
				// with names present lists up to four names.
				if (gettotal_like > 4 || gettotal_like == 0
						|| str.length() <= 0) {
					if (gettotal_like > 4) {

						holder.relative_likeusername.setVisibility(View.VISIBLE);
						holder.linear_total.setVisibility(View.VISIBLE);
						holder.txt_likeusername.setText(gettotal_like + " "
								+ "total like");
						holder.linear_root.setVisibility(View.GONE);
					} else {
						holder.relative_likeusername.setVisibility(View.GONE);
					}

				} else {
					holder.relative_likeusername.setVisibility(View.VISIBLE);
					holder.linear_total.setVisibility(View.GONE);
					holder.linear_root.setVisibility(View.VISIBLE);

					// the names are joined by commas; one name has none
					if (str.length() > 0) {
						// Splits names and ids in parallel. For example, "Ann,Bo" with ids "7,9"
						// sets likeusername1 to "Ann " tagged "7" and likeusername2 to "Bo "
						// tagged "9". Any split beyond index 3 matches no case and is dropped.
						String[] splits = str.split(",");
						String[] splits_userid = str_userid.split(",");

						for (int i = 0; i < splits.length; i++) {

							// The try wraps each index on its own. If the id string has fewer
							// parts than the name string, only the slot without an id fails, and
							// the other slots are still filled.
							try {

								switch (i) {
								case 0:
									holder.txt_likeusername1
											.setText(splits[i] + " ");
									holder.txt_likeusername1
											.setTag(splits_userid[i]);
									break;

								case 1:
									holder.txt_likeusername2
											.setText(splits[i] + " ");
									holder.txt_likeusername2
											.setTag(splits_userid[i]);
									break;
								case 2:
									holder.txt_likeusername3
											.setText(splits[i] + " ");

									holder.txt_likeusername3
											.setTag(splits_userid[i]);

									break;
								case 3:
									holder.txt_likeusername4
											.setText(splits[i] + " ");
									holder.txt_likeusername4
											.setTag(splits_userid[i]);

									break;

								}
							} catch (Exception ae) {
								ae.printStackTrace();
							}

						}
					}

				}
				// Each name view opens the profile of the user id stored in its tag. If a slot was
				// never tagged, getTag() is null, and the resulting exception is caught and
				// printed.
				holder.txt_likeusername1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							user_detail_show(holder.txt_likeusername1.getTag()
									.toString());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

				holder.txt_likeusername2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							user_detail_show(holder.txt_likeusername2.getTag()
									.toString());

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

				holder.txt_likeusername3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							user_detail_show(holder.txt_likeusername3.getTag()
									.toString());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

				// The three branches pick the button images and texts from the flags. A liked post
				// shows "<user> liked" and forces its unlike flag to 0. An unliked-only post shows
				// "<user> unliked". Otherwise both flag values are shown, for example "0 like" and
				// "0 unlike".
				if (get_like_status_list.get(position) == 1) {

					holder.text_0.setText(global_variable.user_name
							+ " "
							+ "liked");
					// This writes into the shared list, so liked and unliked never both stay 1 for
					// a position after it is bound.
					if (get_unlike_status_list.get(position) == 1)

						get_unlike_status_list.set(position, 0);

					holder.btn_total_unlike.setText(get_unlike_status_list.get(
							position) + " unlike");
					holder.btn_like
							.setBackgroundResource(R.drawable.like_button_selected);
					holder.btn_unlike
							.setBackgroundResource(R.drawable.unlike_button_unselected);

				} else if (get_unlike_status_list.get(position) == 1) {

					holder.btn_total_unlike.setText(global_variable.user_name
							+ " "
							+ "unliked");
					if (get_like_status_list.get(position) == 1)
						get_like_status_list.set(position, 0);
					holder.text_0.setText(get_like_status_list.get(position)
							+ " like");
					holder.btn_like
							.setBackgroundResource(R.drawable.like_button_unselected);
					holder.btn_unlike
							.setBackgroundResource(R.drawable.unlike_button_selected);
				} else {
					holder.text_0.setText(get_like_status_list.get(position)
							+ " like");
					holder.btn_total_unlike.setText(get_unlike_status_list
							.get(position) + " unlike");
					holder.btn_like
							.setBackgroundResource(R.drawable.like_button_unselected);
					holder.btn_unlike
							.setBackgroundResource(R.drawable.unlike_button_unselected);

				}
			} catch (Exception hp) {
				hp.printStackTrace();
			}

			try {

				// Fills the row's text from the data item at this position.
				holder.txt_user_name.setText(global_variable.set_data.get(
						position).getuser_name());
				holder.txt_delay_time.setText(global_variable.set_data.get(
						position).gettime());

				// These globals are overwritten on every binding, so after a scroll they hold the
				// title and bitmap of the last row bound. The facebook click handler sets them
				// again for its own row before sharing.
				global_variable.fb_descr = global_variable.set_data.get(
						position).getphtotitle();

				global_variable.fb_bitmap = global_variable.set_data.get(
						position).get_uploaded_image();

				// Copies the tagged users so the tagged-button handler keeps this row's list even
				// if the item's list changes later.
				final ArrayList<tagged_user_data> tagged_array = new ArrayList<tagged_user_data>(
						global_variable.set_data.get(position)
								.get_tagged_array());

				// The language code decides the word order of the comment-count text further down.
				Resources res = context.getResources();
				Configuration conf = res.getConfiguration();
				Locale locale = conf.locale;
				String lanuage = locale.getLanguage();
				// A null user image sends the thumbnail load to a background task. Otherwise the
				// profile image already on the item is used directly.
				if (global_variable.set_data.get(position)
						.get_user_image() == null) {

					head_thread = new AsyncTask<Void, Bitmap, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {

							try {

								if (global_variable.set_data
										.get(position)
										.get_profile_image() == null) {

									// The regex puts "_thumb" before the last extension, for
									// example "u/pic.jpg" becomes "u/pic_thumb.jpg". A last
									// segment with no dot, as in "a.b/pic", does not match and is
									// left unchanged. The bitmap is cached on the item, so later
									// bindings skip the download.
									global_variable.set_data
											.get(position)
											.set_profile_image(
													webservices_adp
															.loadBitmap(global_variable.set_data
																	.get(position)
																	.get_user_image_address()
																	.replaceFirst(
																			"\\.([^./]*)$",
																			"_thumb.$1")));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							return null;
						}

						@SuppressWarnings("deprecation")
						protected void onPostExecute(Bitmap result) {
							try {

								// doInBackground always returns null, so the image is read back
								// from the item it stored rather than from result. This step runs
								// on the UI thread and writes into the holder captured for this
								// row.
								holder.profil_pic
										.setBackgroundDrawable(new BitmapDrawable(
												global_variable.set_data
														.get(position)
														.get_profile_image()));
							} catch (Exception e) {
								e.printStackTrace();
							}

						};
					}.execute();
				} else {

					// Uses whatever profile image is cached on the item, which may itself be null.
					holder.profil_pic
							.setBackgroundDrawable(new BitmapDrawable(
									global_variable.set_data
											.get(position)
											.get_profile_image()));

				}

				holder.txt_photo_title.setText(global_variable.set_data.get(
						position).getphtotitle());

				// The loader shows a stub image while loading and a fallback image for an empty
				// URI or a failure. It waits 1000 ms before starting and caches results in memory
				// and on disc.
				try {
					// ======== load the photo =========

					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showStubImage(R.drawable.img_commingsoon)
							.showImageForEmptyUri(R.drawable.img_notavalbel)
							.showImageOnFail(R.drawable.img_notavalbel)
							.resetViewBeforeLoading().delayBeforeLoading(1000)
							.cacheInMemory().cacheOnDisc().build();

					// The photo URL is the download base address joined with the item's media
					// name.
					String imgname = global_variable.set_data.get(position)
							.get_video_address();
					String imageUri = global_variable.web_adress_image_download
							+ imgname;

					ImageLoader imageLoader = ImageLoader.getInstance();
					// The listener shows the progress bar on start and hides it on completion or
					// failure; a cancelled load leaves the bar as it was.
					imageLoader.displayImage(imageUri, holder.photo_holder,
							options, new ImageLoadingListener() {
								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									holder.photo_progress
											.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
									holder.photo_progress
											.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
									holder.photo_progress
											.setVisibility(View.VISIBLE);
								}
							});
				} catch (Exception err) {
					// If starting the load throws, the spinner is hidden so it does not stay
					// visible on the row.
					holder.photo_progress.setVisibility(View.GONE);

				}

				try {
					// The twitter button appears only when a twitter access token is stored and
					// the post is an image; otherwise it keeps the layout's default visibility.
					if (!HomeScreenViewActivity.prefs.get_twitter_access_token()
							.equals("")
							&& global_variable.set_data.get(position)
									.get_upload_type()
									.equalsIgnoreCase("image"))
						holder.btn_twitter.setVisibility(View.VISIBLE);
					// Only image posts keep the facebook button, and the other optional buttons
					// appear only when their data is present.
					if (!global_variable.set_data.get(position)
							.get_upload_type().equalsIgnoreCase("image")) {
						holder.btn_facebook.setVisibility(View.GONE);
					}

					if (tagged_array.size() > 0) {
						holder.btn_tagged.setVisibility(View.VISIBLE);
					}
					if (!global_variable.set_data.get(position)
							.get_photo_address().equals("")) {
						holder.btn_location.setVisibility(View.VISIBLE);
					}
					// The comment texts, user ids and user names are copied as three parallel
					// lists and handed together to the comment grid adapter.
					final ArrayList<String> comment_list = new ArrayList<String>(
							global_variable.set_data.get(position)
									.get_comment_list());

					final ArrayList<String> comment_user_id = new ArrayList<String>(
							global_variable.set_data.get(position)
									.get_comment_user_id());

					final ArrayList<String> comment_user_name = new ArrayList<String>(
							global_variable.set_data.get(position)
									.get_comment_user_name());

					// The grid is shown and expanded only when comments exist. A failure while
					// building it is ignored, so the row still renders without comments.
					if (comment_list.size() > 0) {
						try {
							holder.list.setVisibility(View.VISIBLE);

							curser_comment_list cm = new curser_comment_list(
									context, comment_list, comment_user_name,
									comment_user_id);
							holder.list.setAdapter(cm);
							holder.list.setExpanded(true);
						} catch (Exception ignored) {
						}

					}

					// Arabic puts the comment label first and "view all" last, for example
					// "comment 5 view all", while other languages give "view all 5 comment". A
					// language code shorter than two characters throws here, and the whole
					// section's catch skips the rest of it.
					if (lanuage.subSequence(0, 2).toString()
							.equalsIgnoreCase("ar")) {

						holder.txt_total_comments.setText(context
								.getString(R.string.comment)
								+ " "
								+ global_variable.set_data.get(position)
										.get_total_comment()
								+ " "
								+ context.getString(R.string.view_all));
					} else {

						holder.txt_total_comments.setText(context
								.getString(R.string.view_all)
								+ " "
								+ global_variable.set_data.get(position)
										.get_total_comment()
								+ " "
								+ context.getString(R.string.comment));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// ======= hash tag ===============

				try {

					String message = global_variable.set_data.get(position)
							.getHash_tag();

					// An empty hashtag string hides the hashtag area; otherwise the text is shown
					// and turned into links.
					if (message.length() > 0) {

						holder.hash_tag_layout.setVisibility(View.VISIBLE);
						holder.txt_hashtag.setText(message);
						messagesList.add(0, message);
						// The pattern matches one or more '#' followed by letters, digits, '-' or
						// '_' up to a word boundary, so "#sun_day!" links "#sun_day".
						Pattern pattern = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");
						String newActivityURL = "content://net.tortenor.sociowall.tagDetailsActivity/";
						// Linkify builds each link as the given scheme string followed by the
						// matched text, so "#sun" becomes the content URI ending in "/#sun".
						Linkify.addLinks(holder.txt_hashtag, pattern,
								newActivityURL);
					} else {
						holder.hash_tag_layout.setVisibility(View.GONE);
					}

				} catch (Exception tag) {
					tag.printStackTrace();
				}

				try {
					// =================== On user profile the user details View
					// =============
					holder.txt_user_name.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.d("%%%%Click on user name",
									"click on user name");
							show_user_detail(position);
						}
					});

					// The name, the profile picture and the header all open the poster's profile
					// through show_user_detail with this row's position.
					holder.profil_pic.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.d("%%%%Click on user profile",
									"click on user profile");
							show_user_detail(position);
						}
					});
					holder.header.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.d("%%%%Click on header profile ",
									"click on header profile");
							show_user_detail(position);
						}
					});

					holder.btn_tagged.setOnClickListener(new OnClickListener() {

						public void onClick(View arg0) {
							// The tagged list is passed through a global before the tagged-user
							// screen starts. The cast assumes context is a HomeScreenViewActivity,
							// which is then finished.
							global_variable.home_tagged_arraylist = tagged_array;
							Intent i = new Intent(context,
									tagged_user_view.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
							((HomeScreenViewActivity) context).finish();
						}
					});

					holder.txt_total_comments
							.setOnClickListener(new OnClickListener() {

								@SuppressLint("NewApi")
								@Override
								public void onClick(View v) {
									try {
										// The comment screen reads the photo id from
										// Temp_photo_id, so it must be set before startActivity.
										global_variable.Temp_photo_id = global_variable.set_data
												.get(position).getpic_id();
										Intent i = new Intent(context,
												comment_page.class);
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(i);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					holder.btn_more.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								global_variable.Temp_photo_id = global_variable.set_data
										.get(position).getpic_id();
								// Sets the photo id first, because show_display is called with no
								// arguments.
								HomeScreenViewActivity.show_display();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					holder.btn_twitter.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// isLogin starts true and is only recomputed when the stored secure
							// token is empty. A non-empty secure token therefore counts as logged
							// in without a check.
							boolean isLogin;
							isLogin = true;
							if (HomeScreenViewActivity.prefs
									.get_twitter_access_secure_token().equals(
											"")) {
								isLogin = TwitterUtils
										.isAuthenticated(
												HomeScreenViewActivity.prefs
														.get_twitter_access_token(),
												HomeScreenViewActivity.prefs
														.get_twitter_access_secure_token());

							}

							if (isLogin) {

								if (global_variable.set_data.get(position)
										.get_uploaded_image() != null) {
									try {
										Toast.makeText(
												context,
												context.getString(R.string.please_wait),
												Toast.LENGTH_LONG).show();
										// The tweet is sent inside the click handler on the UI
										// thread. A thrown exception shows the error toast in
										// place of the success toast, and a null uploaded image
										// sends nothing.
										TwitterUtils
												.sendTweet(
														HomeScreenViewActivity.prefs
																.get_twitter_access_token(),
														HomeScreenViewActivity.prefs
																.get_twitter_access_secure_token(),
														global_variable.set_data
																.get(position)
																.getphtotitle(),
														global_variable.set_data
																.get(position)
																.get_uploaded_image(),
														context);
										Toast.makeText(
												context,
												context.getString(R.string.twitter_upload_successfully),
												Toast.LENGTH_LONG).show();
									} catch (Exception e) {

										Toast.makeText(
												context,
												context.getString(R.string.twitter_upload_error),
												Toast.LENGTH_LONG).show();
									}
								}
							} else {
								// Stores the value 99 in a global before starting the twitter
								// token screen.
								global_variable.TWITTER_LOGIN_SWITCH_PAGE = 99;
								Intent i = new Intent(
										context,
										PrepareRequestTokenActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
							}
						}
					});

					holder.btn_comment
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									try {
										global_variable.Temp_photo_id = global_variable.set_data
												.get(position).getpic_id();

										// Besides the photo id, the row position is stored as a
										// string for the comment screen.
										global_variable.Temp_home_set_data_comment_position = String
												.valueOf(position);
										Intent i = new Intent(context,
												comment_page.class);
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(i);
									} catch (Exception e) {
										Toast.makeText(context, e.toString(),
												Toast.LENGTH_LONG).show();
									}

								}
							});

					holder.btn_like.setOnClickListener(new OnClickListener() {

						@SuppressWarnings("unused")
						@SuppressLint("NewApi")
						@Override
						public void onClick(View arg0) {

							// For like and unlike flags: (0,1) swaps to liked and sends like "1"
							// and dislike "0"; (1,1) does nothing; (0,0) sets liked and sends like
							// "1"; (1,0) clears like and sends like "0". An unlike flag other than
							// 0 or 1 does nothing.
							if (get_unlike_status_list.get(position) == 1) {
								if (get_like_status_list.get(position) == 0) {
									get_unlike_status_list.set(position, 0);
									get_like_status_list.set(position, 1);

									holder.btn_like
											.setBackgroundResource(R.drawable.like_button_selected);
									holder.btn_unlike
											.setBackgroundResource(R.drawable.unlike_button_unselected);
									holder.text_0
											.setText(global_variable.user_name
													+ " " + "liked");
									holder.btn_total_unlike
											.setText(get_unlike_status_list
													.get(position) + " unlike");
									// The views and the flags change before any server call, and
									// the two tasks are started independently, so the row reflects
									// the click even if a request fails.
									try {
										new asynch_like(
												"1",
												String.valueOf(position),
												global_variable.set_data.get(
														position)
														.getPost_photo_id())
												.execute();
										new asynch_dislike(
												"0",
												String.valueOf(position),
												global_variable.set_data.get(
														position)
														.getPost_photo_id())
												.execute();
									} catch (Exception ex) {
										ex.printStackTrace();
									}

								}

							} else if (get_unlike_status_list.get(position) == 0) {

								if (get_like_status_list.get(position) == 0) {
									get_like_status_list.set(position, 1);
									holder.btn_like
											.setBackgroundResource(R.drawable.like_button_selected);
									holder.text_0
											.setText(global_variable.user_name
													+ " " + "liked");
									try {
										new asynch_like(
												"1",
												String.valueOf(position),
												global_variable.set_data.get(
														position)
														.getPost_photo_id())
												.execute();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								} else {
									// Undoing a like shows the new flag value, for example "0
									// liked".
									get_like_status_list.set(position, 0);
									holder.btn_like
											.setBackgroundResource(R.drawable.like_button_unselected);
									holder.text_0
											.setText(get_like_status_list
													.get(position) + " liked");
									try {
										new asynch_like(
												"0",
												String.valueOf(position),
												global_variable.set_data.get(
														position)
														.getPost_photo_id())
												.execute();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}

							}
						}

					});

					holder.btn_unlike.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi")
						@SuppressWarnings("unused")
						@Override
						public void onClick(View arg0) {

							// For like and unlike flags: (0,1) clears unlike and sends dislike
							// "0"; (1,1) does nothing; (1,0) swaps to unliked and sends like "0"
							// and dislike "1"; (0,0) sets unliked and sends dislike "1".
							if (get_unlike_status_list.get(position) == 1) {

								if (get_like_status_list.get(position) == 0) {
									get_unlike_status_list.set(position, 0);
									holder.btn_unlike
											.setBackgroundResource(R.drawable.unlike_button_unselected);
									holder.btn_total_unlike
											.setText(get_unlike_status_list
													.get(position) + " unlike");
									try {
										new asynch_dislike(
												"0",
												String.valueOf(position),
												global_variable.set_data.get(
														position)
														.getPost_photo_id())
												.execute();
									} catch (Exception ex) {
										ex.printStackTrace();
									}

								}
							} else if (get_unlike_status_list.get(position) == 0) {

								if (get_like_status_list.get(position) == 1) {
									get_unlike_status_list.set(position, 1);
									get_like_status_list.set(position, 0);
									holder.btn_like
											.setBackgroundResource(R.drawable.like_button_unselected);
									holder.btn_unlike
											.setBackgroundResource(R.drawable.unlike_button_selected);
									holder.text_0
											.setText(get_like_status_list
													.get(position) + " like");
									holder.btn_total_unlike
											.setText(global_variable.user_name
													+ " " + "unliked");
									try {
										new asynch_like(
												"0",
												String.valueOf(position),
												global_variable.set_data.get(
														position)
														.getPost_photo_id())
												.execute();
										new asynch_dislike(
												"1",
												String.valueOf(position),
												global_variable.set_data.get(
														position)
														.getPost_photo_id())
												.execute();
									} catch (Exception ex) {
										ex.printStackTrace();
									}

								}

								else {

									get_unlike_status_list.set(position, 1);
									holder.btn_unlike
											.setBackgroundResource(R.drawable.unlike_button_selected);
									holder.btn_total_unlike
											.setText(global_variable.user_name
													+ " " + "unliked");
									try {
										new asynch_dislike(
												"1",
												String.valueOf(position),
												global_variable.set_data.get(
														position)
														.getPost_photo_id())
												.execute();
									} catch (Exception ex) {
										ex.printStackTrace();
									}

								}

							}

						}
					});

					holder.photo_holder.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// Video posts open in any app that handles video/mp4 at the download
							// URL. Other posts open the image pager with the URL and the position
							// as extras.
							try {
								// ================ image full screen
								// =======================

								if (global_variable.set_data.get(position)
										.get_upload_type()
										.equalsIgnoreCase("video")) {

									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
									Uri data = Uri
											.parse(global_variable.web_adress_image_download
													+ global_variable.set_data
															.get(position)
															.get_video_address());
									intent.setDataAndType(data, "video/mp4");
									context.startActivity(intent);

								} else {

									// The image URL comes from the same media-name field the row
									// photo uses, so the pager gets the same picture.
									String imgname = global_variable.set_data
											.get(position).get_video_address();
									String imageUri = global_variable.web_adress_image_download
											+ imgname;
									Intent intent = new Intent(context,
											ImagePagerActivity_New.class);
									intent.putExtra("image_url", imageUri);
									intent.putExtra("position", String.valueOf(position));

									context.startActivity(intent);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					holder.video_icon_play
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										// The play icon always treats the post as a video,
										// whatever its type, and then finishes the host activity.
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										Uri data = Uri
												.parse(global_variable.web_adress_image_download
														+ global_variable.set_data
																.get(position)
																.get_video_address());
										intent.setDataAndType(data, "video/mp4");
										context.startActivity(intent);
										((HomeScreenViewActivity) context)
												.finish();
									} catch (Exception e) {

									}
								}
							});

					holder.photo_holder
							.setOnLongClickListener(new OnLongClickListener() {

								public boolean onLongClick(View arg0) {

									// A long press toggles the like through the post item's own
									// like_status rather than the flag lists, and it needs a
									// network connection.
									if (HomeScreenViewActivity.isNetworkAvailable()) {
										final String photo_id = global_variable.set_data
												.get(position).getpic_id();
										// The target status is computed once, when the task is
										// created. A status of "1" sends "0", and any other value,
										// including "0", sends "1".
										new AsyncTask<Void, Void, String>() {
											// a liked post is unliked, else liked
											String status = global_variable.set_data
													.get(position)
													.get_like_status()
													.equalsIgnoreCase("1") ? "0" : "1";

											@Override
											protected String doInBackground(Void... params) {
												return webservices_adp.photo_like(photo_id,
														status, global_variable.user_id);
											}

											// Nothing changes unless the server call returned a
											// non-null result. Then the button image, the item's
											// status and the shown total move together.
											protected void onPostExecute(String result) {
												if (status.equals("0")) {
													if (result != null) {
														holder.btn_like
																.setBackgroundResource(R.drawable.like_button_unselected);
														global_variable.set_data.get(
																position)
																.set_like_status("0");
														show_total_likes(-1);
													}
												} else {
													if (result != null) {
														holder.btn_like
																.setBackgroundResource(R.drawable.like_button_selected);
														global_variable.set_data.get(
																position)
																.set_like_status("1");
														show_total_likes(+1);
													}
												}
											};
										}.execute();
									} else {
										CommonMethod cm = new CommonMethod();
										String msg = "Unable to connect to Internet. Please check your network setting and retry.";
										cm.alertMessage("Network error msg",
												msg, context);
									}
									// the long press is used up: no click (full screen) after it
									return true;
								}

								// Adds the delta to the item's stored total and shows it, for
								// example "12" with +1 stores "13" and shows "13 Likes". The total
								// must parse as an integer.
								private void show_total_likes(
										int variable_inc_dec) {

									String like = global_variable.set_data.get(
											position).get_total_like();
									int no = Integer.parseInt(like);
									no = no + variable_inc_dec;

									global_variable.set_data.get(position)
											.set_total_like(String.valueOf(no));
									holder.btn_total_like.setText(String
											.valueOf(no) + " Likes");

								}
							});

					holder.btn_facebook.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Sets the share globals again for this row, because getView leaves
							// them holding the last row bound.
							global_variable.fb_descr = global_variable.set_data
									.get(position).getphtotitle();

							global_variable.fb_bitmap = global_variable.set_data
									.get(position).get_uploaded_image();

							try {

								if (global_variable.set_data.get(position)
										.get_upload_type()
										.equalsIgnoreCase("image")) {
									if (global_variable.set_data.get(position)
											.get_uploaded_image() != null) {
										Toast.makeText(context,
												context.getString(R.string.please_wait),
												Toast.LENGTH_LONG).show();

										global_variable.fb_descr = global_variable.set_data
												.get(position).getphtotitle();
										global_variable.fb_bitmap = global_variable.set_data
												.get(position)
												.get_uploaded_image();
										// Sharing runs only for image posts with a loaded bitmap;
										// other cases show a toast, and any exception is
										// swallowed.
										decleare_globaly.facebook_check(
												HomeScreenViewActivity.activity,
												context,
												global_variable.set_data.get(
														position)
														.get_uploaded_image());
									} else {
										Toast.makeText(
												context,
												context.getString(R.string.Try_again_later),
												Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(
											context,
											context.getString(R.string.only_photo_please),
											Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {

							}
						}
					});
					holder.btn_location
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The map screen receives the coordinates as extras, and the
									// host activity is finished, so the cast assumes a
									// HomeScreenViewActivity context.
									Intent i = new Intent(context,
											show_map.class);
									i.putExtra(
											"longitude",
											global_variable.set_data.get(
													position)
													.get_photo_longitude());
									i.putExtra(
											"latitude",
											global_variable.set_data.get(
													position)
													.get_photo_latitude());
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(i);
									((HomeScreenViewActivity) context).finish();
								}
							});

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The tag is set only after all binding, so a failure before this point returns a row
			// with no holder attached.
			convertView.setTag(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If inflation itself throws, the convertView argument is returned unchanged, and it may
		// be null.
		return convertView;
	}

	@Override
	public int getCount() {
		// The row count follows the global data list, so that list must be filled before the list
		// view asks for rows.
		return global_variable.set_data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and 0 for every position; rows are looked up by position in set_data
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// ==== user detail page show
	protected void show_user_detail(int position) {
		// The profile screen reads the user id from temp_user_id, so it is set before the start.
		global_variable.temp_user_id = global_variable.set_data.get(position)
				.getuser_id();
		Intent i = new Intent(context, username.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	// =======showuser=======
	@SuppressLint("NewApi")
	protected void showuser(Integer position) {

		// Same as show_user_detail, but it passes the item's like-user id instead of the poster's
		// id.
		global_variable.temp_user_id = global_variable.set_data.get(position)
				.getLike_user_id();
		Intent i = new Intent(context, username.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	protected void user_detail_show(String user_id) {

		// Takes the id directly, as the liker-name views pass it from their tags.
		global_variable.temp_user_id = user_id;
		Intent i = new Intent(context, username.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	// Stores the new like status on the data item and sends it to the server. The position arrives
	// as a string and is parsed back to an index, and the server reply is ignored.
	public class asynch_like extends AsyncTask<Void, Void, Void> {

		String status, position, photo_id;

		public asynch_like(String stus, String pos, String photo) {
			status = stus;
			position = pos;
			photo_id = photo;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The item update runs on the background thread before the request, so the local
			// status changes even when the request fails.
			global_variable.set_data.get(Integer.parseInt(position))
					.set_like_status(status);
			webservices_adp.photo_like(photo_id,
					status, global_variable.user_id);

			return null;
		}

	}

	// The unlike counterpart of asynch_like: it updates the item's unlike status, then calls
	// photo_unlike, and ignores the reply.
	public class asynch_dislike extends AsyncTask<Void, Void, Void> {

		String status, position, photo_id;

		public asynch_dislike(String stus, String pos, String photo) {
			status = stus;
			position = pos;
			photo_id = photo;
		}

		@Override
		protected Void doInBackground(Void... params) {
			global_variable.set_data.get(Integer.parseInt(position))
					.set_unlike_status(status);
			webservices_adp.photo_unlike(photo_id,
					status, global_variable.user_id);

			return null;
		}

	}

}
