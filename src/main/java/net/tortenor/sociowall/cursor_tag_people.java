/*
 * Binds a cursor of people to tappable rows used to choose whom to tag. Each row shows the
 * person's name and username, a selection mark, and a profile picture stored in the local image
 * table. The chosen people are kept in the shared global_variable.tag_people_list, keyed by the
 * user id in cursor column 1, and each tap toggles that membership and swaps the mark. When a
 * person has no image row yet, binding inserts one that holds the image address from column 4 and
 * no bytes.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class cursor_tag_people extends CursorAdapter {
	
	/**
	 * This field is static, so every instance shares it, and each new adapter overwrites the value
	 * left by the previous one.
	 */
	static Context context;
	database database;
	
	public cursor_tag_people(Context context, Cursor c) 
	{
		super(context, c);
		cursor_tag_people.context=context;
		database=new database(context);
	}

	@Override
	public void bindView(View v, final Context arg1, final Cursor cursor)
	{
		TextView txt_user_name=(TextView)v.findViewById(R.id.txt_user_name);
		TextView txt_user_username=(TextView)v.findViewById(R.id.txt_user_username);
		final ImageView img_selected=(ImageView)v.findViewById(R.id.img_selected);
		// Column 2 holds the name and column 3 the username, while column 1 holds the user id used
		// as the tag key.
		txt_user_name.setText(cursor.getString(2));
		txt_user_username.setText(cursor.getString(3));	

		if(global_variable.tag_people_list.contains(cursor.getString(1)))
			img_selected.setImageBitmap(BitmapFactory.decodeResource(arg1.getResources(), R.drawable.right));
		else
			img_selected.setImageBitmap(BitmapFactory.decodeResource(arg1.getResources(), R.drawable.right_unselected));

		// The database is opened and closed around each bind, because every row needs its own
		// photo lookup.
		database.open();
		Cursor c=database.GET_USER_PHOTO(cursor.getString(1));
		try 
		{
			if(c.getCount()!=0) 
			{
				// Index 3 is the image blob in GET_USER_PHOTO's projection (_id, user_id, address,
				// image). A stored null leaves the picture unchanged.
				byte[] image_array=c.getBlob(3);
				if(image_array!=null)
				{
					ImageView image=(ImageView)v.findViewById(R.id.img_user_profil_pic);
					Bitmap bitmap=BitmapFactory.decodeByteArray(image_array,0,image_array.length);
					image.setImageBitmap(bitmap);
				}
			}//end if statment for check has saved image in cursor
			else
				database.INSERT_PROPLE_IMAGE(cursor.getString(1), cursor.getString(4), null);

		}catch(Exception e){}
		database.close();
		
		v.setOnClickListener(new View.OnClickListener() {
			// The id is read at bind time and held in the listener, because the cursor will have
			// moved to other rows by the time the click happens.
			String id = cursor.getString(1);

			public void onClick(View arg0)
			{
				Bitmap temp=get_view_for_selection(id, arg1);			
				img_selected.setImageBitmap(temp);
			}
		});
	}
	/**
	 * Toggles user_id in the shared tag list and returns the matching mark. For example, if "42"
	 * is already present it is removed and the unselected bitmap is returned; otherwise "42" is
	 * added and the selected bitmap is returned.
	 */
	protected Bitmap get_view_for_selection(String user_id, Context context) 
	{
		Bitmap bitmap;
		if(global_variable.tag_people_list.contains(user_id))
		{
			global_variable.tag_people_list.remove(user_id);
			bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.right_unselected);
		}
		else
		{
			global_variable.tag_people_list.add(user_id);
			bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.right);
		}
		return bitmap;
	}
	@Override
	public View newView(Context arg0, Cursor cursor, ViewGroup arg2) {
		View v = LayoutInflater.from(arg0).inflate(R.layout.cursor_tagpeople,null);
		// CursorAdapter calls bindView after newView as well, so a freshly created row is bound
		// twice. A download of the tag-people pictures is also started for every new row.
		bindView(v, arg0, cursor);
		decleare_globaly declear=new decleare_globaly(arg0);
		declear.download_tag_people_picture();
		return v;
	}

}
