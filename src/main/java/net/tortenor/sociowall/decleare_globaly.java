/*
 * Holds app-wide helpers that share state through static fields. They load the saved sign-in and
 * push registration values into global_variable, finish several screens, clear the home and
 * explore lists, and post a photo to a Facebook wall. In the Facebook flow, facebook_check stores
 * the caller's activity and context in the static fields and then calls loginToFacebook. That
 * method reuses a saved token or opens the authorize dialog, then calls postToWall, and upload
 * results come back to SampleUploadListener. tag_images fills in missing photos of tagged people
 * in the local database, and download_tag_people_picture keeps at most one such task running.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.google.android.gcm.GCMRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class decleare_globaly {
	Context local_context;
	shareprefenc prefs;
	/**************** define fb varibles Start***********/
	static Activity activity = null;
	/**
	 * Static, so whichever of the constructor or facebook_check ran last decides the context used
	 * by every static helper, the upload toasts and tag_images.
	 */
	static Context context = null;
	static Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	/**
	 * Created only in facebook_check, so logoutFromFacebook depends on facebook_check having run
	 * first.
	 */
	static AsyncFacebookRunner mAsyncRunner;
	/**
	 * Preferences of the activity passed to facebook_check, where the Facebook token and its
	 * expiry are kept between runs.
	 */
	static SharedPreferences mPrefs;
	private static ArrayList<home_set_data> data_list;
	private GraphPlace place;
	private List<GraphUser> tags;
	private static GraphUser user;
	Bitmap img;
	String image_name;
	
	/**************** define fb varibles END***********/
	/******************* Contructor Start*****************/
	public decleare_globaly(Context local) {
		local_context=local;
		// Also replaces the shared static context, so creating an instance moves every static
		// helper onto this new context.
		context=local;
	}
	/******************* Contructor End*****************/
	
	//GET EXISTING PUSH NOTIFICATION ID FROM THE SHAREPREFERENCE IF ITS'S AVAILABLE OR REGISTER FOR A NEW KEY
		public void decleare_pushnotification_id() {
			// Any failure, such as a device without GCM support making checkDevice throw, is
			// swallowed and leaves the global registration id unchanged.
			try {

				prefs = new shareprefenc(context);
				String mobile_notification_token_id = prefs
						.get_notification_api_id();
				// A stored token shorter than ten characters is treated as missing, so the id is
				// looked up from GCM instead.
				if (mobile_notification_token_id.length() < 10) {

					GCMRegistrar.checkDevice(context);
					GCMRegistrar.checkManifest(context);
					String regId = GCMRegistrar
							.getRegistrationId(context);
					// Because the device is marked as registered on the server before the test
					// below, the else-if branch is taken whenever regId is not empty, and the id
					// is then saved.
					GCMRegistrar.setRegisteredOnServer(context, true);
					if (regId.equals("")) {
						// An empty id means the device has no registration yet; register only
						// starts the process, so nothing is stored in this call.
						GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");

					}

					else if (GCMRegistrar
							.isRegisteredOnServer(context)) {
						global_variable.PUSH_NOTIFICATION_REGISTERATION_ID = GCMRegistrar
								.getRegistrationId(context);
						prefs.set_notification_api_id(global_variable.PUSH_NOTIFICATION_REGISTERATION_ID);
					}
				} else {
					// A stored token of ten or more characters is reused as is, without asking GCM
					// again.
					global_variable.PUSH_NOTIFICATION_REGISTERATION_ID = prefs
							.get_notification_api_id();
					GCMRegistrar.setRegisteredOnServer(context, true);
				}
			} catch (Exception e) {

			}

		}

	
	//GET USER ID FROM PREFERENCE
		public void SING_IN() {
			// Copies the saved user id, name, username and email into global_variable; explore
			// calls this when the global user id is empty.
			try {// get sing_id from shared prefrence
				prefs = new shareprefenc(context);			
				global_variable.user_id = prefs.getuser_id();
				global_variable.user_name = prefs.getuser_name();
				global_variable.user_username = prefs.getuser_username();
				global_variable.user_email_id = prefs.get_email_id();			
				
			} catch (Exception e) {
			}
		}
		/**************************  Functions for Particular Class Start********************************/
			/**************** FUNCTION FOR CLOSE SPECIFIC CLASS****** IT WILL CLOSE ONLY NECESSARY CLASS FROM HISTORY**********************************/
			public static void close_expected_windows() {
				// Each screen is finished inside its own try, so an exception from one of them
				// does not stop the rest from closing.
				try {
					HomeScreenViewActivity.close_last_history();
				} catch (Exception e) {
				}
				try {
					explore.close_last_history();
				} catch (Exception e) {
				}
				try {
					update_news.close_last_history();
				} catch (Exception e) {
				}
				try {
					username.close_last_history();
				} catch (Exception e) {
				}
				try {
					photo_cost_page.close_last_history();
				} catch (Exception e) {
				}
				try {
					photo_page.close_last_history();
				} catch (Exception e) {
				}
				try {
					my_portpolio.close_last_history();
				} catch (Exception e) {
				}
				try {
					search_hashtag.close_last_history();
				} catch (Exception e) {
				}
			}
			/**************************  Functions for Particular END********************************/
		
		/****************** FUNCTION FOR CLEAR HOME PAGE LIST VIEW ALL ARRAYLIST **********************************/
		public static void clear_all_listview(){	
			// Empties the home feed data and photo-id lists, the explore lists and the home
			// screen's like lists, so the next load starts from nothing.
			global_variable.set_data.clear();
			global_variable.home_listview_photo_id_contain.clear();
			/**** CLEAR EXPLORE ARRAY WHICH IS REFRESHING IN THE HOME PAGE AND EXPLORE THREAD*******/
			global_variable.explore_images_download.clear();
			global_variable.explore_images_id.clear();
			global_variable.explore_images_user_id.clear();
			HomeScreenViewActivity.like_status_list.clear();
			HomeScreenViewActivity.unlike_status_list.clear();
			HomeScreenViewActivity.like_name.clear();
			HomeScreenViewActivity.like_name_userid.clear();
			HomeScreenViewActivity.total_like_list.clear();
		}
		/************************************************************************************************************/
	/*********************************FUNCTION FOR FACEBOOK ACCESS CODE ************************************************/
	/**************************   FUNCTION TO LOGIN THE PASS WHICH IMAGE OR PLACE ***************************************************/
		public static void facebook_check(Activity local_activity,Context local_context,Bitmap img) {
			try {
				// These are stored first because loginToFacebook and the upload callbacks read the
				// static activity and context.
				decleare_globaly.activity=local_activity;
				decleare_globaly.context=local_context;
				mAsyncRunner = new AsyncFacebookRunner(facebook);
					loginToFacebook(img);

			} catch (Exception e) {
			}
		}
		/**********************************************************************************************************/
		/***************** CHECK AND LOGIN FACEBOOK ID **************************/
		public static void loginToFacebook(final Bitmap img) {

			try {

				// The token and expiry are written by onComplete below; a missing token reads as
				// null and a missing expiry as 0.
				mPrefs = activity.getPreferences(Context.MODE_PRIVATE);
				String access_token = mPrefs.getString("access_token", null);
				long expires = mPrefs.getLong("access_expires", 0);

				if (access_token != null) {
					facebook.setAccessToken(access_token);
					// With a saved token the photo is posted right away, before the expiry and the
					// session check below are applied.
					postToWall(img);

				}
				if (expires != 0) {
					facebook.setAccessExpires(expires);
				}		
				/*
				 * Only call authorize if the session is not valid.
				 */
				if (!facebook.isSessionValid()) {
					// Canceling the dialog or an error does nothing in the callbacks below, so in
					// those cases no post is made.
					facebook.authorize(activity, new String[] { "email",
							"publish_stream", "publish_checkins",
							"publish_stream" }, Facebook.FORCE_DIALOG_AUTH,
							new Facebook.DialogListener() {

								@Override
								public void onCancel() {
								}

								@Override
								public void onComplete(Bundle values) {
									// The token and expiry are saved before posting, so later
									// calls find them in the preferences and skip the dialog.
									SharedPreferences.Editor editor = mPrefs
											.edit();
									editor.putString("access_token",
											facebook.getAccessToken());
									editor.putLong("access_expires",
											facebook.getAccessExpires());
									editor.commit();	

									postToWall(img);	
									Log.e("post wall calling....","working...........");								

								}

								@Override
								public void onError(DialogError error) {
								}

								@Override
								public void onFacebookError(FacebookError fberror) {
								}

							});
				}
			} catch (Exception e) {
			}

		}

		private interface GraphObjectWithId extends GraphObject {
			String getId();
		}

		/**
		 * Casting the result to GraphObjectWithId lets getId read the posted object's id for the
		 * success text; on error, the server's message is shown instead.
		 */
		private static void showPublishResult(String message,
				GraphObject result, FacebookRequestError error) {
			String title = null;
			String alertMessage = null;
			if (error == null) {
				title = context.getString(R.string.success);
				String id = result.cast(GraphObjectWithId.class).getId();
				alertMessage = context.getString(
						R.string.successfully_posted_post, message, id);
			} else {
				title = context.getString(R.string.error);
				alertMessage = error.getErrorMessage();
			}

			new AlertDialog.Builder(context).setTitle(title)
					.setMessage(alertMessage)
					.setPositiveButton(R.string.ok, null).show();
		}
		
		// Helper Functions for Uploading Photo
		public static Request newMyUploadPhotoRequest(Session session, Bitmap image,
				Request.Callback callback) {

			// The bitmap goes in as a parcelable under PICTURE_PARAM and is sent as a POST to the
			// me/photos Graph path with the given session.
			Bundle parameters = new Bundle();
			parameters.putParcelable("PICTURE_PARAM", image);
			return new Request(session, "me/photos", parameters, HttpMethod.POST,
					callback);
		}
		
		
		
		/**************** FUNCTION FOR POST PICTURE ON WALL****************/
		private static void postToWall(final Bitmap  img) {
			try {
				Log.e("inside post to wall calling......","It will blast soon");

				// The picture sent is global_variable.fb_bitmap, compressed to JPEG at quality
				// 100, with global_variable.fb_descr as its caption.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				global_variable.fb_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
				byte[] data = baos.toByteArray();
				

				Bundle params = new Bundle();
				params.putString("access_token",facebook.getAccessToken());
				// With the photos.upload method and a null graph path, the runner sends a REST API
				// call rather than a Graph request.
				params.putString("method", "photos.upload");
				params.putString("name", global_variable.fb_descr);
				params.putByteArray("picture", data);


				AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
				mAsyncRunner.request(null, params, "POST", new SampleUploadListener(), null); 

			} catch (Exception e) {
				
			}
		}
		public static class SampleUploadListener extends BaseRequestListener {

		    @Override	    
		    public void onComplete(final String response, final Object state) {
		    	// The runner calls back on its own thread, so the toast is posted to the UI thread
		    	// of the activity stored by facebook_check.
		    	activity.runOnUiThread(new Runnable() {  
		            public void run() {  
		            	Toast.makeText(context,context.getString(R.string.photo_upload_successfully), Toast.LENGTH_LONG).show();
		            }  
		        });    
		    }

		    @Override
		    public void onIOException(final IOException e, final Object state) {
		    	
		    	activity.runOnUiThread(new Runnable() {  
		            public void run() {  
		            	Toast.makeText(context, context.getString(R.string.Try_again_later), Toast.LENGTH_LONG).show();
		            }  
		        });    
		    }

		    @Override
		    public void onFacebookError(final FacebookError e, final Object state) {
		        
		    }
		}
		
		/************************************************************************************************************/
		public void showAccessTokens() {

			try {
				facebook.getAccessToken();
			} catch (Exception ex) {

			}

		}

		/**************** Function for LOG OUT FROM FACEBOOK ***************/
		public void logoutFromFacebook() {
			// The listener ignores every result and error, so logging out gives the user no
			// feedback.
			mAsyncRunner.logout(local_context, new AsyncFacebookRunner.RequestListener() {

				@Override
				public void onComplete(String response, Object state) {
					if (Boolean.parseBoolean(response) == true) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}

						});
					}
				}

				@Override
				public void onIOException(IOException e, Object state) {
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException e,
						Object state) {
				}

				@Override
				public void onMalformedURLException(MalformedURLException e,
						Object state) {
				}

				@Override
				public void onFacebookError(FacebookError e, Object state) {
				}
			});
		}
		
		/********* run the asynctask in parallel on API 11 and above ******************/
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask,
				T... params) {
			// On API 11 and above, plain execute runs tasks one after another, so the thread pool
			// executor is requested explicitly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						params);
			} else {
				asyncTask.execute(params);
			}
		}
		
		//CALL TO LOAD THE PICTURE OF THE TAGE PEOPLE
		public static void download_tag_people_picture(){
			// The string flag is "1" while a tag_images task runs and is reset to "0" in
			// onPostExecute, so calls made in between start nothing.
			if(global_variable.tag_people_thread_count.equalsIgnoreCase("0")){
				global_variable.tag_people_thread_count="1";
				executeAsyncTask(new tag_images(), (Void[]) null);
			}
		}
		
		//TAG IMAGES
		public static class tag_images extends AsyncTask<Void , Void, String> {
			   @Override
			   protected void onPreExecute() {
			     super.onPreExecute();

			   }  
			  @Override
			   protected String doInBackground(Void... arg0) {
				  try {
					database data = new database(context);
					data.open();
				    WebService web = new WebService(context);	
				  
					// Columns read are 0 for the person's id, 1 for the photo URL and 2 for the
					// stored picture bytes; the do-while reads the current row before moving, so
					// the cursor must already be on its first row.
					Cursor c= data.GET_PEOPLE_PHOTO();
					
					if(c!=null){
						Bitmap iamge=null;
						byte[] bytes=null;
						do{
							byte[] images_byte=c.getBlob(2);
							// Only people without stored bytes are downloaded; rows that already
							// hold a picture are passed over.
							if(images_byte==null){
								try{
								 // The regex replaces the last extension with _thumb plus that
								 // extension, for example photos/p1.jpg becomes
								 // photos/p1_thumb.jpg, and the thumbnail is saved as PNG bytes
								 // under that id.
								 iamge=web.loadBitmap(c.getString(1).toString().replaceFirst("\\.([^./]*)$", "_thumb.$1"));
							 ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
							 iamge.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
							  bytes = outputStream.toByteArray();
							  data.UPDATE_USER_PHOTO(c.getString(0), bytes);
								}
							catch(Exception e){
								// retry the download once
								iamge=web.loadBitmap(c.getString(1).toString().replaceFirst("\\.([^./]*)$", "_thumb.$1"));
								if(iamge==null) continue; // no picture this time either: on to the next person
								ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
								iamge.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
								bytes = outputStream.toByteArray();
								data.UPDATE_USER_PHOTO(c.getString(0), bytes);
							}
							}
							
							
					}while(c.moveToNext());
					}
					// An exception outside the per-row retry ends the loop for all remaining rows,
					// and onPostExecute still clears the running flag.
					data.close();
				  } catch (Exception e) {
				}

				return null;
			   }

			   @Override
			   protected void onPostExecute(String null_string) {
				   global_variable.tag_people_thread_count="0";
			    }
			   }

}
