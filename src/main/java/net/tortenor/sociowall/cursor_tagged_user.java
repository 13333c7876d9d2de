/*
 * Lists tagged users from the list passed to the constructor. Each row shows the user's name and,
 * when the local image table has an entry for that user, the stored picture. Tapping a row stores
 * the user's id in global_variable.temp_user_id and then starts the username activity. The id must
 * be set before the activity starts.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class cursor_tagged_user extends BaseAdapter {
	Context context;
	LayoutInflater layout_inflator;
	private ArrayList<tagged_user_data> data_list;
	database db;
	public cursor_tagged_user(Context c,ArrayList<tagged_user_data> tagged_array)
	{
		this.context=c;
		this.data_list=tagged_array;
		layout_inflator=LayoutInflater.from(context);
		db=new database(c);
	}

	@Override
	public int getCount() {

		return data_list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data_list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView( final int position, View arg1, ViewGroup arg2)
	{
		View view=layout_inflator.inflate(R.layout.cursor_tagged_user, null);
		ImageView user_image=(ImageView)view.findViewById(R.id.img_photo_holder);
		TextView txt_username=(TextView)view.findViewById(R.id.txt_user_name);
		txt_username.setText(data_list.get(position).get_user_name());
		try {
			// The database is opened for every row. Any failure in the lookup or decode is logged
			// under the tag "error in tag cursor", and the row keeps its name text.
			db.open();
			Cursor photo_cursor=db.GET_USER_PHOTO(data_list.get(position).get_user_id());
			if(photo_cursor.getCount()!=0)
			{
				// Index 3 is the image blob. A null blob makes image_array.length throw, and the
				// catch below logs it.
				byte[] image_array=photo_cursor.getBlob(3);
				Bitmap bitmap=BitmapFactory.decodeByteArray(image_array, 0, image_array.length);
				user_image.setImageBitmap(bitmap);
			}
			db.close();
		}catch(Exception e)
		{
			Log.e("error in tag cursor", e.toString());
		}
		view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) 
			{
				global_variable.temp_user_id=data_list.get(position).get_user_id();	
				Intent i=new Intent(context,username.class);
				// NEW_TASK is required when starting an activity from a context that is not an
				// Activity, and CLEAR_TOP brings an existing instance forward and removes the
				// activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);	
			}
		});
		
		return view;
	}

}
