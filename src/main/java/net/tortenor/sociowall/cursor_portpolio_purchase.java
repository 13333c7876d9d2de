/*
 * Adapter for purchasable portfolio photos: each tile shows a title and a bitmap. Tapping either
 * the picture or the title stores the photo id in global_variable.Temp_photo_id and opens
 * photo_cost_page, which reads that id.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class cursor_portpolio_purchase extends BaseAdapter {
	private ArrayList<porpolio_purchase_set_data> data_list;
	Context mcontext;
	LayoutInflater layout_infilator;

	public cursor_portpolio_purchase(Context cm,
			ArrayList<porpolio_purchase_set_data> result) {
		mcontext = cm;
		data_list = result;
		layout_infilator = LayoutInflater.from(cm);
	}

	@Override
	public int getCount() {
		return data_list.size();
	}

	@Override
	public Object getItem(int position) {
		return data_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		// Shares the cursor_portpolio row layout, and the row is newly inflated on every call.
		v = layout_infilator.inflate(R.layout.cursor_portpolio, null);

		ImageView photo = (ImageView) v.findViewById(R.id.img_photo_holder);
		TextView txt_title = (TextView) v.findViewById(R.id.txt_name);
		try {
			txt_title.setText(data_list.get(position).get_title());
			// The photo is set as a background drawable, so the layout's own ImageView sizing
			// decides how it is scaled.
			photo.setBackgroundDrawable(new BitmapDrawable(data_list
					.get(position).get_photo()));
		} catch (Exception e) {
		}
		// The picture and the title lead to the same place, and both route through show_photo_page
		// with the captured final position.
		photo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				try{
				show_photo_page(position);
				}catch(Exception e){}
				
			}
		});
		txt_title.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try{
					show_photo_page(position);
					}catch(Exception e){}
				
			}
			
		});
		return v;
	}

	/**
	 * The id must be stored before the activity starts, since the id is not put in the intent.
	 * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context, and any failure
	 * is swallowed, so nothing opens.
	 */
	protected void show_photo_page(int position) {
		try{
		global_variable.Temp_photo_id=data_list.get(position).get_photo_id();
		Intent i= new Intent(mcontext, photo_cost_page.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mcontext.startActivity(i);
		}catch(Exception e){}
	}

}
