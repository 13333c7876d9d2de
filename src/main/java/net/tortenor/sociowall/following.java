package net.tortenor.sociowall;

import android.widget.BaseAdapter;

// the users followed by the profile shown (global_variable.temp_user_id), each with the signed-in user's follow state
public class following extends followers {

	@Override
	String load() {
		return webservices.second_following(global_variable.user_id, global_variable.temp_user_id);
	}

	@Override
	String detail_key() {
		return "following_detail";
	}

	@Override
	BaseAdapter adapter() {
		return new cursor_following(this, data_set);
	}
}
