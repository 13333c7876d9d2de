/*
 * Receives push messages through the GCM client library and turns each one into a system
 * notification. onRegistered stores the registration id in global_variable and passes it to
 * shareprefenc. onMessage sends only RECEIVE intents on to generateNotification. That method reads
 * the "type", "user_details" and "etc" extras and builds a text made of a name and a localised
 * phrase. It posts the text under a fixed notification id and briefly wakes the screen.
 * onUnregistered, onDeletedMessages and onError are empty.
 */
package net.tortenor.sociowall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	private static final String TAG = "google";
	static shareprefenc prefs;

	@Override
	protected void onRegistered(Context context, String registrationId) {
		try {

			global_variable.PUSH_NOTIFICATION_REGISTERATION_ID = registrationId;
			prefs = new shareprefenc(context);
			prefs.set_notification_api_id(global_variable.PUSH_NOTIFICATION_REGISTERATION_ID);

		} catch (Exception e) {
		}

	}

	@Override
	protected void onUnregistered(final Context context,
			final String registrationId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// REGISTRATION intents are ignored here; only RECEIVE reaches generateNotification.
		if (intent.getAction().equals(
				"com.google.android.c2dm.intent.REGISTRATION")) {
		} else if (intent.getAction().equals(
				"com.google.android.c2dm.intent.RECEIVE")) {
			GCMIntentService.generateNotification(context, intent);
		}
	}

	@Override
	protected void onDeletedMessages(final Context context, final int total) {
	}

	@Override
	public void onError(final Context context, final String errorId) {
	}

	@Override
	protected boolean onRecoverableError(final Context context,
			final String errorId) {
		return super.onRecoverableError(context, errorId);

	}

	private static void generateNotification(Context context, Intent push_intent) {
		String status = null, notification_username = null, notification_type;
		prefs = new shareprefenc(context);
		// Nothing is built or shown when the stored user name equals "a" (case ignored).
		if (!prefs.getuser_name().equalsIgnoreCase("a")) {

			try {

				JSONObject json_data, json_user_detail;
				// extract notification data
				notification_type = push_intent.getExtras()
						.getString("type");
				try {
					// A user_details value that is not valid JSON, or that lacks "name", only
					// leaves the name null, so the text then starts with "null".
					json_user_detail = new JSONObject(push_intent.getExtras()
							.getString("user_details"));
					notification_username = json_user_detail.getString("name");
				} catch (JSONException e) {
				}
				// The like, unlike and comment types pick a photo or video phrase from
				// "uploaded_type" in the etc JSON. A value of "image" (case ignored) gives the
				// photo phrase, and any other value gives the video phrase. For a type outside
				// these four, status stays null, and that null becomes the notification text.
				if (notification_type.equalsIgnoreCase("like")) {
					json_data = new JSONObject(push_intent.getExtras()
							.getString("etc"));
					if (json_data.getString("uploaded_type").toString()
							.equalsIgnoreCase("image")) {
						status = notification_username + " "
								+ context.getString(R.string.like_Your_Photo);

					} else {

						status = notification_username + " "
								+ context.getString(R.string.like_Your_Video);

					}

				} else if (notification_type.equalsIgnoreCase("unlike")) {
					json_data = new JSONObject(push_intent.getExtras()
							.getString("etc"));
					if (json_data.getString("uploaded_type").toString()
							.equalsIgnoreCase("image")) {
						status = notification_username + " "
								+ context.getString(R.string.unlike_Your_Photo);

					} else {

						status = notification_username + " "
								+ context.getString(R.string.unlike_Your_Video);

					}
				} else if (notification_type.equalsIgnoreCase("comment")) {
					json_data = new JSONObject(push_intent.getExtras()
							.getString("etc"));
					if (json_data.getString("uploaded_type").toString()
							.equalsIgnoreCase("image")) {
						status = notification_username + " "
								+ context.getString(R.string.Comment_Your_Photo);

					} else {

						status = notification_username + " "
								+ context.getString(R.string.Comment_Your_Video);
					}
				} else if (notification_type.equalsIgnoreCase("follow")) {

					status = notification_username
							+ " "
							+ context
									.getString(R.string.starts_following_you);
				}
			} catch (Exception e) {
			}

			

			int icon = R.drawable.socio_icon;

			try {
				long when = System.currentTimeMillis();

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(icon, status, when);

				String title = context.getString(R.string.app_name);

				Intent notificationIntent = new Intent(context,update_news.class);
				// set intent so it does not start a new activity
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Request code 0 and flags 0 give the same PendingIntent for every push. Tapping
				// the notification opens update_news.
				PendingIntent intent = PendingIntent.getActivity(context, 0,
						notificationIntent, 0);
				notification.setLatestEventInfo(context, title, status, intent);

				// Auto-cancel removes the notification once it is tapped.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				// Play default notification sound
				notification.defaults |= Notification.DEFAULT_SOUND;

				// Vibrate if vibrate is enabled
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				// The fixed id 0 means each new push replaces the previous notification instead of
				// adding another.
				notificationManager.notify(0, notification);

				PowerManager pm = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
				// The wake lock turns the screen on and is released automatically after 10000 ms,
				// which is 10 seconds.
				PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "exemple");
				wl.acquire(10000);
			} catch (Exception e) {
			}
		}

	}
}
