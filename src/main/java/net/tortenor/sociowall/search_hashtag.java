/*
 * Searches users by name while the user types and lists the matches. Each text change or refresh
 * tap cancels the running search_thread and clears the shown rows and ids. If the query has more
 * than two characters and a network is available, it starts a new search_thread. The task calls
 * search_user with the query and builds at most max_list rows from paired user_detail and
 * total_photo_detail arrays. onPostExecute appends those rows to data_Set and user_id and
 * refreshes the cursor_search adapter. Tapping a row opens that user's profile, and the bottom
 * image buttons switch to other screens and finish this one.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class search_hashtag extends Activity {
	ImageButton img_btn_home,img_btn_camera,img_btn_profil,img_btn_explore,img_btn_following;
	ListView listview;
	EditText edt;
	Button btn_refresh,btn_cancel;
	WebService webservices;
	String temp_search;
	/**
	 * Adapter over data_Set; data_Set and user_id must stay index-aligned because a row click
	 * looks up user_id by list position.
	 */
	cursor_search adpt;
	/**
	 * Upper bound on rows taken from one response; set to 20 in onCreate.
	 */
	int max_list;
	static Activity activity;
	ArrayList<set_search_data>data_Set= new ArrayList<set_search_data>();
	Thread r;
	Context context;
	boolean stop_thread;
	private Handler handler;
	ArrayList<String> user_id=new ArrayList<String>();
	search_thread running_search=new search_thread();	// the search started last, which a newer one cancels
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_hashtag);
        webservices=new WebService(this);
        adpt=new cursor_search(this, data_Set);
        activity=this;
        context=this;
        max_list=20;
        listview=(ListView)findViewById(R.id.list_view);
        edt=(EditText)findViewById(R.id.edt_search_user_hashtag);
        btn_cancel=(Button)findViewById(R.id.btn_cancel);
        btn_refresh=(Button)findViewById(R.id.btn_refresh);
        listview.setAdapter(adpt);        
        handler=new Handler();
        img_btn_explore=(ImageButton)findViewById(R.id.img_btn_explore);
        img_btn_camera=(ImageButton)findViewById(R.id.img_btn_camera);
        img_btn_following=(ImageButton)findViewById(R.id.img_btn_following);
        img_btn_home=(ImageButton)findViewById(R.id.img_btn_home);
        img_btn_profil=(ImageButton)findViewById(R.id.img_btn_profil);        
        
        img_btn_profil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// The profile button shows the signed-in user's own profile by copying user_id
				// into temp_user_id before opening username.
				global_variable.temp_user_id=global_variable.user_id;
				Intent i = new Intent(getBaseContext(),username.class);
				startActivityForResult(i, 0);
				finish();
			}
		});
                
        img_btn_explore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{	
				Intent i = new Intent(getBaseContext(),explore.class);
				startActivity(i);

				finish();
			}
		});
        
        img_btn_camera.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(getBaseContext(),camera_layout.class);
				startActivity(i);
				global_variable.page_path_count="1";
				finish();
			}
		});
        
        img_btn_following.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(getBaseContext(),update_news.class);
				startActivity(i);
				finish();
			}
		});
        
        img_btn_home.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(getBaseContext(),HomeScreenViewActivity.class);
				startActivityForResult(i, 0);
				finish();
			}
		});
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try 
				{
					// The position indexes user_id, which onPostExecute fills in the same order as
					// data_Set; errors such as an out-of-range index are swallowed and nothing
					// opens.
					global_variable.temp_user_id=user_id.get(position).toString().trim();
					Intent i = new Intent(getBaseContext(),username.class);
					startActivityForResult(i, 0);
				}
				catch (Exception e) 
				{
				}
				
			}
		});
        
		btn_cancel.setOnClickListener(new View.OnClickListener() {			
		 		
				@Override
				public void onClick(View v) 
				{
					Intent i = new Intent();
					setResult(RESULT_OK, i);
					finish(); 
				}
		});
		
		btn_refresh.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) 
			{
				try 
				{
					// Refresh repeats the text-change logic for the current text.
					running_search.cancel(true);
					temp_search=edt.getText().toString();
					data_Set.clear();
					user_id.clear();
					if(temp_search.length() > 2)
					{
						 if(isNetworkAvailable())
						 {
							 running_search=new search_thread();
							 running_search.execute();
						 }
						 else
						 {			 
							 CommonMethod cm=new CommonMethod();
							 String msg="Unable to connect to Internet. Please check your network setting and retry.";
							 cm.alertMessage("Network error msg", msg, context);
						 }
						
					}
					else
					{
						adpt.notifyDataSetChanged();
					}
				} 
				catch (Exception e) 
				{
				}
			}
		});

		edt.addTextChangedListener(new TextWatcher() {	
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 	
			{
				try 
				{
					// Runs on every edit, so typing "abcd" starts a search for "abc" and then one
					// for "abcd", cancelling the first; a cancelled AsyncTask gets onCancelled
					// instead of onPostExecute, so its rows never reach the list.
					running_search.cancel(true);
					temp_search=edt.getText().toString();
					data_Set.clear();
					user_id.clear();
					// Queries of two characters or fewer only redraw the list, which is now empty.
					if(temp_search.length() > 2)
					{
						if(isNetworkAvailable())
						 {
							 stop_thread=true;
							 running_search=new search_thread();
							 running_search.execute();
						 }
						 else
						 {			 
							 CommonMethod cm=new CommonMethod();
							 String msg="Unable to connect to Internet. Please check your network setting and retry.";
							 cm.alertMessage("Network error msg", msg, context);
						 }
					}
					else
					{
						adpt.notifyDataSetChanged();
					}
				} 
				catch (Exception e) 
				{
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
			}				
		});        
	}
	
	 private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	    }
		 
	public static void close_last_history()
	{
		activity.finish();
	}  
	

	
	public class search_thread  extends AsyncTask<String, Void, String> 
	{
		// the rows found, handed to the list on the UI thread
		ArrayList<set_search_data> rows=new ArrayList<set_search_data>();
		/**
		 * Parallel to rows; also used to skip a user id that appears twice in one response.
		 */
		ArrayList<String> ids=new ArrayList<String>();

		@Override
		protected String doInBackground(String... params) 
		{
			String web_data,status=null;
			JSONArray jarray1,jarray2;
			try 
			{
				// Starts as "3", so an exception or an unknown status value both end as "3".
				status="3";
				web_data=webservices.search_user(temp_search, "user");
				// A literal "null" or an empty reply counts as a failure.
				if(!web_data.equalsIgnoreCase("null") && !web_data.equalsIgnoreCase("")){
				JSONObject jobject =new JSONArray(web_data).getJSONObject(0);
					Log.e("result", ""+jobject.getString("status"));
					if(jobject.getString("status").equalsIgnoreCase("1"))
					{
						jarray1=jobject.getJSONArray("user_detail");
						jarray2=jobject.getJSONArray("total_photo_detail");
						
						// list_count is min(max_list, user_detail length): 35 users give 20 rows
						// and 7 give 7.
						int list_count=max_list;
						if(jarray1.length()<list_count)
						{
							list_count=jarray1.length();
						}
						stop_thread=false;
						for(int i=0;i<list_count;i++)
						{
							JSONObject obj1=jarray1.getJSONObject(i);
							// The same index is read from total_photo_detail, so it needs at least
							// list_count entries; a shorter array throws, which leaves status "3"
							// while rows already built are still shown.
							JSONObject obj2=jarray2.getJSONObject(i);
							String id=obj1.getString("user_id");
							if(!ids.contains(id))
							{
								String name=obj1.getString("username");
								String photo=obj2.getString("total_photo");
								set_search_data data=new set_search_data(id, name, photo);
								rows.add(data);
								ids.add(id);
							}
						}
						status="1";
					}
					else if(jobject.getString("status").equalsIgnoreCase("0"))
					{
						status="0";
					}
					
				}
				else
				{
					status="3";
				}
			} 
			catch (Exception e) 
			{
			}
			return status;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);			
			try 
			{
				// Runs on the UI thread and only for a task that was not cancelled, appending to
				// the lists cleared when this search began; status "1" shows no toast.
				data_Set.addAll(rows);
				user_id.addAll(ids);
				if(result.equalsIgnoreCase("0"))
				{
					Toast.makeText(context, context.getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
				}
				else if(result.equalsIgnoreCase("3"))
				{
					Toast.makeText(context, context.getString(R.string.Try_again_later), Toast.LENGTH_SHORT).show();
				}
				adpt.notifyDataSetChanged();	
			}
			catch (Exception e)
			{
			}
		}				
	}
}
