/*
 * Feeds a list of follow updates whose bitmaps and texts are already held in
 * update_follow_set_data. Each row shows the user's picture, name, status type and time, and the
 * update's photo when there is one. Tapping the photo stores its id in
 * global_variable.Temp_photo_id and opens comment_page. Tapping the picture or the name goes
 * through show_profile_pic, which stores the user id in global_variable.temp_user_id and opens
 * username. Each shared field is set before its activity starts.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class cursor_update_follow extends BaseAdapter
{
	Context context;
	LayoutInflater layout_inflator;
	private ArrayList<update_follow_set_data> data_list;
	HomeScreenViewActivity hm;
	WebService webservices;
	/**
	 * This is a public static button shared by every instance; nothing in this class assigns it.
	 */
	public static Button btn_more;
	public cursor_update_follow(Context c,ArrayList<update_follow_set_data> result)
	{
		this.context=c;
		layout_inflator=LayoutInflater.from(c);
		data_list=result;
		hm=new HomeScreenViewActivity();
		webservices=new WebService(c);
		
	}
	
	@Override
	public int getCount()
	{
		return data_list.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return data_list.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call, so nothing from a recycled view carries over.
		View v=layout_inflator.inflate(R.layout.cursor_update_follow, null);
		
		ImageView img_profile=(ImageView)v.findViewById(R.id.img_user_profil_pic);
		ImageView img_photo=(ImageView)v.findViewById(R.id.img_photo_holder);
		TextView txt_user_name=(TextView)v.findViewById(R.id.txt_name);
		TextView txt_status=(TextView)v.findViewById(R.id.txt_status);
		TextView txt_time=(TextView)v.findViewById(R.id.txt_time);
		
		try 
		{
			Bitmap temp_image=data_list.get(position).get_photo();
			// The photo holder is made visible only when the update has a photo; otherwise it
			// keeps the visibility set in the layout.
			if(temp_image!=null)
			{
				img_photo.setVisibility(View.VISIBLE);
				img_photo.setBackgroundDrawable(new BitmapDrawable(temp_image));
			}
			
				// If this or a later line throws, the remaining fields stay empty, because the
				// whole block shares one catch.
				img_profile.setBackgroundDrawable(new BitmapDrawable(data_list.get(position).get_user_image()));
				txt_user_name.setText(data_list.get(position).get_user_name());
				txt_status.setText(data_list.get(position).get_status_type());
				txt_time.setText(data_list.get(position).get_time());	
			
			
		}catch(Exception e){}
		// Each listener captures the final position, so a click reads the entry that was current
		// when the row was built.
		img_photo.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) 
			{
				try
				{
					global_variable.Temp_photo_id=data_list.get(position).get_photo_id();																							
					Intent i;          
					i = new Intent(context, comment_page.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}catch(Exception e){}
			}
		});
		img_profile.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				try 
				{
					show_profile_pic(position);	
				}
				catch(Exception e){}
			}
		});
		txt_user_name.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				try 
				{
					show_profile_pic(position);
				}
				catch(Exception e){}
			}
		});
		return v;
	}
	/**
	 * Stores the user id at position in global_variable.temp_user_id before starting username; any
	 * failure is swallowed.
	 */
	protected void show_profile_pic(int position) 
	{
		try 
		{
			global_variable.temp_user_id=data_list.get(position).get_user_id();
			Intent i=new Intent(context, username.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(i);	
		}
		catch(Exception e){}	
	}
}
