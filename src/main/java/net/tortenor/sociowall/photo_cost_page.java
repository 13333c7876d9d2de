/*
 * Shows one photo's details and price, and lets the user refresh them, open the owner's page, or
 * save the image once it has been bought. On creation the activity shows a cached bitmap and, when
 * online, starts image_info, which fetches the photo's JSON and images in the background and then
 * fills the views and shows either the buy or the download button. The fields image_info fills are
 * shared with the static set_Data, which records a purchase and hands the collected bitmaps and
 * titles to image_save_thread. Saving uses save_image_data, which writes a numbered JPEG into a
 * SocioWall folder on external storage.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class photo_cost_page extends Activity{

	ImageView photo,profil_pic;
	Button    btn_total_comment,
	          btn_total_like,
	          btn_refresh,
	          btn_download_image,
	          btn_back,
			  btn_buy_photo;
	
	String like_status, total_comment,total_like,title,username,time,prices;
	/**
	 * Static so that set_Data, which has no instance, can send the last loaded photo's price, id
	 * and owner to the purchase call.
	 */
	static String photo_prices,photo_user_id,photo_id;
	TextView txt_photo_title,txt_username,txt_time,txt_prices;
	ProgressDialog progressDialog;
	Context context;
	/**
	 * Set in onCreate and read by the static close_last_history and set_Data, so both need an
	 * instance to have been created first.
	 */
	static Activity activity;
	static WebService webservices;
	/**
	 * Suffix for saved file names. It starts at 1 and is never reset, so later saves in the same
	 * activity begin from the last number used.
	 */
	int count_number=1;
	
	/**
	 * Parallel lists: set_Data adds bitmaps to one and image_info adds titles to the other, and
	 * both are passed together to image_save_thread.
	 */
	static ArrayList<Bitmap> sale_photo = new ArrayList<Bitmap>();
	static ArrayList<String> sale_photo_name = new ArrayList<String>();

	Bitmap profile_image=null;
	Bitmap uploaded_image=null;
	Void params=null;
	decleare_globaly declare_globally ;
	paypal_paykey paypal_key;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_cost_page);
		context = this;
		activity = this;
		paypal_key = new paypal_paykey();
		profil_pic =  (ImageView) findViewById(R.id.img_user_profil_pic);
		webservices = new WebService(photo_cost_page.this);
		
		// An empty user id triggers SING_IN before the rest of the screen is set up.
		if(global_variable.user_id.length()<1)
		{
			declare_globally = new decleare_globaly(photo_cost_page.this);
			declare_globally.SING_IN();
		}
		
		photo = (ImageView) findViewById(R.id.img_photo_holder);
		txt_username = (TextView) findViewById(R.id.txt_username);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_photo_title = (TextView) findViewById(R.id.txt_photo_title);
		txt_prices = (TextView) findViewById(R.id.txt_prices);
		btn_total_comment = (Button) findViewById(R.id.btn_total_comments);
		btn_total_like = (Button) findViewById(R.id.btn_total_like);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		btn_buy_photo = (Button) findViewById(R.id.btn_buy_photo);
		btn_download_image  = (Button) findViewById(R.id.btn_download_photo);
		btn_back = (Button) findViewById(R.id.btn_back);
		
		// Shows the cached bitmap at once; image_info replaces it after a successful load.
		photo.setImageBitmap(global_variable.Temp_photo_image );
		btn_buy_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try
				{
					// The buy button only shows this message and starts no purchase.
					Toast.makeText(getBaseContext(), context.getString(R.string.file_is_secured), Toast.LENGTH_LONG).show();

				}catch(Exception e){}
			}
		});
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				    Intent i = new Intent();
			         // Returns RESULT_OK with an empty intent to whichever activity started this
			         // one.
			         setResult(RESULT_OK, i);
					finish();
				
			}
		});
		btn_refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
				 executeAsyncTask(new image_info(),params);
				}catch(Exception e){}
			}
		});
		txt_username.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
					open_username_page();
				}catch(Exception e){}
			}
		});
		profil_pic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
					open_username_page();
				}catch(Exception e){}
			}
		});
		btn_download_image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try
					{
						// Saves whatever bitmap is cached at tap time, named after the displayed
						// title.
						executeAsyncTask(new save_image_data(global_variable.Temp_photo_image ,txt_photo_title.getText().toString()), params);

					}catch(Exception e){}
				}
			});
		
		// When offline, no fetch runs, the buy button is disabled and an alert is shown instead.
		if (isNetworkAvailable()) {
			try{
			executeAsyncTask(new image_info(),params);
			}catch(Exception e){}
	        
		} 
         else
        {	
         btn_buy_photo.setEnabled(false);
         CommonMethod cm= new CommonMethod();
         String msg= "Unable to connect to Internet." + " Please check your network setting and retry."; 
         cm.alertMessage("Network error msg",msg,context); 

        }

	}
	

	
	protected void open_username_page() {
		Intent i = new Intent(this, username.class);
		startActivityForResult(i, 0);
					
	}

	
	/**
	 * Loads the photo details off the UI thread and returns "1" on success or "0" for an empty
	 * reply or any error; onPostExecute switches on that code.
	 */
	private class image_info extends AsyncTask<Void, Void, String> {
		String purshased = null;
		private image_info()
		{
			// The progress dialog opens when the task is constructed, so the task must be created
			// on the UI thread; onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(photo_cost_page.this, context.getString(R.string.app_name), context.getString(R.string.please_wait), true);
		}
		@Override
		protected String doInBackground(Void... params) {
		try
			{
			
			  String web_data = webservices.get_photo_detail();
			  if(web_data.equals(null)||web_data.equals(""))
				  return "0";
			
			  JSONArray photo_cost = new JSONArray(web_data);
		      // The status value is not used, but if the key is absent getString throws and the
		      // task returns "0".
		      photo_cost.getJSONObject(0).getString("status");
		      JSONObject user_detail = photo_cost.getJSONObject(0).getJSONObject("user_detail");
		      
		      title = user_detail.getString("title");
		      // The title is added before the rest of the parse, so every load adds another entry,
		      // including each refresh and any load that later fails.
		      sale_photo_name.add(title);
		      total_comment = user_detail.getString("total_comment");
		      total_like = user_detail.getString("total_like");
		      like_status = user_detail.getString("like_status");
		      username = user_detail.getString("username");
		      time = user_detail.getString("time");
		      prices = user_detail.getString("price");
		      photo_prices = prices;
		      photo_id = user_detail.getString("photo_id");
		      photo_user_id =  user_detail.getString("user_id");
		      String image = user_detail.getString("user_image");
		      purshased = user_detail.getString("purchase_status");
		      String upload_image = user_detail.getString("image");
		      
		      profile_image = webservices.loadBitmap(image);
		      uploaded_image = webservices.loadBitmap(upload_image);
		      // The fetched image replaces the cached one, so a later download or set_Data uses
		      // it.
		      global_variable.Temp_photo_image  = uploaded_image;

			}
			catch(Exception e){ return "0"; }
			return "1";
		}

		@Override  
		protected void onPostExecute(String result)
		{
			progressDialog.dismiss();
			try{
			if(result.equalsIgnoreCase("1"))
			{
				profil_pic.setBackgroundDrawable(new BitmapDrawable(profile_image));
				txt_time.setText(time);
				txt_username.setText(username);
				btn_total_like.setText(total_like+context.getString(R.string.like));
				btn_total_comment.setText(context.getString(R.string.total)+" "+total_comment+" "+context.getString(R.string.comment));
				txt_photo_title.setText(title);
	    		txt_prices.setText("$ "+prices);
	    		photo.setImageBitmap(uploaded_image);
	    		// If purchase_status is "true", the download button appears and the price is
	    		// hidden; any other value shows the buy button and the price.
	    		if(purshased.equalsIgnoreCase("true"))
	    		{
	    			btn_download_image.setVisibility(View.VISIBLE);
	    			txt_prices.setVisibility(View.GONE);
	    		}
	    		else
	    		{
	    			btn_buy_photo.setVisibility(View.VISIBLE);
	    			txt_prices.setVisibility(View.VISIBLE);
	    		}
			}
			else
				Toast.makeText(getBaseContext(), context.getString(R.string.Try_again_later), Toast.LENGTH_LONG).show();
			}catch(Exception e){}
		}
	}
	/**
	 * Records a purchase for the last loaded photo and saves the collected images. For example, a
	 * price of "4.99" is sent as "$4.99". Any exception is swallowed, and the method relies on
	 * webservices having been set in onCreate.
	 */
	public static void set_Data()
	{
		try
		{
			sale_photo.add(global_variable.Temp_photo_image );
			webservices.single_photo_purchase(photo_id,photo_user_id,"$"+photo_prices);
			image_save_thread sb = new image_save_thread(sale_photo,sale_photo_name);
			sb.save_images();
		}catch(Exception e){}

	}
	// Saves under SocioWall/<name><n>.jpg, bumping n until the file name is free; answers whether it was written
	protected boolean save_image(Bitmap bm2,String p_name)
	{
		// With the title Sunset and Sunset1.jpg already present, the recursion raises count_number
		// to 2 and writes Sunset2.jpg.
		String name = p_name+String.valueOf(count_number);
		try
		{
			File root = new File(Environment.getExternalStorageDirectory()+File.separator+"SocioWall"+File.separator);
			File file = new File(root, name+".jpg" );
			if(file.exists())
			{
				count_number++;
				return save_image(bm2,p_name);
			}
			else
			{
				// Creates the SocioWall folder if needed before the stream is opened.
				root.mkdirs();
				File sdImageMainDirectory = new File(root, name+".jpg" );
				Uri.fromFile(sdImageMainDirectory);
				 
				OutputStream fOut = null;
				      
				fOut = new FileOutputStream(sdImageMainDirectory);
				try 
				{
					// Writes a JPEG at quality 100; a failure here falls through to return false.
					bm2.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					fOut.flush();
					fOut.close();
					return true;
				
				} catch (Exception e) 
				{
				}
			}
		} catch (Exception e)
		{}
		return false;
	
	}
		
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		
	    // True only when there is an active network and it reports as connected.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	public static void close_last_history()
	{
		// Finishes the instance most recently created, since activity holds only the last one.
		activity.finish();
	}

	// Runs tasks in parallel on Honeycomb and later, where execute() is serial
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask,
	        T... params) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
	        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	    else
	        asyncTask.execute(params);
	}
	
	
	/**
	 * Saves the bitmap and title captured at construction through save_image and shows a message
	 * for the result.
	 */
	public class save_image_data extends AsyncTask<Void, Void, String>
	{
			Bitmap image;
			String p_name;
			public  save_image_data(Bitmap image2 ,String photo_name )
			{
				image = image2;
				p_name = photo_name;
			}
			@Override
			protected String doInBackground(Void... params) {
				try
				{
					if (save_image(image,p_name))
						return "1";
				}catch(Exception e){}
				// A null result means the save failed, and onPostExecute shows "Image not saved".
				return null;
			}

			@Override  
			protected void onPostExecute(String reuslt)
			{
				if (!"1".equals(reuslt))
					Toast.makeText(getBaseContext(), "Image not saved", Toast.LENGTH_LONG).show();
				else
				   Toast.makeText(getBaseContext(), "Image Downloaded", Toast.LENGTH_LONG).show();
			}
		}
}
