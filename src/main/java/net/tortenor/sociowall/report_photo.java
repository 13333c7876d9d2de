/*
 * Lets the user report a photo by picking one of eight reasons, each bound to a string resource. A
 * tapped reason button stores its localized text in report_string and calls report_image, which
 * checks connectivity and starts a fresh report_thred. The task shows a progress dialog and sends
 * global_variable.Temp_photo_id with the reason to WebService.report_photo. It then reads the
 * "status" of the first JSON element: "1" shows a confirmation and closes the screen, and anything
 * else asks the user to try again.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.net.URL;

import org.json.JSONArray;

public class report_photo extends Activity {
	/**
	 * btn_cancel closes the screen; btn_report_1 to btn_report_8 each map to one fixed reason
	 * string.
	 */
	Button btn_cancel,btn_report_1,btn_report_2,btn_report_3,btn_report_4,btn_report_5,btn_report_6,btn_report_7,btn_report_8;
	/**
	 * Holds the reason from the last tapped button; it must be set before report_image runs
	 * because the background task reads it.
	 */
	String report_string;
	Context context;
	WebService webservices;
	ProgressDialog progressDialog;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_photo);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		btn_report_1=(Button)findViewById(R.id.btn_report_1);
		btn_report_2=(Button)findViewById(R.id.btn_report_2);
		btn_report_3=(Button)findViewById(R.id.btn_report_3);
		btn_report_4=(Button)findViewById(R.id.btn_report_4);
		btn_report_5=(Button)findViewById(R.id.btn_report_5);
		btn_report_6=(Button)findViewById(R.id.btn_report_6);
		btn_report_7=(Button)findViewById(R.id.btn_report_7);
		btn_report_8=(Button)findViewById(R.id.btn_report_8);
		webservices=new WebService(this);
		context=this;
		
		// Cancel returns RESULT_OK with an empty intent and sends no report.
		btn_cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				finish();
			}
		});

		// Each reason listener follows the same two steps: set report_string, then call
		// report_image.
		btn_report_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				report_string=getString(R.string.i_do_not_like_this_photo);
				report_image();
			}
		});
		btn_report_2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				report_string=getString(R.string.this_photo_is_spam);
				report_image();
			}
		});
		btn_report_3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				report_string=getString(R.string.this_photo_puts_poeple_at_risk);
				report_image();
			}
		});
		btn_report_4.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				report_string=getString(R.string.This_photo_should_not_be_on_Sociowall);
				report_image();
			}
		});
		btn_report_5.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				report_string=getString(R.string.nudity_or_pornography);
				report_image();
			}
		});
		btn_report_6.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				report_string=getString(R.string.graphics_violence);
				report_image();
			}
		});
		btn_report_7.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				report_string=getString(R.string.hate_speech_or_symbol);
				report_image();
			}
		});
		btn_report_8.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				report_string=getString(R.string.intellectual_property_violation);
				report_image();
			}
		});		
	}

	/**
	 * A new report_thred is built on every call because an AsyncTask instance can only be executed
	 * once; with no connection an alert is shown instead and nothing is sent.
	 */
	protected void report_image() {
		if(isNetworkAvailable())
		 {
			 report_thred doit= new report_thred();
			 doit.execute();
		 }
		 else
		 {			 
			 CommonMethod cm=new CommonMethod();
			 String msg="Unable to connect to Internet. Please check your network setting and retry.";
			 cm.alertMessage("Network error msg", msg, context);
		 }
	}


	/**
	 * True only when an active network exists and is connected; a null active network gives false.
	 */
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * The URL parameter type is not used, since execute is called with no arguments.
	 */
	private class report_thred extends AsyncTask<URL, Integer, String>{

		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();	       
	        // Indeterminate dialog titled with the app name; it stays up until the result is
	        // handled.
	        progressDialog = ProgressDialog.show(report_photo.this, context.getString(R.string.app_name),context.getString(R.string.please_wait), true);
	    }

		@Override
		protected String doInBackground(URL... params) {
			String result = null;
			String obj = null;
			try 
			{
				
				// Any exception from the web call is swallowed, leaving result null.
				result = webservices.report_photo(global_variable.Temp_photo_id,report_string);
		    }
			catch (Exception e) 
			{
			}
			
			try {
				
				// Null, empty or "3" responses are returned unchanged; none of them equals "1", so
				// onPostExecute shows the retry message.
				if(result == null || result.equals("") || result.equals("3"))
				{
					progressDialog.dismiss();
					return result;
				}
				else
				{
					// Expects a JSON array such as [{"status":"1"}], giving "1"; a parse failure
					// leaves obj null, which also leads to the retry message.
					JSONArray json= new JSONArray(result);
					obj = json.getJSONObject(0).getString("status");
				}
				
			} catch (Exception e) {
			}
			
			
			return obj;
		}
		
		@Override
	    protected void onPostExecute(String result) {
			progressDialog.dismiss();
				 // Calling equalsIgnoreCase on the literal keeps a null result from throwing.
				 if ("1".equalsIgnoreCase(result)) {
					 Toast.makeText(getBaseContext(), "Report accepted", Toast.LENGTH_LONG).show();
					 finish();
				 }
				 else
					 Toast.makeText(getBaseContext(), getString(R.string.Try_again_later), Toast.LENGTH_LONG).show();
				 
	  }

	}
}
