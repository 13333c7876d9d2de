package sam.custom.colase;

import android.content.Context;
import android.view.View;

public class copyframe {

	public copyframe(Context context) {
	}

	public View decleared_frame_image(int n) {
		return null;
	}

	public View two_frame_1() {
		return null;
	}

	public View two_frame_2() {
		return null;
	}

	public View two_frame_3() {
		return null;
	}

	public View two_frame_4() {
		return null;
	}

	public View three_frame_1() {
		return null;
	}

	public View three_frame_2() {
		return null;
	}

	public View three_frame_3() {
		return null;
	}

	public View three_frame_4() {
		return null;
	}

	public View three_frame_5() {
		return null;
	}

	public View three_frame_6() {
		return null;
	}

	public View fourth_frame_1() {
		return null;
	}

	public View fourth_frame_2() {
		return null;
	}

	public View fourth_frame_3() {
		return null;
	}

	public View fourth_frame_4() {
		return null;
	}

	public View fourth_frame_5() {
		return null;
	}

	public View fourth_frame_6() {
		return null;
	}

	public View fourth_frame_7() {
		return null;
	}

	public View five_frame_1() {
		return null;
	}

	public View five_frame_2() {
		return null;
	}

	public View five_frame_3() {
		return null;
	}

	public View five_frame_4() {
		return null;
	}

	public View five_frame_5() {
		return null;
	}

	public View five_frame_6() {
		return null;
	}

	public View five_frame_7() {
		return null;
	}

	public View five_frame_8() {
		return null;
	}

	public View five_frame_9() {
		return null;
	}

	public View six_frame_1() {
		return null;
	}

	public View six_frame_2() {
		return null;
	}

	public View six_frame_3() {
		return null;
	}

	public View six_frame_4() {
		return null;
	}

	public View seven_frame_1() {
		return null;
	}

	public View seven_frame_2() {
		return null;
	}

	public View eight_frame_1() {
		return null;
	}

	public View eight_frame_2() {
		return null;
	}

	public View nine_frame_1() {
		return null;
	}

	public View nine_frame_2() {
		return null;
	}

	public View nine_frame_3() {
		return null;
	}
}
