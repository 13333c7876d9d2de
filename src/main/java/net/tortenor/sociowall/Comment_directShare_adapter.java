/*
 * Lists comments held in parallel global arrays, where index i of the user name, text, time and
 * avatar arrays describes one comment. The row count comes from the id array alone.
 */
package net.tortenor.sociowall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("ViewHolder") public class Comment_directShare_adapter extends BaseAdapter{
	Context context;
	private  LayoutInflater inflater=null;
	public Comment_directShare_adapter(final Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		int count=0;
	try{
			// If the id array is null, the exception is swallowed and the list shows zero rows.
			count=global_variable.comment_id.length;
		}catch(Exception e){}	
		return count;
	}
	@Override
	public Object getItem(int position) {
		return global_variable.comment_id[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=null;
		// A new row is inflated on each call and convertView is ignored, which is what the
		// ViewHolder lint suppression covers.
		vi=inflater.inflate(R.layout.activity_comment_direct_share_adapter, null);
		ImageView image_comment=(ImageView) vi.findViewById(R.id.image_comment);
		final TextView user_id=(TextView) vi.findViewById(R.id.user_id);
		TextView user_comment=(TextView) vi.findViewById(R.id.user_comment);
		TextView datetime=(TextView) vi.findViewById(R.id.datetime);
		try{
		
		// Fields are set in order; if a later array is shorter or null, the exception stops the
		// rest and those views keep their layout defaults.
		user_id.setText(global_variable.comment_username[position]);
		user_comment.setText(global_variable.comment_commnet[position]);
		datetime.setText(global_variable.comment_time[position]);
		image_comment.setBackgroundDrawable(new BitmapDrawable(global_variable.comment_userImage[position]));
		}catch(Exception e){}
		return vi;
	}
}
