/*
 * Shows the user's portfolio photos in a grid and loads more of them on request. onCreate copies
 * the photos already held by my_portpolio, then a background task downloads the raw JSON list into
 * the static web_data and attaches the adapter. increase_thread raises photo_show_limit by two,
 * and set_photo_images parses web_data, fetching a thumbnail for each index from i up to that
 * limit. Almost all state is static, so it is shared between the activity and its task classes,
 * and onCreate resets it. Tapping a photo stores it in global_variable and opens either the plain
 * photo page or the cost page.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class my_photo extends Activity {
	Button btn_back;
	/**
	 * A null Void passed as the varargs argument when these tasks are started.
	 */
	Void params = null;
	static ArrayList<porpolio_photo_set_data> set_photo_data;
	static cursor_portpolio_photo adpt_photo;
	static GridView gird_view_photo;
	/**
	 * i is the next index in the JSON image_detail array, and it carries over between calls to
	 * increase_thread.
	 */
	static int i;
	static int photo_show_limit;
	static WebService webserviecs;
	decleare_globaly declare_globally;
	static Context context ;
	static String web_data;
	static ProgressBar process_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_photo);
		webserviecs = new WebService(this);
		// i and photo_show_limit both start at 3, so no JSON entry is parsed until the limit is
		// raised. The first call to increase_thread sets the limit to 5 and loads indexes 3 and 4.
		i = 3;
		photo_show_limit = 3;
		context =this;
		
	     // ---------------------- grobly varibale ---------------
        if((global_variable.user_id).length() < 1){
        	// With no global user id, SING_IN is run before any web service call.
        	declare_globally = new decleare_globaly(this);
        	declare_globally.SING_IN();
        }
		 btn_back = (Button) findViewById(R.id.btn_back);
		 
		 // A new list is created, then filled with the photos already in
		 // my_portpolio.set_photo_data, and the adapter is built on this list.
		 set_photo_data = new ArrayList<porpolio_photo_set_data>();
		 set_photo_data.addAll(my_portpolio.set_photo_data);
		 adpt_photo = new cursor_portpolio_photo(this, set_photo_data);
		 process_bar = (ProgressBar) findViewById(R.id.photo_progress);
		 gird_view_photo = (GridView) findViewById(R.id.gridview_explore);
		 // -------------- !important senser for increase new page ------
		 gird_view_photo.setOnScrollListener(new my_photo_gridscroll_senser());
		 
		 //------------------ back to portpolio ---------
		 btn_back.setOnClickListener(new  View.OnClickListener() {
			   public void onClick(View v) {
				   Intent i = new Intent();
					setResult(RESULT_OK,i);
					finish();
			   }
		 });
		 
	    
		 gird_view_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					  // The tapped photo's id, image and the current user id go into global
					  // fields, which are how the next page receives them.
					  global_variable.Temp_photo_id = set_photo_data.get(position).get_photo_id();
					  global_variable.temp_user_id = global_variable.user_id;
					  
					  
					   global_variable.Temp_photo_image = set_photo_data.get(position).get_photo();
					   // Only an add_to_market value of "no" in any letter case opens photo_page.
					   // Every other value opens photo_cost_page.
					   if(set_photo_data.get(position).get_add_to_market().equalsIgnoreCase("no")) {
						   Intent i = new Intent(getBaseContext(),photo_page.class);
						   startActivity(i);
					   }else{
						   Intent i = new Intent(getBaseContext(),photo_cost_page.class);
						   startActivity(i);
					   }
				  }
		 });
		 
		 
		 // +++++++++++++++++++ load data in webviwebsecis ++++++++++
		   try{
			   load_data_in_webservices data1 = new load_data_in_webservices();
			   // Goes through executeAsyncTask so that, from Honeycomb on, this task can run in
			   // parallel with the paging task.
			   executeAsyncTask(data1, params);
		   }catch(Exception e){}
		
	}// oncreat
	
	// ++++++++++++++++ class to get avolable data from the webservice +++++++
	public class load_data_in_webservices extends AsyncTask<Void,Void,String>{
		@Override
		protected String doInBackground(Void... params) {
		 	// Only the raw response string is kept, in the static web_data, for set_photo_images
		 	// to parse later. The task's own result is always null.
		 	web_data = webserviecs.my_portpoli_photos();
		 	return null;
		}
		
	    @Override
	    protected void onPostExecute(String result) {
	    	// The adapter is attached only after the download finishes, so the grid stays empty
	    	// until then.
	    	gird_view_photo.setAdapter(adpt_photo);
	    }
	}
	
	
	
	
	/**
	 * With a network, raises the limit by two and starts a paging task. Without one, it only shows
	 * an alert using the static context.
	 */
	public void increase_thread(){
	   if(isNetworkAvailable()){
		// increase size fo get image ++++++++++++++++++++
	     photo_show_limit = photo_show_limit+2;
		try {
			// set the data from background thread ++++++
			set_photo_images set_data = new set_photo_images();
			executeAsyncTask(set_data,params);

		}catch(Exception e){}
	   }else{
		   CommonMethod cm = new CommonMethod();
		   String msg = "Unable to connect to Internet. Please check your network setting and retry.";
		   cm.alertMessage("Network error msg", msg, context);
	   }
	}
	
	
	// ++++++++++++++++++ get  when loading time from internet +++++++++++++++++++
    private class set_photo_images extends AsyncTask<Void, Void, String> {
             @Override
              protected void onPreExecute() {
            	  super.onPreExecute();
            	  // The progress bar is shown on the UI thread before the work starts and hidden
            	  // again in onPostExecute.
            	  process_bar.setVisibility(View.VISIBLE);
              }
	          @Override
	          protected String doInBackground(Void... urls) {
	        	  String temp_user_id;
	        	  String image_add_market="";
	        	  // When web_data is null or empty, nothing is parsed and the list is left as it
	        	  // is.
	        	  if (!(web_data == null || web_data.equals(""))){
                 try {
                	 JSONArray jarray = new JSONArray(web_data);
                	 // --------------- get The Json Objet -
                	 JSONObject obj = jarray.getJSONObject(0); 
                	 
                	 // Expects a JSON array whose first object has status "1" and an image_detail
                	 // array. Each element needs photo_id, image, title, user_id and
                	 // add_to_market, otherwise a JSONException ends the loop.
                	 if (obj.getString("status").equalsIgnoreCase("1")) {
                		    // get the image detaisl from from Josn Array
                		    JSONArray photo_detail = obj.getJSONArray("image_detail");
                		    // The limit is capped to the array size. For example, with 4 entries
                		    // and a limit of 5 the limit becomes 4, so only index 3 is loaded.
                		    if (photo_detail.length() < photo_show_limit){
                		    	photo_show_limit = photo_detail.length();
                		    }
                		    while(i < photo_show_limit) {
                		    	 JSONObject obj1 = photo_detail.getJSONObject(i); 
                				 String image_id = obj1.getString("photo_id");
                			     String image_address = obj1.getString("image");
                			     String image_title = obj1.getString("title");
                			     temp_user_id = obj1.getString("user_id"); 
                			     image_add_market = obj1.getString("add_to_market");
           				    	 // The regex inserts _thumb before the last extension, so
           				    	 // "a/b/pic.jpg" becomes "a/b/pic_thumb.jpg". A path such as
           				    	 // "dir.v2/file" does not match, because of the slash after the
           				    	 // dot, and is fetched unchanged.
           				    	 Bitmap photo = webserviecs.loadBitmap((image_address).replaceFirst("\\.([^./]*)$", "_thumb.$1"));
                			     porpolio_photo_set_data photo_data = new porpolio_photo_set_data(image_id,photo,
                			    		                                                  image_title,temp_user_id,
                			    		                                                  image_add_market);
                			     
                			     set_photo_data.add(photo_data);
                			     // Advancing i means the next call carries on from here, so no
                			     // entry is loaded twice.
                			     i ++;
                		    }// While
                	 }// if (obj.getString("status").equalsIgnoreCase("1"))
                	 
                 }catch(JSONException e) {
                	 e.printStackTrace();
                 }
        	  }
				return web_data;
		   }// ++++++++++++++++++ do in background ++++++++++++
          
	        @Override
	        protected void onPostExecute(String result) {
	        	// The adapter is told about the new entries on the UI thread once parsing ends.
	        	adpt_photo.notifyDataSetChanged();
	        	process_bar.setVisibility(View.GONE);
	        }
	   }// ---------------------- end of current thread ---------------------
	

	
	
	
	 /**
	  * Reads the system connectivity service through the static context. The check is true only
	  * when an active network exists and reports that it is connected.
	  */
	 private static boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager = (ConnectivityManager)context.
	        		getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	    }//netwprk avilable 
	 
	 
		// ++++++++++ run tasks in parallel on API 11 and above +++++++++++++++
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
		 // From Honeycomb on, the pool executor lets tasks run at the same time. Older versions
		 // use plain execute.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		 {
		   asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		 }
		 else
		 {
		   asyncTask.execute(params);
		 }
		} 
	 
}
