/*
 * Adapter that shows each comment as one line of text: the author's name in orange followed by the
 * comment in grey, or the comment first when the device language is Arabic. The three lists passed
 * in are read at the same position, so they must be equal in length and aligned. Tapping a name
 * stores that author's id in global_variable.temp_user_id and opens the username activity.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class curser_comment_list extends BaseAdapter {
	Context context;

	LayoutInflater layout_inflator;

	ArrayList<String> user_id = new ArrayList<String>();
	ArrayList<String> username = new ArrayList<>();
	ArrayList<String> comment = new ArrayList<>();

	/**
	 * Copies the lists, so later changes to the caller's lists never reach this adapter; showing
	 * them needs a new adapter.
	 */
	public curser_comment_list(Context c,ArrayList<String> comment_list,ArrayList<String> comment_user_name,ArrayList<String> comment_user_id){
		context = c;
		comment = new ArrayList<String>(comment_list);
		user_id = new ArrayList<String>(comment_user_id);
		username = new ArrayList<String>(comment_user_name);
		layout_inflator = LayoutInflater.from(c);
	}
	
	@Override
	public int getCount() {
		// The count follows the comment list alone. If the name or id list is shorter, getView
		// throws for the extra rows, and those rows are left blank.
		return comment.size();
	}

	@Override
	public Object getItem(int position) {
		return comment.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		
		View view;
		// A fresh row is inflated on every call, and the recycled view is ignored.
		view=layout_inflator.inflate(R.layout.curser_comment_list,null);
		try{
			TextView txt_comment = (TextView) view.findViewById(R.id.txt_comment);
			
			Locale locale = context.getResources().getConfiguration().locale;
			// Only the first two letters of the language code are compared.
			String l = locale.getLanguage().substring(0, 2);
			// right-to-left languages show the comment before the user name
			if (l.equalsIgnoreCase("ar")) {
			
				SpannableStringBuilder builder = new SpannableStringBuilder();
	
				SpannableString whiteSpannable= new SpannableString(comment.get(position));
				whiteSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, comment.get(position).length(), 0);
				builder.append(whiteSpannable);
				builder.append(" ");
				SpannableString redSpannable= new SpannableString(username.get(position));
				redSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FA8258")), 0, username.get(position).length(), 0);
				// EXCLUSIVE_EXCLUSIVE keeps the click span from spreading over text appended right
				// after the name.
				redSpannable.setSpan(new MyClickableSpan(user_id.get(position)), 0, username.get(position).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(redSpannable);
				txt_comment.setText(builder, TextView.BufferType.SPANNABLE);
				// Without LinkMovementMethod the ClickableSpan would never receive taps.
				txt_comment.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				SpannableStringBuilder builder = new SpannableStringBuilder();
	
				SpannableString redSpannable= new SpannableString(username.get(position));
				redSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FA8258")), 0, username.get(position).length(), 0);
				redSpannable.setSpan(new MyClickableSpan(user_id.get(position)), 0, username.get(position).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	
				builder.append(redSpannable);
				builder.append(" ");
				
				SpannableString whiteSpannable= new SpannableString(comment.get(position));
				whiteSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, comment.get(position).length(), 0);
				builder.append(whiteSpannable);
				txt_comment.setText(builder, TextView.BufferType.SPANNABLE);
				txt_comment.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		catch(Exception e){
			
		}
		return view;
	}

	class MyClickableSpan extends ClickableSpan {
		String id;

		public MyClickableSpan(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View tv) {
			global_variable.temp_user_id = id;
			Intent mIntent = new Intent(context, username.class);
			// NEW_TASK lets a context that may not be an Activity start the activity. CLEAR_TOP
			// removes any activities above an existing instance of it in the task.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(mIntent);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			 ds.setColor(Color.parseColor("#FA8258"));
			 ds.setUnderlineText(false);
		}
	}

}
