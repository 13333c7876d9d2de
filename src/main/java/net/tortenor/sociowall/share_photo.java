/*
 * Collects a title, hashtag category, optional location and tagged people for an edited image or a
 * recorded video, then sends everything as one multipart POST to the server's user_photo_upload/
 * endpoint. onCreate wires the views, and whether global_variable.edit_image_ready_to_upload is
 * null decides the upload type. The share button checks network, title, category and location,
 * then starts edit_photo_upload or edit_video_upload. A server status of "1" tears down the
 * earlier editing screens through close_window. Facebook and Twitter toggles post the image
 * separately and at once. Hashtag suggestions come from a local table that search_hashtag refills
 * from the server as the user types after a '#'.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.emoji.file.CustomEmojis;
import com.emoji.file.EmojiSelection;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.twitter.com.PrepareRequestTokenActivity;
import com.twitter.com.TwitterUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONException;
import org.json.JSONObject;

import sam.custom.colase.collase_View;
import sam.custom.colase.own_gallery;

public class share_photo extends FragmentActivity
{
	
	/**
	 * add_to_market and prices are set to "NO" and "0" on every share tap. uploaded_type is
	 * "image" or "video", fixed in onCreate; it picks the upload task and decides whether
	 * close_important_page also closes the image-effect history.
	 */
	String add_to_market, uploaded_type, prices;
	WebService webservice;
	database database;
	shareprefenc prefs;
	/**
	 * JPEG bytes of the edited image or the video thumbnail. The upload tasks fill it just before
	 * posting, and uploaded_image_converter sends it as the "image" part, so it must be set before
	 * that method runs.
	 */
	private byte[] circle_image_uploaded;
	/**
	 * Static, so every instance shares these references and they point at the views of the most
	 * recently created activity.
	 */
	static EditText edt_picture_title, edt_photo_category ;
	static TextView txt_top_share_photo ;
	static Button btn_location_name;
	Button btn_facebook, btn_twitter, btn_share, btn_back, btn_tag_people , btn_tag_total, btn_smiley, btn_down;
	static ImageView img_edt_share, img_location_show;
	ImageView img_facebook_icon , img_twitter_icon,  img_map_selected ;
	ImageButton img_btn_explore, img_btn_following, img_btn_home, img_btn_profil;
	static RelativeLayout layout_location_show;
	static LinearLayout photo_share_option ;
	SharedPreferences mPrefs;
	CharSequence cs;
	TextView txt_location_selection;
	RelativeLayout relative1, relative2;
	decleare_globaly declare_globally;
	ExpandableHeightGridView list;
	CustomEmojis emojis;
	int index;
	/**
	 * Set to this activity in onCreate; the Twitter task, the Facebook listener and the share
	 * checks use it for toasts and string lookups.
	 */
	static Context context;
	
	 /**
	  * Adapter over photo_tag_list. The list is cleared and refilled in place, then
	  * notifyDataSetChanged redraws the suggestion grid.
	  */
	 cursor_photo_hashtag adpt_hashtag ;
	ArrayList<String> photo_tag_list  ; 
	
	
	private static ArrayList<home_set_data> data_list;
	
	private GraphPlace place;
	private List<GraphUser> tags;
	private GraphUser user;
	
	ProgressDialog progressDialog;
	
	/**
	 * A null Void passed as the single varargs argument when the upload tasks are started; their
	 * doInBackground ignores it.
	 */
	Void params = null;
	
	  /**
	   * The watcher searches only when the category length changes. Replacing "ab" with "cd" keeps
	   * the length at 2 and triggers no new search.
	   */
	  int last_search_string_length = 0;
	  /**
	   * Last non-empty text typed after the final '#'. search_hashtag refreshes the list with it
	   * after its server call, so a category ending in a bare "#" keeps the previous suggestions.
	   */
	  String search_string_tag;
	
	   	/**
	   	 * Static location values, reset in onCreate and filled from chooselocation's result.
	   	 * location_is_selected clears them again when the location panel is hidden, so an upload
	   	 * then sends empty strings.
	   	 */
	   	static String photo_latitude = "" ;
	  	static String photo_longitude = "" ;
	  	static String photo_location_name = "" ;
	  	int prices_on_off = 0;
	  	/**
	  	 * The share button overwrites this with the cleaned category text before every upload it
	  	 * starts.
	  	 */
	  	String photo_category = "public" ;
	  	
	  	/**
	  	 * Facebook toggle state. It is 0 at start or after a cancelled login, 2 when selected and
	  	 * 1 when deselected. Only 2 causes an upload.
	  	 */
	  	int facebook_allow = 0;

		  	private AsyncFacebookRunner mAsyncRunner;
	  	
		  	/**
		  	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell a
		  	 * location result from a tag-people result.
		  	 */
		  	int location_request_page = 275 ;
			int tag_request_page = 145 ;
			
		    int twitter_page= 364;
		    
		    
			private Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
			
	/**
	 * Created during construction on the main thread, so runnables posted to it, such as the tweet
	 * toast below, run on the UI thread.
	 */
	private final Handler mTwitterHandler = new Handler();

	final Runnable mUpdateTwitterNotification = new Runnable() {
	    public void run() {
	    	Toast.makeText(getApplicationContext(), "Tweet sent !",
					Toast.LENGTH_LONG).show();
	    	
	    	
	    }
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);

    setContentView(R.layout.new_share_photo);

	// Copies the image and name under the share_* globals that other screens read.
	global_variable.share_bitmap = global_variable.upload_image;
	global_variable.share_desc = global_variable.name;
	// The location fields are static and outlive this activity, so they are cleared here so a
	// previous share's location is not sent again.
	photo_latitude  = "" ;
	photo_longitude = "" ;
	photo_location_name = "";
    


    
    img_twitter_icon = (ImageView)findViewById(R.id.Img_twitter);

	// returning from the twitter login page selects the twitter icon
	if(global_variable.TWITTER_LOGIN_SWITCH_PAGE == 99){
		global_variable.TWITTER_LOGIN_SWITCH_PAGE = 9;
    }else if(global_variable.TWITTER_LOGIN_SWITCH_PAGE == 9) { 
    	global_variable.TWITTER_ICON_SELECTED = 1;
		img_twitter_icon.setBackgroundResource(R.drawable.twitter_icon);

	 }
		
    	
    	 context = share_photo.this;	
    	
  		 
  		
  		
    	// user_id.length() throws when the id is null. The catch therefore sends a null id to the
    	// same sign-in call as an empty one.
    	try{
    		
			if(global_variable.user_id.length() < 1 ){
	      		  declare_globally = new decleare_globaly(this);
	      		declare_globally.SING_IN();
	      	  }
		}catch (Exception e) {
			declare_globally = new decleare_globaly(this);
      		declare_globally.SING_IN();
			
		}

    	
    	prefs = new shareprefenc(this);
    	
  	btn_tag_people = (Button)findViewById(R.id.btn_tag_people);
    btn_tag_total = (Button)findViewById(R.id.btn_tag_total);
  	btn_smiley = (Button)findViewById(R.id.smiley);
  	btn_down = (Button)findViewById(R.id.smiley_down);
  	 
	  img_edt_share = (ImageView)findViewById(R.id.img_edt_image);
	  edt_picture_title = (EditText) findViewById(R.id.edt_picture_title);
	  btn_back = (Button)findViewById(R.id.btn_back);
	  btn_share = (Button) findViewById(R.id.btn_share);
	  img_facebook_icon = (ImageView) findViewById(R.id.Img_fb);
	  
     img_btn_explore = (ImageButton)findViewById(R.id.img_btn_explore);
     img_btn_following = (ImageButton)findViewById(R.id.img_btn_following);
     img_btn_home = (ImageButton)findViewById(R.id.img_btn_home);
     img_btn_profil = (ImageButton)findViewById(R.id.img_btn_profil);
     
     btn_facebook = (Button)findViewById(R.id.btn_facebook_register);
     btn_twitter = (Button)findViewById(R.id.btn_twitter_register);
     
     photo_share_option = (LinearLayout)findViewById(R.id.layout_frame);
     
     
     img_map_selected = (ImageView)findViewById(R.id.img_map_selected);
     img_location_show = (ImageView)findViewById(R.id.img_location_show);
     
     txt_location_selection = (TextView)findViewById(R.id.txt_show_map_selection);
     txt_top_share_photo = (TextView)findViewById(R.id.txt_top_share_photo);
	 layout_location_show = (RelativeLayout)findViewById(R.id.layout_map_location);
	 btn_location_name = (Button)findViewById(R.id.btn_location_name);
	 
	 edt_photo_category = (EditText)findViewById(R.id.edt_photo_category);
 
	 
	    // The database stays open for the activity's life and is closed in onDestroy.
	    // search_hashtag reopens it when a tag lookup fails.
	    webservice = new WebService(this); 	
		database = new database(this);
		database.open();
		
		photo_tag_list = new ArrayList<String>();
	
		 adpt_hashtag = new cursor_photo_hashtag(getBaseContext(), photo_tag_list);
		 
		 list = (ExpandableHeightGridView) findViewById(R.id.list_view);
		 	list.setExpanded(true);		
		  list.setAdapter(adpt_hashtag);
		  
		  // Every edit of the category box can trigger a hashtag suggestion search; see
		  // mTextEditorWatcher.
		  edt_photo_category.addTextChangedListener(mTextEditorWatcher);
	 
		  
		  relative1 = (RelativeLayout)findViewById(R.id.relative_1);
		  relative2 = (RelativeLayout)findViewById(R.id.relative_2);
	
		  
		  // list click listener. hashtag
		  
		  list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            // Keeps the text up to and including the last '#' and appends the tapped tag. For
	            // example, "#sun, #bea" plus "beach" gives "#sun, #beach". With no '#',
	            // lastIndexOf gives -1, the kept prefix is empty, and the tag replaces the whole
	            // text.
	            public void onItemClick(AdapterView<?> parent, View view,
	                                int position, long id) {
	            	try{
		            	String string_name = edt_photo_category.getText().toString().trim();
		            	string_name = string_name.substring(0,string_name.lastIndexOf("#") + 1);
		            	string_name += photo_tag_list.get(position);
		            	
		            	edt_photo_category.setText(string_name);
		            	// Moves the cursor to the end and hides the grid until the next '#' search
		            	// shows it.
		            	edt_photo_category.setSelection(edt_photo_category.getText().length());		            	 
		                
		            	list.setVisibility(View.GONE);
	            	}catch (Exception e) {
					}
	            	
	            }  
	        });
		  
		  
		  
		  
		  // end click listener to select hashtag...........
		  
		  
		  
		  // action listener for location 
		  
		  txt_location_selection.setOnClickListener(new View.OnClickListener()
		  {

			@Override
			public void onClick(View v)
			{
				// Shows or hides the location panel. Its visibility decides in
				// location_is_selected whether a location is required before upload.
				if(layout_location_show.getVisibility() == View.VISIBLE )
				{
					layout_location_show.setVisibility(View.GONE);
					img_map_selected.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_unselected));
							
				}else{
					
					layout_location_show.setVisibility(View.VISIBLE);
					img_map_selected.setBackgroundDrawable(getResources().getDrawable(R.drawable.right));
					
				}
				
				
				
			}

		   });
		  
		  
		
      	
		 /////////////////////////////////////////////////Twitter Section
      	   
          btn_twitter.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {
                 // Runs the authentication check off the UI thread, because
                 // TwitterUtils.isAuthenticated may make a network call, then updates the UI in
                 // onPostExecute.
                 new AsyncTask<SharedPreferences, Object, Boolean>() {

             		@Override
             		protected Boolean doInBackground(SharedPreferences... params) {
             			// Starts as true. The stored tokens are checked with TwitterUtils only
             			// when the stored secret token is empty, so a non-empty secret counts as
             			// authenticated without a check.
             			Boolean isAuthen = true;
             		
             			if(prefs.get_twitter_access_secure_token().equals("")) //If not linked to Twitter
             			{
             				
             				isAuthen =    TwitterUtils.isAuthenticated(prefs.get_twitter_access_token(), prefs.get_twitter_access_secure_token());
             			
             			}
             			
             			return isAuthen;
             		}
             		
             		protected void onPostExecute(Boolean isAuthenticated) {
             			try{
             				
             				if(isAuthenticated){
             					Toast.makeText(context, context.getString(R.string.please_wait), Toast.LENGTH_LONG).show();
             				
             					
             					
             				  Log.e("authebticate working....", "working...........");	 
             					
             					// Flips the Twitter selection flag and icon on each authenticated
             					// tap.
             					if(global_variable.TWITTER_ICON_SELECTED == 1){
             					img_twitter_icon.setBackgroundResource(R.drawable.twitter_icon_unselect);
             					global_variable.TWITTER_ICON_SELECTED = 0;
             						
             					}else{
             												
             					img_twitter_icon.setBackgroundResource(R.drawable.twitter_icon);
             					global_variable.TWITTER_ICON_SELECTED = 1;
             					}

             					
             					// This if has no braces, so it governs the whole if/else below.
             					// Nothing is tweeted when the tap has just turned Twitter off.
             					// When it turns Twitter on, the category text is tweeted at once
             					// with the edited image, or with the video thumbnail when there is
             					// no edited image.
             					if(global_variable.TWITTER_ICON_SELECTED == 1)
             					if(global_variable.edit_image_ready_to_upload != null){
             						
									 TwitterUtils.sendTweet(prefs.get_twitter_access_token(), prefs.get_twitter_access_secure_token(), edt_photo_category.getText().toString(),global_variable.edit_image_ready_to_upload,context);
									 Toast.makeText(context, context.getString(R.string.twitter_upload_successfully), Toast.LENGTH_LONG).show();
										 
									 
							       }else {
									
									 TwitterUtils.sendTweet(prefs.get_twitter_access_token(), prefs.get_twitter_access_secure_token(), edt_photo_category.getText().toString(), global_variable.upload_thumbnail_image,context);
									 Toast.makeText(context, context.getString(R.string.twitter_upload_successfully), Toast.LENGTH_LONG).show();
									 
							       }
             					 
             					
             				}else{
             				 // Marks 99 so onCreate can recognise the return from the login flow.
             				 // Any exception in this UI step is caught and dropped without a
             				 // message.
             				 global_variable.TWITTER_LOGIN_SWITCH_PAGE = 99;
             				 Intent i = new Intent(context, PrepareRequestTokenActivity.class);
	                          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                          context.startActivity(i);
	                      	
             				}
             			}catch (Exception e) {
						}
             		    		
             		}	
             		
                 }.execute();
              }
              
          });
       	
          //////////////////////////////////End Twitter Works
         
          btn_tag_people.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View arg0) {
				// tag_peopel is expected to leave its selection in
				// global_variable.tag_people_list; onActivityResult shows the count and both
				// uploads send each entry.
				Intent i = new Intent(getBaseContext(), tag_peopel.class);
			 startActivityForResult(i, tag_request_page);	 
				
			}
		});
          
          btn_location_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the current button label as "address". A RESULT_OK reply carries "name",
				// "latitude" and "longitude", which onActivityResult stores.
				Intent i = new Intent(getBaseContext(), chooselocation.class);
				i.putExtra("address", btn_location_name.getText().toString());
				 startActivityForResult(i, location_request_page);	
				  
				   overridePendingTransition(R.anim.slide_up_1, R.anim.slide_up_2);		
			}
		});
         

          img_btn_profil.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {
            	  // Closes the camera, collage and effect screens before leaving, so going back
            	  // does not return into the editing flow.
            	  close_important_page();
            	  Intent i = new Intent(getBaseContext(), username.class);
            	  startActivity(i);  
            	  finish();
              }
          });
          
          btn_back.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
            	  Intent i = new Intent();
            	  // Returns RESULT_OK with an empty intent and clears is_search_location as this
            	  // screen closes.
            	  setResult(RESULT_OK, i);
            	  finish();
            	  
            	  
            	  
            	  global_variable.is_search_location  = false;
              }
          });
          
          
  
  
        img_btn_explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	close_important_page();
            	Intent i = new Intent(getBaseContext(), explore.class);
          		startActivity(i);  
          		finish();
               
            }
        });
        
        img_btn_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	  close_important_page();
                  Intent i = new Intent(getBaseContext(), update_news.class);
              	  startActivity(i);   
              	  finish();
                
            }
        });
       
      
        btn_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	
            	facebook_check();
            	
              	  
                
            }
        });
      
        img_btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	
            	close_important_page();
               	// Opens the home screen for a result, but this activity finishes at once, so no
               	// result comes back to it.
               	Intent i = new Intent(getBaseContext(), HomeScreenViewActivity.class);
               	startActivityForResult(i, 0);
               	finish();
               	global_variable.is_search_location  = false;
            }
        });

        img_edt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	
               	  // Opens a larger preview of the item being shared; this activity stays on the
               	  // stack.
               	  Intent i = new Intent(getBaseContext(), share_image_view.class);
               	  startActivity(i);   
                
            }
        });
        

        	
        // A non-null edited image means an image share. Otherwise the video thumbnail is shown,
        // the share-option layout is hidden and the heading changes to the video text.
        if (global_variable.edit_image_ready_to_upload != null) {
    		
        	 img_edt_share.setImageBitmap(global_variable.edit_image_ready_to_upload);
        	 uploaded_type = "image" ;
       }else {
    	   img_edt_share.setImageBitmap(global_variable.upload_thumbnail_image);
    	   uploaded_type = "video" ;
    	   photo_share_option.setVisibility(View.GONE);
    	     txt_top_share_photo.setText(context.getString(R.string.share_video));
       }
        
      
        btn_share.setOnClickListener(new View.OnClickListener() {

        @Override
          public void onClick(View v) {
        	 
        	  Log.e("kjjjkjkjkj", "mnbhgvf");
        	  // Checks run in order: network, then a trimmed title longer than 1 character, then a
        	  // trimmed category longer than 2 characters that contains '#', then location. "Hi"
        	  // passes the title check and "H" gets a toast. A short category or one without '#'
        	  // starts no upload and shows no message.
        	  if (isNetworkAvailable()) {
        		  if(edt_picture_title.getText().toString().trim().length() > 1 ){
        			  
        		  add_to_market = "NO";
        		  prices = "0";
        		
        		
        		
        		if(	edt_photo_category.getText().toString().trim().length() > 2 ){
        			String temp_categery = edt_photo_category.getText().toString();
                  
        			if(temp_categery.contains("#")){
        			  
        			  
        			  // replaceFirst drops only the first comma, wherever it is, and a trailing
        			  // comma is trimmed next. ",#sun,#sea," becomes "#sun,#sea,", then
        			  // "#sun,#sea". "#sun,#sea" becomes "#sun#sea".
        			  temp_categery = temp_categery.replaceFirst(",", ""); 
        			  
        			  if(temp_categery.endsWith(",")){
        				  temp_categery = temp_categery.substring(0, temp_categery.length() - 1 );
        			  }
        			  
        			   photo_category = temp_categery;
        			  
        			  if(location_is_selected()){
        				  
        			  upload_process();
        			  }else{
        				  Toast.makeText(getBaseContext(),context.getString(R.string.Please_select_location),Toast.LENGTH_LONG).show();
        				  
        			  }
        			}
        			  else{
        				  Log.e("TAG", "hi");
        		  }
        			 }
        		  }else{
        			  Toast.makeText(getBaseContext(),context.getString(R.string.Please_suggest_Photo_Title),Toast.LENGTH_LONG).show();	  
        		  
        		  
        		  
        	  }
        		  
        }else{
      	  
				// Shown when there is no connected network; nothing is uploaded.
				CommonMethod cm = new CommonMethod();
				String msg = "Unable to connect to Internet. Please check your network setting and retry.";
				cm.alertMessage("Network error msg", msg, context);
							
		  }	
      }
      

        

      // A method of the anonymous click listener. It starts the image or video task through
      // executeAsyncTask, and a failure to start is caught silently.
      private void upload_process() {
    	  if(uploaded_type.equalsIgnoreCase("image")){
			  try{	 
					executeAsyncTask(new edit_photo_upload(),params);
					 			  }catch (Exception e) {
				       }
					  
    	  }else{
			  try{	 
					 executeAsyncTask(new edit_video_upload(),params);
								   }catch (Exception e) {
							       }
		  
    	  }  
			
	}

		  });
      
         
        
       
       relative1.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
	              
	            // EmojiSelection returns its choice through the "smiley" preference, which
	            // onRestart reads when this activity comes back to the front.
	            Intent i = new Intent(share_photo.this, EmojiSelection.class);
	            startActivity(i);
			
	    				
	    			}
	    });
       
    
       			btn_smiley.setOnClickListener(new View.OnClickListener() {

    			
    			@Override
    			public void onClick(View v) {
    		              
    		            Intent i = new Intent(share_photo.this, EmojiSelection.class);
    		            startActivity(i);
    				    				
    				}
    			});

    } 

	// appends the emoji chosen in EmojiSelection to the picture title
	@Override
	protected void onRestart() {
		// An index of -1 means no emoji was chosen. The key is removed right after reading, so the
		// same emoji is not appended again on a later restart.
		super.onRestart();
		
		emojis = new CustomEmojis(this);
		index = getSharedPreferences("pref", MODE_WORLD_READABLE).getInt("smiley", -1);
		if(index < 0) return;
		getSharedPreferences("pref", MODE_WORLD_READABLE).edit().remove("smiley").commit();
		
		// Returns the drawable for the chosen index whatever source string it gets. The src text
		// built below only has to produce one image span.
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				Drawable d = getResources().getDrawable(emojis.images[index]);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		};
		
		cs = Html.fromHtml("<img src ='" + getResources().getDrawable(emojis.images[index]) + "'/>", imageGetter, null);
		// Appends the image span to the current title, then moves the cursor to the end so typing
		// continues after the emoji.
		edt_picture_title.setText(edt_picture_title.getText().append(cs));
		
		int position = edt_picture_title.length();
		Editable editable = edt_picture_title.getText();
		Selection.setSelection(editable, position);
	}

	protected void facebook_check() {
		
		  // Creates a new runner on each Facebook tap before the login check.
		  mAsyncRunner = new AsyncFacebookRunner(facebook);	
	      loginToFacebook();
		
		
	}
	
	 /**
     * Function to login into facebook
     * */
    @SuppressWarnings("deprecation")
	public void loginToFacebook() {

        // The token and expiry live in this activity's private preferences. A stored token is
        // applied and the toggle runs at once; when the session is still not valid after that, the
        // login dialog opens as well.
        mPrefs = getPreferences(MODE_PRIVATE);
        String access_token = mPrefs.getString("access_token", null);
        long expires = mPrefs.getLong("access_expires", 0);
        
        

        if (access_token != null) {
            facebook.setAccessToken(access_token);
            postToWall();
        }

        if (expires != 0) {
           facebook.setAccessExpires(expires);
        }

        if (!facebook.isSessionValid()) {
            facebook.authorize(this,
                    new String[] { "publish_stream","email","user_groups","read_stream" , "user_about_me",
					        		"offline_access"},-1,
                    new Facebook.DialogListener() {
                      
                      @Override
                        public void onCancel() {
                        	
                        	// Cancelling login turns the Facebook option off.
                        	img_facebook_icon.setBackgroundResource(R.drawable.fb_icon_unselected);
                        	facebook_allow = 0;
						}
                      
                        @Override
                        public void onComplete(Bundle values) {
                            // Saves the new token and expiry so later taps skip the login dialog
                            // while they stay valid, then toggles the share state.
                            SharedPreferences.Editor editor = mPrefs.edit();
                            editor.putString("access_token",
                                    facebook.getAccessToken());
                            editor.putLong("access_expires",
                                    facebook.getAccessExpires());
                            editor.commit();
                            
                            Log.e("post status update","its going to blast boom........");
                            
                            postToWall(); 
                        }
 
                        @Override
                        public void onError(DialogError error) {
                        }
 
                        @Override
                        public void onFacebookError(FacebookError fberror) {
                        }
                 
 					

                    });
        }
 
    }
 
    /**
     * Toggles the facebook share state and uploads the photo to facebook
     * */
    @SuppressWarnings("deprecation")
	public void postToWall() {
    	// Any state other than 2 becomes 2 and shows the selected icon; 2 becomes 1. Tapping three
    	// times gives 0→2 with an upload, 2→1 with nothing, and 1→2 with another upload, because
    	// check_facebook_permission posts on every switch to 2.
    	if(facebook_allow != 2){
    		facebook_allow = 2;
    		 img_facebook_icon.setBackgroundResource(R.drawable.fb_icon);	
    		
    		
    	}else{
    		facebook_allow = 1;
    		 img_facebook_icon.setBackgroundResource(R.drawable.fb_icon_unselected);
    		
    		
    	}
    	
    	 check_facebook_permission();
    }

	
	 /**
     * Reads the current facebook access token
     * */
    @SuppressWarnings("deprecation")
	public void showAccessTokens() {
        // Reads the current token into a local variable only; nothing else happens.
        String access_token = facebook.getAccessToken();
 
        
    }
 
    
 
    /**
     * Invalidate the facebook access token
     * */
    public void logoutFromFacebook() {
        // Asks the runner to log out. A response that parses as true schedules an empty runnable
        // on the UI thread, and every error callback does nothing. It needs mAsyncRunner, which
        // facebook_check creates.
        mAsyncRunner.logout(this, new AsyncFacebookRunner.RequestListener() {

            @Override
            public void onComplete(String response, Object state) {
            	
                if (Boolean.parseBoolean(response) == true) {
                    runOnUiThread(new Runnable() {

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
 
      
		 /**
		  * Turns each name/value pair into a UTF-8 text part, so repeated names such as
		  * "tagged_user_id[]" become repeated parts. It adds circle_image_uploaded as the "image"
		  * part named camera.jpg and posts to user_photo_upload/. Returns the response body, or ""
		  * when the request fails.
		  */
		 public String uploaded_image_converter(ArrayList<NameValuePair> data)
   		   {
   		   	String result = "";  	
   		   	MultipartEntity entity = new MultipartEntity( HttpMultipartMode.BROWSER_COMPATIBLE );
   		   	
   		   	
   		   	
   		   	// This local index hides the field of the same name used by the emoji code.
   		   	for (int index = 0; index < data.size(); index++) {
   		        	try {
   		        		 
   		        		entity.addPart(data.get(index).getName(), new StringBody( data.get(index).getValue(), Charset.forName("UTF-8") ) );
   		        		
   				} catch (UnsupportedEncodingException e) {
   					e.printStackTrace();
   				} 
   		        }
   		   	
   		 	
   			    	entity.addPart("image", new ByteArrayBody( circle_image_uploaded, "camera.jpg" ) );
   			    	   			    	     
   		   	
   		  try
   		    {
   		   			
   		    HttpClient httpclient = new DefaultHttpClient();
   		    HttpPost httppost = new HttpPost(global_variable.web_adress_global_path+"user_photo_upload/");
   		    httppost.setEntity( entity );
   		    HttpResponse response = httpclient.execute( httppost );
   		    result = EntityUtils.toString(response.getEntity());
   		   	
   		    }catch (Exception e) {
   		    	
			}
   		   return result;
   		 }   
		 
		 
		 
		 
		 /**
		  * Tweets the trimmed title with the edited image, only when a Twitter secret token is
		  * stored and Twitter is selected; failures are ignored.
		  */
		 public void check_twitter_permission(){
			  
			  try{
			 		if(!prefs.get_twitter_access_secure_token().equalsIgnoreCase("") && global_variable.TWITTER_ICON_SELECTED == 1){
			                
			          		  TwitterUtils.sendTweet(prefs.get_twitter_access_token(), prefs.get_twitter_access_secure_token(), edt_picture_title.getText().toString().trim(), global_variable.edit_image_ready_to_upload,context);
			 			
			 		} 
			 	   
			  }catch (Exception e) {
			}
			  
		  }
		 
		 
		 /**
		  * Builds the video upload by hand: the file at videoPath goes in the "image" part and a
		  * JPEG thumbnail in "thumbImage", followed by the same fields as the image upload. It
		  * returns the response body, or null when no entity comes back or any exception is
		  * thrown.
		  */
		 private String uploadVideo(String videoPath) throws ParseException, IOException{ 
		     String result = null;
		     try{

		 		// Holds only the tagged user ids, each under "tagged_user_id[]". The other fields
		 		// are added to the entity directly.
		 		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5) ;

		 		for (int i =0; i < global_variable.tag_people_list.size(); i++){
		 			nameValuePairs.add(new BasicNameValuePair("tagged_user_id[]", global_variable.tag_people_list.get(i).toString()));
							
		 		}
		 		HttpClient httpclient = new DefaultHttpClient();
		 	    HttpPost httppost = new HttpPost(global_variable.web_adress_global_path+"user_photo_upload/");
		 	    FileBody filebodyVideo = new FileBody(new File(videoPath));
		 	    // StringBody values without a charset use the library default. Only title, address
		 	    // and category are given UTF-8, so non-ASCII text in the other fields may not
		 	    // survive.
		 	    StringBody user_id = new StringBody(global_variable.user_id);
		 	    StringBody title = new StringBody(edt_picture_title.getText().toString(), Charset.forName("UTF-8"));
		 	   	StringBody price = new StringBody(prices);
		 	   StringBody add__market = new StringBody(add_to_market);
		 	  StringBody upload_type = new StringBody(uploaded_type);
		 	 StringBody upload_type_photo_latitude = new StringBody(photo_latitude);
	 	 	 StringBody upload_type_photo_longitude = new StringBody(photo_longitude);
	 	 	 StringBody upload_type_photo_address = new StringBody(photo_location_name, Charset.forName("UTF-8"));
	 	 	 
	 	 	 StringBody upload_type_photo_category = new StringBody(photo_category, Charset.forName("UTF-8"));
		 	    
	    	
		 	   MultipartEntity reqEntity = new MultipartEntity();
		         
		         reqEntity.addPart("image", filebodyVideo);
		         reqEntity.addPart("user_id", user_id);
		         reqEntity.addPart("title", title);

		         
		     // The 100 KB array is replaced by toByteArray two lines later, so its size does not
		     // limit the thumbnail. Quality 100 keeps the JPEG at full quality.
		     circle_image_uploaded = new byte[100 * 1024];
		     ByteArrayOutputStream output = new ByteArrayOutputStream();
		     global_variable.upload_thumbnail_image.compress(Bitmap.CompressFormat.JPEG, 100, output);
		    
		     circle_image_uploaded = output.toByteArray();
		     
		     reqEntity.addPart("thumbImage", new ByteArrayBody(circle_image_uploaded, "thumbImage.jpg"));   
		         reqEntity.addPart("price", price);
		         reqEntity.addPart("add_to_market", add__market);
		         reqEntity.addPart("uploaded_type", upload_type);
		         
		        
		         reqEntity.addPart("latitude", upload_type_photo_latitude);
		         reqEntity.addPart("longitude", upload_type_photo_longitude);
		         reqEntity.addPart("address", upload_type_photo_address);
		         
		         
		         reqEntity.addPart("category", upload_type_photo_category);
		         
		         for (int index = 0; index < nameValuePairs.size(); index++){
		        	try {
		        		
		        		reqEntity.addPart(nameValuePairs.get(index).getName(), new StringBody( nameValuePairs.get(index).getValue()));
		        	
		        	} catch (UnsupportedEncodingException e) {
		        	   }
		        	} 
		         
		         httppost.setEntity(reqEntity);
		          
		         System.out.println("executing request " + httppost.getRequestLine());
		         org.apache.http.HttpResponse response = httpclient.execute(httppost);
		         HttpEntity resEntity = response.getEntity();
		 
		         System.out.println(response.getStatusLine());
		         // The body is read into the result first and then consumed, so the connection is
		         // released before shutdown.
		         if (resEntity != null) {
		        	 result = EntityUtils.toString(response.getEntity());
		         }
		         if (resEntity != null) {
		           resEntity.consumeContent();
		         }

		        // Shuts down this client's connection manager; a new client is built for every
		        // upload.
		        httpclient.getConnectionManager().shutdown();     
		     }catch (Exception e) {
		}
		     return result;
		 }
		 
		 
		  public void check_facebook_permission(){
			  
			  // Uploads only when the toggle has just become 2.
			  if(facebook_allow == 2 ){
				  
				  share_photo_on_facebook();
			  }
			  
			  
		  }
		 
		  public void share_photo_on_facebook(){
		    	
		    	// Sets the field runner, but upload_photo builds and uses its own local runner.
		    	mAsyncRunner = new AsyncFacebookRunner(facebook);
		    	 upload_photo();
		    	  
		    }

		  
		private void upload_photo() {
			  
			  ByteArrayOutputStream baos = new ByteArrayOutputStream();
			    // Compresses the edited image at full JPEG quality. The request goes out through
			    // the legacy REST method "photos.upload" with the title as the caption. It needs a
			    // non-null edited image.
			    global_variable.edit_image_ready_to_upload.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			    byte[] data = baos.toByteArray();

			    Bundle params = new Bundle();
			    params.putString("access_token", facebook.getAccessToken());
			    params.putString("method", "photos.upload");
			    params.putString("name", edt_picture_title.getText().toString());
			    params.putByteArray("picture", data);

			    AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
			    mAsyncRunner.request(null, params, "POST", new SampleUploadListener(), null);
			

			
	}
		
		
		/**
		 * AsyncFacebookRunner calls back off the UI thread, so the toasts are posted through
		 * runOnUiThread. A Facebook error shows nothing; an I/O error asks the user to try again.
		 */
		public class SampleUploadListener extends BaseRequestListener {

			 	@Override
			    public void onComplete(final String response, final Object state) {

			            share_photo.this.runOnUiThread(new Runnable() {
			                public void run() {
							
			                	Toast.makeText(context, context.getString(R.string.photo_upload_successfully), Toast.LENGTH_LONG).show();
								
			                    
			                }
			              
			            });
			    }

			    @Override
			    public void onFacebookError(FacebookError error, final Object state) {
			        
			    }

			    @Override
			    public void onIOException(IOException e,final Object state) {
			        
			    	 share_photo.this.runOnUiThread(new Runnable() {
			                public void run() {
							
			                	 Toast.makeText(context, context.getString(R.string.Try_again_later), Toast.LENGTH_LONG).show();
								
			                    
			                }
			            });
			    }
		
	}

		/**
		 * Called after a successful upload: it closes the editing screens, opens the home screen
		 * and finishes this activity.
		 */
		public void close_window(){  
    	  
        	 close_important_page();
       	   
       	   	    	
          Intent i = new Intent(getBaseContext(), HomeScreenViewActivity.class);
          startActivity(i);
       	  
       	  finish();
       	  
       	 
         }
    
    
        public void close_important_page(){
        	
        	 try{
        		 
        		 
        		 // Each close call is inside one try, so a failure in one of them skips the rest
        		 // without stopping navigation.
        		 camera_layout.close_activity();
        		 close_close_window();
        		
        		 
        		 // Only image shares went through the effect screen, so its history is closed only
        		 // for images.
        		 if(uploaded_type.equalsIgnoreCase("image")){
        			 image_effect_new.close_last_history();	 
        		 }
        		
        	 }catch (Exception e) {
			}
        }
        
        
        
        /**
         * Maps coloas_page_number "1" to "12" to the matching colase_N screen. "13" closes both
         * the collage view and the gallery, and any other value closes nothing. A null page number
         * throws inside the try and is ignored.
         */
        private void close_close_window() {
			
        	try{
				if(global_variable.coloas_page_number.equalsIgnoreCase("1")){
					colase_1.close_last_history();
				  }else if(global_variable.coloas_page_number.equalsIgnoreCase("2")){
					  colase_2.close_last_history();  
				  }else if(global_variable.coloas_page_number.equalsIgnoreCase("3")){
					  colase_3.close_last_history();    
				  }else if(global_variable.coloas_page_number.equalsIgnoreCase("4")){
					  colase_4.close_last_history();    
				  }else if(global_variable.coloas_page_number.equalsIgnoreCase("5")){
					  colase_5.close_last_history();    
				  }else if(global_variable.coloas_page_number.equalsIgnoreCase("6")){
					  colase_6.close_last_history();    
				  }else if(global_variable.coloas_page_number.equalsIgnoreCase("7")){
					  colase_7.close_last_history();    
				  }else if(global_variable.coloas_page_number.equalsIgnoreCase("8")){
					  colase_8.close_last_history();    
				  }else if(global_variable.coloas_page_number.equalsIgnoreCase("9")){
					  colase_9.close_last_history();    
				  }else if(global_variable.coloas_page_number.equalsIgnoreCase("10")){
					  colase_10.close_last_history();    
				  }else if(global_variable.coloas_page_number.equalsIgnoreCase("11")){
					  colase_11.close_last_history();    
				  }else if(global_variable.coloas_page_number.equalsIgnoreCase("12")){
					  colase_12.close_last_history();    
				  }else if(global_variable.coloas_page_number.equalsIgnoreCase("13")){
					  collase_View.close_last_history();
					  own_gallery.close_last_history();
				  }
			} catch (Exception e) {
				
			}
  
		}
     private boolean isNetworkAvailable() {
    	    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    	    // Treats the device as online only when an active network exists and reports
    	    // connected.
    	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    	}
       
     
    	/**
    	 * From Honeycomb on, plain execute runs tasks one after another on a serial executor. The
    	 * thread pool lets an upload and a hashtag search run at the same time. Older versions
    	 * call execute.
    	 */
    	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask,
    	        T... params) {
    	  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
    	    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    	  } else {
    	    asyncTask.execute(params);
    	  }
    	}
     
     
     
     
     
     @Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		
		// Results other than RESULT_OK are ignored, including a tag screen closed by the back key,
		// so the tag count is then left as it was.
		if (resultCode == RESULT_OK) {
		
		
			 if(requestCode == location_request_page){
	  				
	  				try{
		  				// The label gets the prefix " At - ". Because it then differs from the
		  				// Select_location text, location_is_selected accepts it.
		  				btn_location_name.setText(" At - "+data.getStringExtra("name"));
		  				img_location_show.setBackgroundDrawable(getResources().getDrawable(R.drawable.location_selected));
		  					
		  				 photo_latitude = data.getStringExtra("latitude");
		            	 photo_longitude = data.getStringExtra("longitude");
		              	 photo_location_name = data.getStringExtra("name");
		              	 
	  				}catch (Exception e) {
						
					}
	  			   }	
	  			
	  			else  if(requestCode == tag_request_page){
		  				
		  			 // Shows the number of tagged people, or blank instead of "0".
		  			 if(global_variable.tag_people_list.size() == 0){
		  				 btn_tag_total.setText("");	 
		  			 }else{
		  				btn_tag_total.setText(""+global_variable.tag_people_list.size());	 
		  			 } 
		  		}
		
		}
	}
     
     
     
     /**
      * With the panel visible, the button must no longer show the Select_location text, or false
      * blocks the upload. With it hidden, the stored location is cleared and the share goes ahead
      * without one.
      */
     protected boolean location_is_selected() {
    	 
    	boolean	status = true;
    	 if(layout_location_show.getVisibility() == View.VISIBLE ){
     		
     		   if(btn_location_name.getText().toString().equalsIgnoreCase(context.getString(R.string.Select_location))){
     			   
     			  status = false; 
     		   }
     		  	   
     		   }else{
    		 
    		   photo_latitude  = "" ;
    		   photo_longitude = "" ;
    		   photo_location_name = "";
    		 }
		return status;
	}

	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count,
                 int after) {
         }
         public void onTextChanged(CharSequence s, int start, int before,
                 int count) {
         }
         public void afterTextChanged(Editable s) {
      // Comparing lengths skips the callback that setText fires when a suggestion leaves the
      // length unchanged, and any edit that keeps the length the same.
      if(last_search_string_length != s.length()){
      last_search_string_length = s.length();
      
        set_datalist_hashtag(edt_photo_category.getText().toString()); 
	      			}
         }
	};

	/**
	 * Searches on the text after the last '#', trimmed. "#sun #be" gives "be". Local matches are
	 * shown at once and the server search refreshes them later. Text without '#' hides the grid.
	 */
	protected void set_datalist_hashtag( String string) {
		
		try{
			if(string.contains("#")){
			String search_string = string.substring(string.lastIndexOf("#") + 1).trim();	
			
			if(search_string.length() > 0){
				search_string_tag = search_string;
			}
			
			set_hashtag_using_search_string(search_string);
			 list.setVisibility(View.VISIBLE);
		     // Runs even when the search text is empty; doInBackground then skips the server call.
		     executeAsyncTask(new search_hashtag(search_string),null);
			}else{
				list.setVisibility(View.GONE);	
			}
		}catch (Exception e) {
			
		}
		
	}

	 public class search_hashtag extends AsyncTask<Void, Void, String>
	    {
		   String tag; 
	    	
	    	  public search_hashtag(String tag) {
	   			
	   			this.tag = tag;
		   }
		    protected void onPreExecute() {
		        super.onPreExecute();
		   	
		    }
		    
		    // fetches matching hashtags from the server and stores new ones in the local database
		    protected String doInBackground(Void... urls) {
		    	// Becomes "" on normal completion and stays "0" after a JSON error. onPostExecute
		    	// ignores the value either way.
		    	String s = "0" ;
		    try{	
		    
		    	if(!tag.equalsIgnoreCase("")){
		    	String result = webservice.photo_hash_tag(tag);
		 		
		    	 if(result.equals("") || result.equals(null)){
		  		} else {
		  			
		  	      // Expects a JSON array whose first object holds "status" and, when it is "1", a
		  	      // "data" array of objects with "cat_name".
		  	      JSONObject temp_object = new JSONArray(result).getJSONObject(0);
		  		  String status = temp_object.getString("status") ;
		  		  
		  	    	   if(status.equalsIgnoreCase("1")){
		  	    		 
		  	    		 JSONArray data_array = temp_object.getJSONArray("data");
		  	    		 
		  	    		for (int i = 0; i < data_array.length(); i++) {
		  					JSONObject data_obj = data_array.getJSONObject(i);
		  					
		  					try {
								   // Inserts the name when check_tag_title returns true. A failure
								   // reopens the database and moves on to the next name.
								   Boolean  condition  =  database.check_tag_title(data_obj.getString("cat_name"));		   
		  	    		 			if(condition){
		  	    		 			database.INSERT_TAG_TITLE(data_obj.getString("cat_name"));
		  	    		 			}
							} catch (Exception e) {
								database.open();
							}
		  					
		  				}
		  	    		 
		  	    	   }
		     		}
		    	}
		    	
	  	    	s = "";
		  	     
	   	}catch (JSONException e) {
	   		
	   	}
		    	
		    	return s;
		    	
		    }
		    
		    protected void onPostExecute(String result){
		     try{
		    	 
		 	 // Uses search_string_tag, the newest non-empty search, rather than this task's own
		 	 // tag, so a late reply still shows the latest matches.
		 	 set_hashtag_using_search_string(search_string_tag);
			
		 	} catch (Exception e) {
			database.open();
			
		}
		   	}
	    }

	private void set_hashtag_using_search_string( String search_string) {
		
		try{
			
			Cursor cursor =  database.search_tag_title(search_string);
			 // The list is cleared before reading, so an empty cursor leaves no suggestions. The
			 // do-while reads the row the cursor is on before calling moveToNext. Any exception
			 // leaves the list as it was at that point.
			 photo_tag_list.clear();
			 	if (cursor.getCount() == 0) {
					} else {
			 				do {
								
								photo_tag_list.add(cursor.getString(0));
				
			                } while (cursor.moveToNext()); 
						}	
			 	adpt_hashtag.notifyDataSetChanged();
			 	
			  }catch (Exception e) {
			 }	
		
		
	}



    
    
    /**
     * Shows a blocking progress dialog, then builds the form fields and image bytes in the
     * background and posts them through uploaded_image_converter. onPostExecute parses the reply.
     */
    public class edit_photo_upload extends AsyncTask<Void, Void, String>
    {
  	    	    
    	ArrayList<NameValuePair> nameValuePairs;	
    	
    	
    public edit_photo_upload() {
    	
    	 nameValuePairs = new ArrayList<NameValuePair>(5) ;
    	
}
		

  	   	protected void onPreExecute() {
  	        super.onPreExecute();
  	     
  	        
			progressDialog = ProgressDialog.show(share_photo.this, getString(R.string.app_name), getString(R.string.please_wait), true);
  	        
  	     	    }
  	    
  	    protected String doInBackground(Void... urls) {
  	    	 String result = null;
  	    	 
  	 	    try{
  	
  	 	 	   				// Fields go in the order user_id, title, price, add_to_market,
  	 	 	   				// uploaded_type, latitude, longitude, address and category, followed
  	 	 	   				// by one "tagged_user_id[]" entry per tagged user.
  	 	 	   				nameValuePairs.add(new BasicNameValuePair("user_id", global_variable.user_id));
  	 	 	   				nameValuePairs.add(new BasicNameValuePair("title", edt_picture_title.getText().toString().trim()));
  	 	 	   			nameValuePairs.add(new BasicNameValuePair("price", prices));
  	 	 	   			nameValuePairs.add(new BasicNameValuePair("add_to_market",add_to_market));
  	 	 	   			
  	 	 	   			nameValuePairs.add(new BasicNameValuePair("uploaded_type", uploaded_type));
  	 	 	   			 
  	 	 	   	        nameValuePairs.add(new BasicNameValuePair("latitude", photo_latitude));
  	 	 	   	        nameValuePairs.add(new BasicNameValuePair("longitude", photo_longitude));
  	 	 	   	        nameValuePairs.add(new BasicNameValuePair("address", photo_location_name));
  	 	 	   	        
  	 	 	   	        nameValuePairs.add(new BasicNameValuePair("category", photo_category));
  	 	 	   	     
  	 	 	   	    Log.e("SendValue of phot category", photo_category);
  	 	 	   	        
  	 	 	   				 
  	 	 	   			for (int i =0; i < global_variable.tag_people_list.size(); i++){ 
  	 	 	   				 nameValuePairs.add(new BasicNameValuePair("tagged_user_id[]", global_variable.tag_people_list.get(i).toString())); 
  	 	 	   				 
  	 	 	   			}
  	 	 	   			
  	 	 	   	 try{	
  	 	 	   		 	      // As in uploadVideo, this buffer is replaced by the compressed
  	 	 	   		 	      // bytes, and the edited image is encoded at JPEG quality 100.
  	 	 	   		 	      circle_image_uploaded = new byte[100 * 1024];
  	 	        				      ByteArrayOutputStream output = new ByteArrayOutputStream();
  	 	        				   global_variable.edit_image_ready_to_upload.compress(Bitmap.CompressFormat.JPEG, 100, output);
  	 	        				      
  	 	        				      circle_image_uploaded = output.toByteArray(); 
  	 	        				      
						            	} catch (Exception e) {
						            		 e.printStackTrace();
						            	}
  	 	 	   	 
  	 	 	   			}catch (Exception e) {
  	 	 	   		e.printStackTrace();
					}
  	 	 	   	try{
  	 	 	        result = uploaded_image_converter(nameValuePairs); 
  	 	 	   	 }catch (Exception e) {
  	 	 	   		
  					}
  	 	 	   	return result;
  	    	
  	    }
  	    
  	    protected void onPostExecute(String result){
  	    	// Dismissed first, so the dialog closes whatever the reply is.
  	    	progressDialog.dismiss();
  	     try {
  	    	 if (result.equals(null) || result.equals("")) {
  	    		 Toast.makeText(getBaseContext(),getBaseContext().getString(R.string.Try_again_later),Toast.LENGTH_LONG).show();
	 			} else {
		  	     // The reply is a JSON array whose first object holds "status" and "msg". Status
		  	     // "1" closes the flow; any other status shows the server's message.
		  	     JSONObject temp_object = new JSONArray(result).getJSONObject(0);
		  		  String status = temp_object.getString("status") ;
		  		  String message = temp_object.getString("msg") ;
		  		  
		  		if(status.equalsIgnoreCase("1")){
		  			  
		  			 Toast.makeText(getBaseContext(),getBaseContext().getString(R.string.photo_upload_successfully),Toast.LENGTH_LONG).show();	
		  			 close_window();
		  			 
		  			 
		  		  }else{
		  			
		  			 Toast.makeText(getBaseContext(),message,Toast.LENGTH_LONG).show();	
		  			 
		  		  }
		  		
	 			}                    
  	 	 	   	      	 	    	  	
  	 		}catch (Exception e) {
  	 	 	   		
  				}
  	     	}
    }
    
    
    
    // upload edit video .......
    
    
    public class edit_video_upload extends AsyncTask<Void, Void, String>
    {

  	   	protected void onPreExecute() {
  	        super.onPreExecute();
  	     
  	        
			// Same flow as the image task, except the dialog is dismissed in each branch below,
			// including the catch, rather than up front.
			progressDialog = ProgressDialog.show(share_photo.this, getString(R.string.app_name), getString(R.string.please_wait), true);
  	        
  	     	    }
  	    
  	    protected String doInBackground(Void... urls) {
  	    	 String result = null;
  	    	 
  	 	   	try{
  	 	 	        // Posts the recorded file at global_variable.Video_path with a thumbnail; a
  	 	 	        // null result leads to the catch below.
  	 	 	        result = uploadVideo(global_variable.Video_path); 
  	 	 	  		 Log.e("result", ""+result);
  	 	 	   	 }catch (Exception e) {
  	 	 	   		e.printStackTrace();
  					}
  	 	 	   	return result;
  	    	
  	    }
  	    
  	    protected void onPostExecute(String result){
  	     try {
  	    	 
  	    	 if (result.equals(null) || result.equals("")) {
  	    		 Toast.makeText(getBaseContext(),getBaseContext().getString(R.string.Try_again_later),Toast.LENGTH_LONG).show();
  	    		 progressDialog.dismiss();
	 			} else {
		  	     JSONObject temp_object = new JSONArray(result).getJSONObject(0);
		  		  String status = temp_object.getString("status") ;
		  		  String message = temp_object.getString("msg") ;
		  		  
		  		if(status.equalsIgnoreCase("1")){
		  			  
		  			 Toast.makeText(getBaseContext(),getBaseContext().getString(R.string.video_upload_successfully),Toast.LENGTH_LONG).show();
		  			 progressDialog.dismiss();
		  			 close_window();
		  			 
		  		  }else{
		  			
		  			 Toast.makeText(getBaseContext(),message,Toast.LENGTH_LONG).show();
		  			progressDialog.dismiss(); 
		  			 
		  			 
		  		  }
		  		
	 			}                    
  	 	 	   	      	 	    	  	
  	 		}catch (Exception e) {
  	 			
  	 			progressDialog.dismiss();
  	 			
  	 		}
  	     	}
    
  	  
  
}
   
  @Override
protected void onDestroy()
{
	  super.onDestroy();
	
	try{
		 // Closes the database opened in onCreate; errors are ignored.
		 database.close();
	 }catch (Exception e) {
	}

}
  

  
    
}
