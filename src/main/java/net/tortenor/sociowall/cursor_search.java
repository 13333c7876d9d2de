/*
 * Supplies the rows of a search-result list, one per entry in the list passed to the constructor,
 * and each row shows a name and a photo count. getView inflates a new row on every call and does
 * not reuse the recycled view it is given.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class cursor_search extends BaseAdapter{
	
	Context context;
	LayoutInflater inflate;
	ArrayList<set_search_data> data_set;

	
	public cursor_search(Context c,ArrayList<set_search_data> result) 
	{
		this.context=c;
		this.data_set=result;
		inflate=LayoutInflater.from(c);
	}
	@Override
	public int getCount() {
		
		return data_set.size();
	}

	@Override
	public Object getItem(int arg0) 
	{
		return data_set.get(arg0);
	}

	@Override
	public long getItemId(int arg0) 
	{
		return arg0;
	}

	@Override
	public View getView(final int positioin, View arg1, ViewGroup arg2) 
	{
		View v= inflate.inflate(R.layout.cursor_search, null);
		TextView txt_username=(TextView)v.findViewById(R.id.txt_username);
		TextView txt_photos=(TextView)v.findViewById(R.id.txt_photos);
		
		try
		{
			// For example, an entry whose get_photo() returns 12 shows "12 Photos". If anything
			// here throws, the exception is swallowed and the row is returned with whatever text
			// had already been set.
			txt_photos.setText(data_set.get(positioin).get_photo()+" Photos");
			txt_username.setText(data_set.get(positioin).get_name());		
			
		}catch(Exception e){}
		
		return v;
	}

}
