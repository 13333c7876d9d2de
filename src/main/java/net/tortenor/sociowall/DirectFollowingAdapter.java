/*
 * Lists users from parallel global arrays with a checkbox per row and records which user ids are
 * checked. Each toggle updates two lists: the adapter's own checkedValue list, used to restore
 * checkbox state when rows are rebuilt, and the shared global folloing_checked_list.
 */
package net.tortenor.sociowall;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DirectFollowingAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflator;
	ProgressDialog progressDialog;
	ArrayList<String> checkedValue = new ArrayList<String>();
	String temp_user_id, temp_follow_status;
	WebService webservices;

	public DirectFollowingAdapter(Context context) {
		this.context = context;
		// Both lists are emptied, so building a new adapter discards any earlier selection.
		checkedValue.clear();
		global_variable.folloing_checked_list.clear();
		inflator = LayoutInflater.from(context);
		webservices = new WebService(context);
	}

	@Override
	public int getCount() {
		int count = 0;
		try {
			// The row count follows temp_user_ids; a null array yields zero rows.
			count = global_variable.temp_user_ids.length;
		} catch (Exception e) {
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return global_variable.temp_user_ids[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated every time, ignoring the recycled view.
		convertView = inflator.inflate(R.layout.direct_shareto_following_list,
				null);
		ImageView imagefollowing = (ImageView) convertView
				.findViewById(R.id.imagefollowing);
		TextView user_id = (TextView) convertView.findViewById(R.id.user_id);
		TextView txtusername = (TextView) convertView
				.findViewById(R.id.txtusername);

		CheckBox checkBox_following = (CheckBox) convertView
				.findViewById(R.id.checkBox_following);
		// The state is restored before the listener is attached, so restoring a checked row does
		// not add its id a second time.
		checkBox_following.setChecked(checkedValue
				.contains(global_variable.temp_user_ids[position]));
		checkBox_following
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						try {
						
							if (isChecked) {
								// ArrayList.add allows duplicates and remove deletes only the
								// first match, so both lists stay in step only while each check is
								// paired with one uncheck.
								checkedValue.add(global_variable.temp_user_ids[position]);
								global_variable.folloing_checked_list
										.add(global_variable.temp_user_ids[position]);
								
								Log.e("global_variable.folloing_checked_list",
										"" + checkedValue);
								Log.e("checkedValue", ""
										+ global_variable.folloing_checked_list);
							} else if (!isChecked) {
								checkedValue.remove(global_variable.temp_user_ids[position]);
								global_variable.folloing_checked_list
										.remove(global_variable.temp_user_ids[position]);
							}
						} catch (Exception e) {
						}
					}
				});

		try {

			// Fields fill in order; an out-of-range or null entry silently aborts the rest,
			// leaving later views at their layout defaults.
			user_id.setText(global_variable.temp_user_name[position]);
			Log.e("global_variable.temp_user_name[position]",
					global_variable.temp_user_name[position]);
			Log.e("global_variable.temp_user_username[position]",
					global_variable.temp_user_username[position]);
			txtusername.setText(global_variable.temp_user_username[position]);
			imagefollowing.setBackgroundDrawable(new BitmapDrawable(
					global_variable.temp_image[position]));

		} catch (Exception e) {
		}

		return convertView;
	}

}
