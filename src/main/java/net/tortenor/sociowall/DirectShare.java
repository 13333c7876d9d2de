/*
 * Runs a two-tab screen that publishes an edited photo or a recorded video, or shares an album
 * with followed users. Tab 0 holds the share_photo form (title, category, location) and tab 1
 * holds SharetoFollowerTab. The share button checks tab 0 input, copies it into activity fields
 * and starts one of the background upload tasks. Those tasks post multipart forms to the
 * user_photo_upload endpoint and read a JSON array reply. Tab 1 sends the checked following IDs
 * through WebService. State passes through static fields of global_variable and share_photo, and a
 * successful photo or video upload closes the editing screens before opening
 * HomeScreenViewActivity.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.twitter.com.TwitterUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import sam.custom.colase.collase_View;
import sam.custom.colase.own_gallery;

public class DirectShare  extends TabActivity {

	/**
	 * Only mTextEditorWatcher writes this; it ends up equal to the watched text's length after
	 * each edit.
	 */
	int last_search_string_length=0;
	private static Context context;
	/**
	 * Request codes that onActivityResult matches to tell a location pick (275) from a tag pick
	 * (145).
	 */
	int location_request_page=275, tag_request_page=145;

	private static ArrayList<home_set_data> data_list;
	TabHost tabHost;
	Button firstButton;
	Button secondButton;
	Button thirdButton;
	Button btn_location_name, btn_tag_total, btn_tag_people;

	Button direct_btn_share;
	Button direct_btn_back;

	ProgressDialog progressDialog;
	WebService webServices;

	/**
	 * Both are overwritten before an upload: uploaded_type in onCreate, and photo_category with
	 * the cleaned category text from the share click.
	 */
	String photo_category="Sociowall", uploaded_type="image";
	/**
	 * Null until the tab 0 share click sets them to "NO" and "0", which is always before any
	 * upload task reads them.
	 */
	String add_to_market, prices;
	/**
	 * Passed as the single varargs value to executeAsyncTask; the upload tasks' doInBackground
	 * ignores its arguments.
	 */
	Void params=null;

	shareprefenc prefs;
	/**
	 * Empty strings mean no location; location_is_selected or onActivityResult fill them, and all
	 * three upload paths send them as form parts.
	 */
	String photo_latitude="", photo_longitude="", photo_location_name="";
	RelativeLayout layout_location_show;
	/**
	 * JPEG bytes of the image being sent, written in doInBackground or uploadVideo and read by the
	 * multipart builders, so it must be filled before those builders run.
	 */
	private byte[] circle_image_uploaded;
	
	/**
	 * Created while the activity is built on the main thread, so runnables posted through it, such
	 * as the toast below, run on the main thread.
	 */
	private final Handler mTwitterHandler = new Handler();
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
		   
		    Toast.makeText(getBaseContext(), "Tweet sent !", Toast.LENGTH_LONG).show();
		}
	};
	
	TextView tabsText;
	SharedPreferences mPrefs;
	View view;
   String[] followingArr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direct_share);
		context=this;
		// Clearing the tag list here keeps tags chosen for an earlier share out of this upload's
		// tagged_user_id[] parts.
		global_variable.tag_people_list.clear();

		Log.e("global_variable.folloing_checked_list",""+global_variable.folloing_checked_list.toString());
		
	 
		// This local array shadows the field of the same name and feeds only the log line below.
		String [] followingArr = new String[global_variable.folloing_checked_list.size()];
		String [] followingArr1 = global_variable.folloing_checked_list.toArray(followingArr);
		 Log.e("followingArr",""+followingArr1);
		
		 // Local buttons shadow the fields, which stay null; the listeners below capture these
		 // locals.
		 Button firstButton = (Button) findViewById( R.id.firstButton);
		 
		 Button secondButton = (Button) findViewById(R.id.secondButton);
         getResources();
	    final TabHost tabHost = getTabHost();  // The activity TabHost
	    TabHost.TabSpec spec;  
	    Intent intent;  // Reusable Intent for each tab

	    // Tab order matters: the share click treats index 0 as the photo or video form and any
	    // other index as the follower album share.
	    intent = new Intent().setClass(this, share_photo.class);
	    spec = tabHost.newTabSpec("first").setIndicator("First").setContent(intent);
	    
	    tabHost.addTab(spec);
	  

	    intent = new Intent().setClass(this, SharetoFollowerTab.class);
	    spec = tabHost.newTabSpec("second").setIndicator("Second").setContent(intent);
	    
	    tabHost.addTab(spec);

	    tabHost.setCurrentTab(0);
	    
	    firstButton.setOnClickListener(new View.OnClickListener()
	    {
			@Override
			public void onClick(View v) 
			{
				tabHost.setCurrentTab(0);
			}
		});
	    secondButton.setOnClickListener(new View.OnClickListener()
	    {
			@Override
			public void onClick(View v) 
			{
				tabHost.setCurrentTab(1);
			}
		});
	    
	    
	    // A non-null edited bitmap selects the image flow; otherwise the video thumbnail is shown
	    // and the form is switched to video mode. These share_photo static views are assigned by
	    // the tab 0 activity, so this block comes after the tabs are added.
	    if(global_variable.edit_image_ready_to_upload!=null)
		{
			share_photo.img_edt_share.setImageBitmap(global_variable.edit_image_ready_to_upload);
			uploaded_type="image";
		}
		else
		{
			share_photo.img_edt_share.setImageBitmap(global_variable.upload_thumbnail_image);
			uploaded_type="video";
			share_photo.photo_share_option.setVisibility(View.GONE);
			share_photo.txt_top_share_photo.setText(context.getString(R.string.share_video));
		}
		
	    
		direct_btn_share=(Button)findViewById(R.id.direct_btn_share);
		direct_btn_share.setOnClickListener(new View.OnClickListener()
		{
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) 
			{
				Log.e("clss",""+tabHost.getCurrentTab());
				
				// Tab 0 runs a chain of checks: a network must be up, the trimmed title must have
				// at least 2 characters, and the category must have more than 2 characters and
				// contain '#'. With no network the click does nothing.
				if(tabHost.getCurrentTab()==0)
				{
					Log.e("on click calling","calling......");
					if(isNetworkAvailable())
					{
						if(share_photo.edt_picture_title.getText().toString().trim().length()>1)
						{
							add_to_market="NO";
							prices="0";
							
							// A category of 2 characters or fewer does nothing and shows no
							// message.
							if(share_photo.edt_photo_category.getText().toString().trim().length()>2)
							{
								Log.e("click working","yeah its working ohh");
								String temp_categery;
							
								// Two replaceFirst calls drop up to two commas, then one trailing
								// comma is cut. For example, ",#sun,#sea," becomes "#sun,#sea,"
								// here, "#sun#sea," after the second call and "#sun#sea" after the
								// trim.
								temp_categery = share_photo.edt_photo_category.getText().toString().replaceFirst(",","");
								if (temp_categery.contains("#")) {

									Log.e("TAG-->", temp_categery);
									temp_categery=temp_categery.replaceFirst(",", "");
									 if (temp_categery.endsWith(","))
							         {
										 temp_categery = temp_categery.substring(0,temp_categery.length()-1);
							         }
									 // The upload task reads the category, so set it before starting
									 photo_category=temp_categery;
									
									 // Besides checking, location_is_selected copies the form's
									 // location into the photo_ fields, so it must run before
									 // upload_process starts a task.
									 if(location_is_selected())
									 {
										
										 Log.e("upload method calling","yeah its calling");
											upload_process();
									 }
									 else
									 {
										 Toast.makeText(getBaseContext(), context.getString(R.string.Please_select_location), Toast.LENGTH_LONG).show();
									 }
								} else {
									Log.e("TAG-->", "khffggfggf");
									alertMessage("Alert Information", "please enter # in photo category");
								}
					
								// Assigned on both branches; on the alert branch no upload starts,
								// so the value only matters for a later click.
								photo_category=temp_categery;

								
							}
							
						}
						else
						{
							Toast.makeText(getBaseContext(), context.getString(R.string.Please_suggest_Photo_Title), Toast.LENGTH_LONG).show();
						}
						
						
					}
				} 
				else
				{
					try 
					{
						Log.e("Service calling on btn click","Service click..........");
						// The album share uses the same executor choice as executeAsyncTask; any
						// failure while starting it is swallowed.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
						{
							new user_album_share().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new URL[] {});
			             } 
			             else
			             {
			            	user_album_share user = new user_album_share();
							user.execute(new URL[] {});
			             }
					} 
					catch (Exception e) 
					{
						
					}
				}
				
				
				
				
			}

				// Chooses the task: an image on tab 0 uses edit_photo_upload, an image on another
				// tab uses edit_photo_upload_following, and a video uses edit_video_upload. Start
				// failures are swallowed, so the click then does nothing visible.
				private void upload_process() 
				{
					if(uploaded_type.equalsIgnoreCase("image"))
					{
						if(tabHost.getCurrentTab()==0)
						{
							try 
							{
								Log.e("on click edit_photo_upload calling","edit_photo_upload calling......");
							
								executeAsyncTask(new edit_photo_upload(), params);
								
							} catch (Exception e) 
							{
								
							}
						}
						else
						{
							try 
							{
								executeAsyncTask(new edit_photo_upload_following(), params);
								
							} catch (Exception e) 
							{
								
							}
						}
						
					}
					else
					{
						try 
						{

							executeAsyncTask(new edit_video_upload(), params);
							
						}
						catch(Exception e)
						{
							Log.d("TAG>>>>>>>>>","in else ");
						}
					}
				}
		
			
		});
		
		direct_btn_back=(Button)findViewById(R.id.direct_btn_back);
		direct_btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent i=new Intent();
	             setResult(RESULT_OK, i);						
	             finish();
	             global_variable.is_search_location = false;
				
			}
		});
	}
	
	/**
	 * From Honeycomb on, plain execute runs tasks one after another on a single serial executor,
	 * so the thread pool is named explicitly. Earlier versions already run execute on a pool.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public <T> 
	void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	    else
	        asyncTask.execute(params);
	}
	
	
	/**
	 *callback activity to show data 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only RESULT_OK replies are used. A location reply sets the label, marker and
	    // coordinates, and any failure there is swallowed. A tag reply shows the size of the
	    // shared tag list, or empty text when it is zero.
	    if ( resultCode == RESULT_OK )
		{
	        if ( requestCode == location_request_page )
			{
	        	try
	        	{
	        		btn_location_name.setText(" At - "+data.getStringExtra("name"));
	        		share_photo. img_location_show.setBackgroundDrawable(getResources().getDrawable(R.drawable.location_selected));
                    photo_latitude=data.getStringExtra("latitude");
                    photo_longitude=data.getStringExtra("longitude");
                    photo_location_name=data.getStringExtra("name");
				}
	        	catch(Exception e)
	        	{
	        		
	        	}
			
			}
	        else if ( requestCode == tag_request_page )
			{
	        	if(global_variable.tag_people_list.size()==0)
				{
	        		btn_tag_total.setText("");
				}
	        	else
	        	{
	        		btn_tag_total.setText(""+global_variable.tag_people_list.size());
	        	}
			}
	    }
	}
	
	/**
	 * Calling upload photo from web service
	 */
	public class edit_photo_upload extends AsyncTask<Void, Void, String>
	{
		 /**
		  * Each AsyncTask instance can run only once, so this list is filled once per upload and
		  * never collects pairs from earlier clicks.
		  */
		 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);

		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The dialog goes into the shared progressDialog field, and onPostExecute dismisses it
			// from there.
			progressDialog = ProgressDialog.show(DirectShare.this, getString(R.string.app_name), getString(R.string.please_wait), true);
		}
		@Override
		protected String doInBackground(Void... urls) 
		{
			Log.e("we are doing in backgroung","keep it up");
			
			
			String result = null;
			
			//INPUT TITLE, USER_ID, PRICE, ADD_TO_MARKET
			try
			{
				// These values are read on the background thread from share_photo's views and from
				// fields set on the UI thread before the task was started.
				nameValuePairs.add(new BasicNameValuePair("user_id", global_variable.user_id));
				nameValuePairs.add(new BasicNameValuePair("title", share_photo.edt_picture_title.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("price", prices));
				nameValuePairs.add(new BasicNameValuePair("add_to_market", add_to_market));
				nameValuePairs.add(new BasicNameValuePair("uploaded_type", uploaded_type));
				
				nameValuePairs.add(new BasicNameValuePair("latitude", photo_latitude));
				nameValuePairs.add(new BasicNameValuePair("longitude", photo_longitude));
				nameValuePairs.add(new BasicNameValuePair("address", photo_location_name));
				nameValuePairs.add(new BasicNameValuePair("category", photo_category));
				// Each tagged person adds another part under the same tagged_user_id[] key, which
				// bracket-aware form parsers read as one array.
				for(int i=0; i<global_variable.tag_people_list.size(); i++)
				{
				 nameValuePairs.add(new BasicNameValuePair("tagged_user_id[]", global_variable.tag_people_list.get(i).toString())); //Tag send list
				}
				try
				{
				  Log.d("TAG>%%%%%%", "circle image byte array");
				  		// The 100 KB buffer is replaced right away by the compressed bytes. JPEG
				  		// quality 100 keeps full quality, so the size depends only on the bitmap.
				  		circle_image_uploaded=new byte[1024 * 100];
			            ByteArrayOutputStream baos = new ByteArrayOutputStream();
			            global_variable.edit_image_ready_to_upload. compress(Bitmap.CompressFormat.JPEG, 100, baos);
			            byte[] imageAsBytes = baos.toByteArray();
			            circle_image_uploaded=imageAsBytes;
			            Log.d("TAG>%%%%%%", "circle image byte array end");
			            Log.d("byte array size>%%%%%%", ""+circle_image_uploaded.length);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			try 
			{
				// Any exception leaves result null; uploaded_image_converter itself returns an
				// empty string when the request fails.
				result = uploaded_image_converter(nameValuePairs);
				
			} 
			catch (Exception e) 
			{
				
			}
			return result;
			
		}
		@Override
		protected void onPostExecute(String result) 
		{
			Log.e("we are in post","its finished yupiee");
			try 
			{
				// The reply must be a JSON array whose first object has "status" and "msg"; a
				// status of "1" means success. A null result ends up in the catch, which only
				// dismisses the dialog.
				if (!result.equals(null) && !result.equals("")) 
				{
				
						JSONArray entries = new JSONArray(result);
						JSONObject obj = entries.getJSONObject(0);
						String status = obj.getString("status");
						String message = obj.getString("msg");
						if (status.equalsIgnoreCase("1")) 
						{
							// On success the dialog stays up for 3000 ms, then the toast, dismiss
							// and close_window run. This Handler is created in onPostExecute, so
							// it posts back to the main thread.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
								
										Toast.makeText(getBaseContext(),  getBaseContext().getString(R.string.photo_upload_successfully), Toast.LENGTH_LONG).show();
										progressDialog.dismiss();
										close_window();
									}
								}, 3000L); // 3000 milliseconds 
							
						} 
						else
						{
							Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						}
					
				}
				else 
				{
					progressDialog.dismiss();
					Toast.makeText(getBaseContext(), getString(R.string.Try_again_later), Toast.LENGTH_LONG).show();
					Log.e("Result is null.... you have nothing",result.toString());
				}
			} 
			catch (Exception e) 
			{
				progressDialog.dismiss();
			}
		}
	}
	
	
	/**
	 * Calling upload photo from web service
	 */
	public class edit_photo_upload_following extends AsyncTask<Void, Void, String>
	{
		 /**
		  * Same form as edit_photo_upload, but the tagged_user_id[] values come from the checked
		  * following list, and the reply is handled without the delayed close.
		  */
		 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);

		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressDialog = ProgressDialog.show(DirectShare.this, getString(R.string.app_name), getString(R.string.please_wait), true);
		}
		@Override
		protected String doInBackground(Void... urls) 
		{
			Log.e("we are doing in backgroung","keep it up");
			
			
			String result = null;
			
			//INPUT TITLE, USER_ID, PRICE, ADD_TO_MARKET
			try
			{
				nameValuePairs.add(new BasicNameValuePair("user_id", global_variable.user_id));
				nameValuePairs.add(new BasicNameValuePair("title", share_photo.edt_picture_title.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("price", prices));
				nameValuePairs.add(new BasicNameValuePair("add_to_market", add_to_market));
				nameValuePairs.add(new BasicNameValuePair("uploaded_type", uploaded_type));
				
				nameValuePairs.add(new BasicNameValuePair("latitude", photo_latitude));
				nameValuePairs.add(new BasicNameValuePair("longitude", photo_longitude));
				nameValuePairs.add(new BasicNameValuePair("address", photo_location_name));
				nameValuePairs.add(new BasicNameValuePair("category", photo_category));
				for(int i=0; i<global_variable.folloing_checked_list.size(); i++)
				{
				 nameValuePairs.add(new BasicNameValuePair("tagged_user_id[]", global_variable.folloing_checked_list.get(i).toString())); //Tag send list
				}
				try
				{
				  Log.d("TAG>%%%%%%", "circle image byte array");
				  	   circle_image_uploaded=new byte[1024 * 100];
			            ByteArrayOutputStream baos = new ByteArrayOutputStream();
			            global_variable.edit_image_ready_to_upload. compress(Bitmap.CompressFormat.JPEG, 100, baos);
			            byte[] imageAsBytes = baos.toByteArray();
			            circle_image_uploaded=imageAsBytes;
			            Log.d("TAG>%%%%%%", "circle image byte array end");
			            Log.d("byte array size>%%%%%%", ""+circle_image_uploaded.length);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			try 
			{
				result = uploaded_image_converter_following(nameValuePairs);
				
			} 
			catch (Exception e) 
			{
				
			}
			return result;
			
		}
		@Override
		protected void onPostExecute(String result) 
		{
			// The dialog is dismissed before parsing, so every outcome, including a parse failure
			// in the catch, removes it.
			progressDialog.dismiss();
			Log.e("we are in post","its finished yupiee");
			try 
			{
				if (!result.equals(null) && !result.equals("")) 
				{
				
						JSONArray entries = new JSONArray(result);
						JSONObject obj = entries.getJSONObject(0);
						String status = obj.getString("status");
						String message = obj.getString("msg");
						if (status.equalsIgnoreCase("1")) 
						{
										Toast.makeText(getBaseContext(),  getBaseContext().getString(R.string.photo_upload_successfully), Toast.LENGTH_LONG).show();
										close_window();
							
						} 
						else
						{
							Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
						}
					
				}
			} 
			catch (Exception e) 
			{
				
			}
		}
	}
	
	
	
	/**
	 * Calling upload video from web service
	 */
	public class edit_video_upload extends AsyncTask<Void, Void, String>
	{
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressDialog = ProgressDialog.show(DirectShare.this, getString(R.string.app_name), getString(R.string.please_wait), true);
		}
		@Override
		protected String doInBackground(Void... urls) 
		{
			
			String result = null;
			try 
			{
				
				// uploadVideo returns null on any failure; the null then reaches the catch in
				// onPostExecute, which shows the retry message.
				result = uploadVideo(global_variable.Video_path);
				
				Log.e("result",""+result);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return result;
			
		}
		@Override
		protected void onPostExecute(String result) 
		{
			try
			{

			if (!result.equals(null) && !result.equals("")) 
			{
			
					JSONArray entries = new JSONArray(result);
					JSONObject obj = entries.getJSONObject(0);
					String status = obj.getString("status");
					String message = obj.getString("msg");
					if (status.equalsIgnoreCase("1")) 
					{
						Toast.makeText(getBaseContext(),  getBaseContext().getString(R.string.video_upload_successfully), Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
						close_window();
					} 
					else
					{
						Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					}
				
			}
			else
			{
				Toast.makeText(getBaseContext(), getString(R.string.Try_again_later), Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
			}
			}
			catch(Exception e)
			{
				Toast.makeText(getBaseContext(), getString(R.string.Try_again_later), Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Returns true only when an active network exists and reports connected; a null active network
	 * counts as offline.
	 */
	private boolean isNetworkAvailable() 
	{
	    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetInfo != null && activeNetInfo.isConnected();
	}
	
	/**
	 * A visible location row means the user must have picked a place: if the label still reads the
	 * "Select location" string, this returns false. Otherwise it copies share_photo's coordinates
	 * and name. A hidden row clears the three fields and returns true, so the upload goes out
	 * without a location.
	 */
	protected boolean location_is_selected() 
    {
		if(share_photo.layout_location_show.getVisibility()==View.VISIBLE)
        {
       	 if(share_photo.btn_location_name.getText().toString().equalsIgnoreCase(context.getString(R.string.Select_location)))
       	 {
       		   return false;
       	 }
       	 photo_latitude=share_photo.photo_latitude;
       	 photo_longitude=share_photo.photo_longitude;
       	 photo_location_name=share_photo.photo_location_name;
        }
        else
        {
       	 photo_latitude="";
       	 photo_longitude="";
       	 photo_location_name="";
       	 
        }
		return true;
	}
	
	
	/**
	 * Earlier screens are closed before the home screen starts and this activity finishes, so back
	 * navigation does not return into the edit flow.
	 */
	public void close_window()
	{
		close_important_page();
		Intent i = new Intent(getBaseContext(), HomeScreenViewActivity.class);
		startActivity(i);
		finish();
	}
	
	
	/**
	 * Closes the camera screen and the current collage screen, plus the image effect history for
	 * images only. Any exception is swallowed so close_window still goes on to the home screen.
	 */
	public void close_important_page()
	{
		try 
		{
			camera_layout.close_activity();
			close_close_window();
			
			if(uploaded_type.equalsIgnoreCase("image"))
			{
				image_effect_new.close_last_history();
				
			}
		} 
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Picks the screen to close from coloas_page_number: "1" to "12" map to colase_1 to colase_12,
	 * and "13" closes both collase_View and own_gallery. Any other value closes nothing, and
	 * exceptions are swallowed.
	 */
	private void close_close_window() 
	{
		try
		{
			if(global_variable.coloas_page_number.equalsIgnoreCase("1"))
			{
				colase_1.close_last_history();
			}
			else if(global_variable.coloas_page_number.equalsIgnoreCase("2"))
			{
				colase_2.close_last_history();
			}
			else if(global_variable.coloas_page_number.equalsIgnoreCase("3")){
				colase_3.close_last_history();
			}
			else if(global_variable.coloas_page_number.equalsIgnoreCase("4")){
				colase_4.close_last_history();
			}
			else if(global_variable.coloas_page_number.equalsIgnoreCase("5")){
				colase_5.close_last_history();
			}
			else if(global_variable.coloas_page_number.equalsIgnoreCase("6")){
				colase_6.close_last_history();
			}
			else if(global_variable.coloas_page_number.equalsIgnoreCase("7")){
				colase_7.close_last_history();
			}
			else if(global_variable.coloas_page_number.equalsIgnoreCase("8")){
				colase_8.close_last_history();
			}
			else if(global_variable.coloas_page_number.equalsIgnoreCase("9")){
				colase_9.close_last_history();
			}
			else if(global_variable.coloas_page_number.equalsIgnoreCase("10")){
				colase_10.close_last_history();
			}
			else if(global_variable.coloas_page_number.equalsIgnoreCase("11")){
				colase_11.close_last_history();
			}
			else if(global_variable.coloas_page_number.equalsIgnoreCase("12")){
				colase_12.close_last_history();
			}
			
		
			else if(global_variable.coloas_page_number.equalsIgnoreCase("13")){
				collase_View.close_last_history();
				own_gallery.close_last_history();
			}
			
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * Tweets the trimmed title only when a secure token is stored and the Twitter icon flag equals
	 * 1; the media arguments are null and errors are swallowed.
	 */
	public void check_twitter_permission()
	{
		try
		{
			  if(!prefs.get_twitter_access_secure_token().equalsIgnoreCase("") && 
					  global_variable.TWITTER_ICON_SELECTED==1)
			  {
				  TwitterUtils.sendTweet(prefs.get_twitter_access_token(),  prefs.get_twitter_access_secure_token(),  share_photo.edt_picture_title.getText().toString().trim(),
							null, null);

			  }
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Sends the title, user_id and one to_user_id[] part per checked following ID through
	 * WebService.user_album_share. Unlike the upload replies, this reply is read as a single JSON
	 * object.
	 */
	public class user_album_share extends AsyncTask<URL, Integer, String> 
	{
		String msg=null;
		 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		 
		protected void onPreExecute()
		{
	        	super.onPreExecute();
	        		Log.e("calling","calling");
		}
        
	    protected String doInBackground(URL... urls) 
	    {
	    	String status=null;
	    	try 
	    	{
	    		Log.e("do in calling","calling");
				nameValuePairs.add(new BasicNameValuePair("title", share_photo.edt_picture_title.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("user_id", global_variable.user_id));
				Log.e("user_id---->>>",""+nameValuePairs);
				Log.e("global_variable.folloing_checked_list",""+global_variable.folloing_checked_list.toString());
				Log.e("followingArr---->>>",""+global_variable.folloing_checked_list.size());
				for(String value : global_variable.folloing_checked_list) 
				{
					nameValuePairs.add(new BasicNameValuePair("to_user_id[]", value));
					Log.e("followingArr---->>>",""+value);
				}
				
				
				Log.e("to_user_id---->>>",""+nameValuePairs);
				webServices = new WebService(context);
				String result = webServices.user_album_share(nameValuePairs);
				Log.e("result---->>>",""+result);
				
				// status is parsed first, so if "status" is missing, msg stays null and null is
				// returned; any failure also returns null.
				status =  new JSONObject(result).getString("status");
				msg = new JSONObject(result).getString("msg");
	    		Log.e("status",status);
	    		Log.e("result",result);
	    		Log.e("msg",msg);
			} 
	    	catch (Exception e) 
	    	{
				
			}
	         return status;
	     }
	     
	    protected void onPostExecute(String result) 
	    {
	    	Log.e("post  calling","calling");
	    	// A status of "1" opens the home screen without finishing this activity. Any other
	    	// result shows the server message, or the retry string when msg is null.
	    	if(result != null && result.equalsIgnoreCase("1"))
	    	{
	    		Intent intent = new Intent(context,HomeScreenViewActivity.class);
	    		startActivity(intent);
	    	}
	    	else
	    	{
	    		Toast.makeText(getBaseContext(), msg != null ? msg : getString(R.string.Try_again_later), Toast.LENGTH_LONG).show();
	    	}
	    }
		
	 }
	
	
	
	
	/**
	 *  Connection to web service file
	 */
	public String uploaded_image_converter(ArrayList<NameValuePair> nameValuePairs) 
	{
		
		String result = "";
		MultipartEntity mEntity=null;
    try
    {
    	    mEntity = new MultipartEntity(
    				HttpMultipartMode.BROWSER_COMPATIBLE);

    	    for(int i=0; i<nameValuePairs.size(); i++)
    		{
    		try 
    		{
    			mEntity.addPart(nameValuePairs.get(i).getName(),new StringBody(nameValuePairs.get(i).getValue(), Charset.forName("UTF-8")));
    		} 
    		catch (UnsupportedEncodingException e) 
    		{
    			e.printStackTrace();
    		}
    		}
		   	mEntity.addPart("image", new ByteArrayBody(circle_image_uploaded, "camera.jpg"));
    	
    	    }
    	   catch (Exception e)
    	    {
    	    	  e.printStackTrace();
    	    	  return result;
    	   }
    	    
    	    try {
    	    	
    	    	HttpClient httpclient = new DefaultHttpClient();
    			HttpPost httppost = new HttpPost(global_variable.web_adress_global_path+"user_photo_upload/");
    			
    			httppost.setEntity(mEntity);
    			
    			HttpResponse response = httpclient.execute(httppost);

    			result = EntityUtils.toString(response.getEntity());
    			

    		} catch (Exception e) {
    		
    		}
    	
    	return result;
      }
	
	
	/**
	 *  Connection to web service file Following
	 */
	public String uploaded_image_converter_following(ArrayList<NameValuePair> nameValuePairs) 
	{
		
		String result = "";
		
    	    MultipartEntity mEntity = new MultipartEntity(
    				HttpMultipartMode.BROWSER_COMPATIBLE);

    	    for(int i=0; i<nameValuePairs.size(); i++)
    		{
    		try 
    		{
    			mEntity.addPart(nameValuePairs.get(i).getName(),new StringBody(nameValuePairs.get(i).getValue(), Charset.forName("UTF-8")));
    		} 
    		catch (UnsupportedEncodingException e) 
    		{
    			e.printStackTrace();
    		}
    		}
		   	mEntity.addPart("image", new ByteArrayBody(circle_image_uploaded, "camera.jpg"));
    	    
    	    try {
    	    	
    	    	HttpClient httpclient = new DefaultHttpClient();
    			HttpPost httppost = new HttpPost(global_variable.web_adress_global_path+"user_photo_upload/");
    			
    			httppost.setEntity(mEntity);
    			
    			HttpResponse response = httpclient.execute(httppost);

    			result = EntityUtils.toString(response.getEntity());
    			

    		} catch (Exception e) {
    		
    		}
    	
    	return result;
      }
	 
	 /**
	  * Posts the video file as the "image" part, a JPEG thumbnail as "thumbImage", and the form
	  * fields. Title, address and category are encoded as UTF-8, while the other text parts use
	  * StringBody's default charset. It returns the body text, or null if anything throws.
	  */
	 private String uploadVideo(String Video) throws ParseException, IOException {
			String result = null;
			try 
			{
				 // This list holds only the tagged user IDs; they are added as the last parts of
				 // the form.
				 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);

				 for(int i=0; i<global_variable.tag_people_list.size(); i++)
					{
					 nameValuePairs.add(new BasicNameValuePair("tagged_user_id[]", global_variable.tag_people_list.get(i).toString())); //Tag send list
					}
				 
			    HttpClient httpclient = new DefaultHttpClient();
			    
			    HttpPost httppost = new HttpPost(global_variable.web_adress_global_path
				         + "user_photo_upload/");
			    
			    FileBody filebodyVideo = new FileBody(new File(Video));

			    StringBody user_id = new StringBody(global_variable.user_id);
			    StringBody title= new StringBody(share_photo.edt_picture_title.getText().toString(), Charset.forName("UTF-8"));
			    StringBody price= new StringBody(prices);
			    StringBody add__market= new StringBody(add_to_market);
			    StringBody upload_type= new StringBody(uploaded_type);
			    StringBody upload_type_photo_latitude= new StringBody(photo_latitude);
			    StringBody upload_type_photo_longitude= new StringBody(photo_longitude);
			    StringBody upload_type_photo_address= new StringBody(photo_location_name, Charset.forName("UTF-8"));
			    StringBody upload_type_photo_category      = new StringBody(photo_category, Charset.forName("UTF-8"));

			    MultipartEntity reqEntity = new MultipartEntity();
			    reqEntity.addPart("image", filebodyVideo);
			    reqEntity.addPart("user_id", user_id);
			    reqEntity.addPart("title", title);
			    
			    //thumb nail add
		    	circle_image_uploaded=new byte[1024 * 100];
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            global_variable.upload_thumbnail_image. compress(Bitmap.CompressFormat.JPEG, 100, baos);
	            byte[] imageAsBytes = baos.toByteArray();
	            circle_image_uploaded=imageAsBytes;
	            reqEntity.addPart("thumbImage", new ByteArrayBody(circle_image_uploaded, "thumbImage.jpg"));
	            
	            
			    reqEntity.addPart("price", price);
			    reqEntity.addPart("add_to_market", add__market);
			    reqEntity.addPart("uploaded_type", upload_type);
			    reqEntity.addPart("latitude", upload_type_photo_latitude);
			    reqEntity.addPart("longitude", upload_type_photo_longitude);
			    reqEntity.addPart("address", upload_type_photo_address);
			    reqEntity.addPart("category", upload_type_photo_category);
				for(int i=0; i<nameValuePairs.size(); i++)
				{
				try 
				{
					reqEntity.addPart(nameValuePairs.get(i).getName(),new StringBody(nameValuePairs.get(i).getValue()));
				} 
				catch (UnsupportedEncodingException e) 
				{
				
				}

				}
			    httppost.setEntity(reqEntity);
			    System.out.println("executing request "
				        + httppost.getRequestLine());
			    HttpResponse response = httpclient.execute(httppost);
			    HttpEntity resEntity = response.getEntity();

			    System.out.println(response.getStatusLine());
			    if (resEntity != null) {
			      // The body is read before consumeContent below, which releases the stream;
			      // reversing the two would lose the reply.
			      result = EntityUtils.toString(response.getEntity());
			    }
			    if (resEntity != null) {
			      resEntity.consumeContent();
			    }

			    // The client is shut down after each call because a new DefaultHttpClient is
			    // created every time.
			    httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
			
			}
			return result;


	  }
	
	 /**
	  * Shows an alert that closes itself after 3000 ms. new Handler() needs a Looper on the
	  * calling thread, so this must be called from the main thread, as the share click does.
	  */
	 public void alertMessage(String title, String msg)
	 {
			
			Handler handler = new Handler();
			final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			final AlertDialog alert = alertBuilder.create();
			alert.setTitle(title);
			alert.setMessage(msg);
			alert.setIcon(R.drawable.alert);
			

			alert.show();
			handler.postDelayed(new Runnable() 
			{					
				@Override
				public void run() {
					alert.dismiss();
					
				}
			}, 3000);
		}
	    
	    /**
	     * Only afterTextChanged does any work; it records the new length when it differs from the
	     * last one.
	     */
	    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }

	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        }
	        public void afterTextChanged(Editable s) {
	            if(last_search_string_length!=s.length()){
	            last_search_string_length = s.length();
	        }
	        }
	    };
	}
