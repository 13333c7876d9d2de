/*
 * Adapter for the home feed: each home_set_data entry becomes a row with poster name and picture,
 * the uploaded image, title, time, like and comment counts, and an inline grid of comments. Its
 * click handlers pass the selected photo or user id to other screens through static fields on
 * global_variable and then start an activity. Liking goes through WebService.photo_like, which is
 * called directly from the click handler. When the call returns non-null, the like state and count
 * are updated both in the model entry and on screen. Every handler reads the row's entry again by
 * position when it runs, so it sees any changes made since the row was drawn.
 */
package net.tortenor.sociowall;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class cursor_home extends BaseAdapter {
	Context context;
	LayoutInflater layout_inflator;
	/**
	 * Static, so all instances share one list and each new adapter replaces the list every
	 * existing adapter reads from.
	 */
	private	static ArrayList<home_set_data> data_list;
	HomeScreenViewActivity hm;
	WebService webservices;
	public cursor_home(Context c, ArrayList<home_set_data>result) {
		context = c;
		layout_inflator =LayoutInflater.from(c);
		data_list=result;
		hm= new HomeScreenViewActivity();
		// Built once per adapter and used by both like toggles.
		webservices=new WebService(c);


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

	/**
	 * Builds every row from scratch (user_convert is ignored) and creates new listeners each time,
	 * each capturing the final position.
	 */
	public View getView(final int position, View user_convert, ViewGroup group1) {
		View view;
			view = layout_inflator.inflate(R.layout.cursor_home, null);

		final ImageView profil_pic = (ImageView) view
				.findViewById(R.id.img_user_profil_pic);
		final	ImageView photo_holder = (ImageView) view
				.findViewById(R.id.img_photo_holder);
		final	ExpandableHeightGridView list =(ExpandableHeightGridView) view.findViewById(R.id.list_view);
		TextView txt_user_name = (TextView) view.findViewById(R.id.txt_username);
		TextView txt_photo_title =(TextView) view.findViewById(R.id.txt_photo_title);
		final	TextView txt_delay_time = (TextView) view.findViewById(R.id.txt_time);
		final TextView btn_total_like =(TextView) view.findViewById(R.id.btn_total_like);
		TextView btn_total_comment =(TextView) view.findViewById(R.id.btn_total_comments);
		final Button btn_like=(Button) view.findViewById(R.id.btn_like);
		Button btn_comment=(Button) view.findViewById(R.id.btn_comment);
		ImageView btn_more=(ImageView) view.findViewById(R.id.btn_more);

		// The text fields are filled in order, so one failing getter leaves the later labels at
		// their layout defaults. The like label is built as count plus " Likes", e.g. "12 Likes".
		try{
			txt_photo_title.setText(data_list.get(position).getphtotitle());
			txt_user_name.setText(data_list.get(position).getuser_name());
			txt_delay_time.setText(data_list.get(position).gettime());
			btn_total_like.setText(data_list.get(position).get_total_like()+" Likes");
			btn_total_comment.setText("View all "+data_list.get(position).get_total_comment()+" comments");
		}catch(Exception e){}
		// Stores the photo id globally before starting comment_page, so the comment screen knows
		// which photo to load. FLAG_ACTIVITY_NEW_TASK is required because the context may not be
		// an Activity.
		btn_total_comment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try{
					global_variable.Temp_photo_id=data_list.get(position).getpic_id();
					Intent i=new Intent(context, comment_page.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}catch(Exception e){
					Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
				}

			}
			
		});
		try{
			profil_pic.setBackgroundDrawable(new BitmapDrawable(data_list.get(position).get_profile_image()));
			photo_holder.setBackgroundDrawable(new BitmapDrawable(data_list.get(position).get_uploaded_image()));
			// A like status of "1" marks the photo as liked by the current user; any other value
			// keeps the layout's default button background.
			if(data_list.get(position).get_like_status().equalsIgnoreCase("1"))
				btn_like.setBackgroundResource(R.drawable.like_button_selected);

			// The three comment lists are copied, so the comment adapter cannot change the model's
			// lists. They are passed as parallel lists that are read by the same index.
			ArrayList<String> comment_list =new ArrayList<String>(data_list.get(position).get_comment_list());
			ArrayList<String> comment_user_id =new ArrayList<String>(data_list.get(position).get_comment_user_id());
			ArrayList<String> comment_user_name =new ArrayList<String>(data_list.get(position).get_comment_user_name());
			// The comment grid is only made visible and expanded when there is at least one
			// comment. With no comments it keeps whatever visibility the layout gives it.
			if(comment_list.size()>0){
				list.setVisibility(View.VISIBLE);
				curser_comment_list cm=new curser_comment_list(context, comment_list,comment_user_name,comment_user_id);
				list.setAdapter(cm);
				list.setExpanded(true);
			}
		}catch(Exception e){}
		// A long press on the photo toggles the like exactly as the like button does, but wrapped
		// in a try. Returning false reports the long press as not consumed.
		photo_holder.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View arg0) {
				if(isNetworkAvailable()){
					try{
						String photo_id =data_list.get(position).getpic_id();
						if(data_list.get(position).get_like_status().equalsIgnoreCase("1")){
							// Sends "0" to remove the like. A null result is treated as failure,
							// and then neither the button, the status nor the count changes.
							String result=webservices.photo_like(photo_id,"0",global_variable.user_id);
							if(result!=null){
								btn_like.setBackgroundResource(R.drawable.like_button_unselected);
								data_list.get(position).set_like_status("0");
								show_total_likes(-1);
							}
						}else{
							String result=webservices.photo_like(photo_id,"1",global_variable.user_id);
							if(result!=null){
								btn_like.setBackgroundResource(R.drawable.like_button_selected);
								data_list.get(position).set_like_status("1");
								show_total_likes(+1);

							}
						}
					}catch(Exception e){}
				}else{
					CommonMethod cm=new CommonMethod();
					String msg="Unable to connect to Internet. Please check your network setting and retry.";
					cm.alertMessage("Network error msg", msg, context);
				}
				return false;
			}
			// Parses the stored count, adds the delta and writes it back to the model and the
			// label, e.g. "12" with +1 becomes "13" and shows "13 Likes". A count that does not
			// parse throws NumberFormatException, which is caught, so both model and label stay as
			// they were.
			private void show_total_likes(int i) {
				try{
				String like=data_list.get(position).get_total_like();
				int no=Integer.parseInt(like);
				no=no+i;
				data_list.get(position).set_total_like(String.valueOf(no));
				btn_total_like.setText(String.valueOf(no)+" Likes");
				}catch(Exception e){}
			}
		});
		btn_like.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Checks connectivity before calling the web service. Without a network only an
				// alert is shown and the like state is left untouched.
				if(isNetworkAvailable()){
					String photo_id =data_list.get(position).getpic_id();
					if(data_list.get(position).get_like_status().equalsIgnoreCase("1")){
						String result=	webservices.photo_like(photo_id,"0",global_variable.user_id);
						if(result!=null){
							btn_like.setBackgroundResource(R.drawable.like_button_unselected);
							data_list.get(position).set_like_status("0");
							show_total_likes(-1);
						}
					}else{
						String result=	webservices.photo_like(photo_id,"1",global_variable.user_id);
						if(result!=null){
							btn_like.setBackgroundResource(R.drawable.like_button_selected);
							data_list.get(position).set_like_status("1");
							show_total_likes(+1);

						}
					}
				}else{
					CommonMethod cm=new CommonMethod();
					String msg="Unable to connect to Internet. Please check your network setting and retry.";
					cm.alertMessage("Network error msg", msg, context);
				}
			}

			// Same arithmetic as the long-press version, but the label suffix comes from the
			// R.string.likes resource rather than the literal " Likes".
			private void show_total_likes(int i) {
				try{
				String like=data_list.get(position).get_total_like();
				int no=Integer.parseInt(like);
				no=no+i;
				data_list.get(position).set_total_like(String.valueOf(no));
				btn_total_like.setText(String.valueOf(no)+" "+context.getString(R.string.likes));
				}catch(Exception e){}
			}
		});
		btn_comment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try{
					global_variable.Temp_photo_id=data_list.get(position).getpic_id();
					Intent i=new Intent(context, comment_page.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}catch(Exception e){
					Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
				}

			}
		});
		// Sets the photo id globally first, because the static show_display on
		// HomeScreenViewActivity is called without arguments.
		btn_more.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				try{
					global_variable.Temp_photo_id=data_list.get(position).getpic_id();
					HomeScreenViewActivity.show_display();
				}catch(Exception e){}
			}
		});
		txt_user_name.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				try{
					global_variable.temp_user_id=data_list.get(position).getuser_id();
					Intent i=new Intent(context, username.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}catch(Exception e){}
			}
		});
		profil_pic.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				try{
					show_user_detail(position);
				}catch(Exception e){}		
			}
		});
		// Only entries whose upload type equals "video", ignoring case, react to a tap. They open
		// an ACTION_VIEW intent for the URL made by appending the entry's video address to the
		// global download prefix, with type video/mp4. Other upload types do nothing.
		photo_holder.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				try{
	
					if(data_list.get(position).get_upload_type().equalsIgnoreCase("video")){
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Uri data = Uri.parse(global_variable.web_adress_image_download+data_list.get(position).get_video_address());
						intent.setDataAndType(data, "video/mp4");
						context.startActivity(intent);
					}
				}catch(Exception e){}
			}
		});

		return view;
	}
	/**
	 * Performs the same navigation as tapping the user name: it stores the user id globally and
	 * opens the username screen.
	 */
	protected void show_user_detail(int position) {
		try{
			global_variable.temp_user_id=data_list.get(position).getuser_id();
			Intent i=new Intent(context, username.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}catch(Exception e){}
	}
	/**
	 * True only when an active network exists and reports itself connected. A null active network,
	 * e.g. in airplane mode, gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager =   
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();  
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();  
	}
	}
