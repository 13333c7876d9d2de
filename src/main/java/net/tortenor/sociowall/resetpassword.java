/*
 * Requests a password reset for a username or email typed by the user. The search button and the
 * keyboard's search action run the same checks: more than two characters and an active connection.
 * When both pass, they start load_data_in_webservices through executeAsyncTask. The task sends the
 * text to WebService.forgot_password and keeps the raw reply in the shared result field.
 * onPostExecute parses the first JSON object and shows its "msg"; on status "1" it also finishes
 * this screen and signinhelp through their static close_last_history methods.
 */
package net.tortenor.sociowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class resetpassword extends Activity{
	EditText edt_email;
	Button btn_help,btn_serach;
	/**
	 * Always null; passed as the single argument to the task, whose doInBackground ignores it.
	 */
	Void params= null;
	Context context = this;
	WebService webservices;
	String result;
	/**
	 * Set in onCreate to the latest instance so close_last_history can finish it from a static
	 * call.
	 */
	static Activity activity;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpassword);
        webservices=new WebService(this);
        activity=this;
        edt_email =(EditText)findViewById(R.id.edt_email);
        btn_help=(Button)findViewById(R.id.btn_help);
        btn_serach=(Button)findViewById(R.id.btn_search);
               
        btn_help.setOnClickListener(new View.OnClickListener() {			
 			
 			@Override
 			public void onClick(View v) 
 			{
 				Intent i = new Intent();
 				setResult(RESULT_OK, i);
 				finish();
 			}
 		});
        
        btn_serach.setOnClickListener(new View.OnClickListener() {			
 			
 			@Override
 			public void onClick(View v) 
 			{ 				
 				try 
 				{				
 					// Needs at least three characters: "ab" is rejected and "abc" is accepted.
 					if(edt_email.getText().toString().length() > 2 )
 					{
 						if(isNetworkAvailable())
 						{
 							executeAsyncTask(new load_data_in_webservices(),params);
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
 						Toast.makeText(getBaseContext(), "Please enter the Correct username or email", Toast.LENGTH_LONG).show();
 					}
 				} 
 				catch (Exception e) {
 					
 				}
 			}
 		});
        
        edt_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
 			
 			@Override
 			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
 			{
 				boolean handled = false;
 		        // Only the IME search action is handled; returning false for other actions leaves
 		        // them to the system.
 		        if (actionId == EditorInfo.IME_ACTION_SEARCH) 
 		        {
 		        	try 
 					{
 						if(edt_email.getText().toString().length() > 2)
 						{
 							if(isNetworkAvailable())
 							 {
 								executeAsyncTask(new load_data_in_webservices(),params);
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
 							Toast.makeText(getBaseContext(), "Please enter the Correct username or email", Toast.LENGTH_LONG).show();
 						}
 					} 
 					catch (Exception e) {
 					}
 		            handled = true;
 		        }
 		        return handled;
 			}
 		});        
        
	}
	
	/**
	 * Finishes whatever instance onCreate last stored, so it needs onCreate to have run at least
	 * once.
	 */
	public static void close_last_history()
	{
		activity.finish();
	}  
	
	public class load_data_in_webservices extends AsyncTask<Void,Void,String> 
	{
		@Override
		protected String doInBackground(Void... params) 
		{
			try 
			{
				// If the call throws, result keeps its previous value, which is null on the first
				// run.
				result=webservices.forgot_password(edt_email.getText().toString());
				Log.e("Result->", result);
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
				    // Expects a reply such as [{"status":"1","msg":"..."}]; a null or malformed
				    // reply is caught and printed, and no toast appears.
				    JSONArray object =new JSONArray(result);
					Log.e("Json Object", ""+object.toString());
					JSONObject obj=object.getJSONObject(0);
					// Both branches show the server's message; only status "1" also closes the
					// screens.
					if(obj.getString("status").equalsIgnoreCase("1")){
						
						Toast.makeText(getBaseContext(), obj.getString("msg"), Toast.LENGTH_LONG).show();
						resetpassword.close_last_history();
						signinhelp.close_last_history();
					}else{
						Toast.makeText(getBaseContext(), obj.getString("msg"), Toast.LENGTH_LONG).show();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	 private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	    }
	 
		/**
		 * On API 11 and above the task goes to THREAD_POOL_EXECUTOR rather than execute's default
		 * serial executor, so it is not queued behind other AsyncTasks; older versions fall back
		 * to execute.
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		    } else {
		        asyncTask.execute(params);
		    }
		}
}
