/*
 * Runs a collage editor screen. On creation it reads how many photos are in the shared selection,
 * shows the row of layout buttons for that count, and puts that count's starting frame into the
 * frame container. Each layout button replaces the container's only child with the view that the
 * copyframe helper builds for that arrangement. The color picker dialog recolors the container's
 * background. Saving draws the container into a bitmap, stores it in a shared field on
 * global_variable, and opens the image effect screen. A static reference to the latest instance
 * lets other code close this screen through close_last_history.
 */
package sam.custom.colase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example_color_picker.HSVColorPickerDialog;
import com.example_color_picker.HSVColorPickerDialog.OnColorSelectedListener;

import java.io.ByteArrayOutputStream;

import net.tortenor.sociowall.R;
import net.tortenor.sociowall.global_variable;
import net.tortenor.sociowall.image_effect_new;

public class collase_View extends Activity {
	Button btn_save;
	ImageView color_picker;
	/**
	 * Helper created once in onCreate and reused by every layout button; every view that is added
	 * to layout_frame comes from it.
	 */
	copyframe frame;
	/**
	 * Container that holds exactly one arrangement at a time; its background color and drawn
	 * contents are what save_view captures.
	 */
	RelativeLayout layout_frame;
	/**
	 * Points at the most recently created instance. It is assigned in onCreate and read only by
	 * close_last_history.
	 */
	static Activity activity;
	/**
	 * Assigned in onCreate after the color picker's click listener is registered. This is fine
	 * because the listener only reads it when a click happens, after onCreate has returned.
	 */
	HSVColorPickerDialog hp;
	/**
	 * One button row per photo count from two to nine; set_layout_click_frame makes visible only
	 * the row that matches the selection size.
	 */
	LinearLayout  layout_two, layout_three, layout_four, layout_five, layout_six,
			layout_seven, layout_eight, layout_nine;
	
	/**
	 * Buttons for two photos: four arrangements, each mapped to the copyframe method with the same
	 * suffix.
	 */
	Button btn_two_1, btn_two_2, btn_two_3, btn_two_4;
	/**
	 * Six arrangements for three photos.
	 */
	Button btn_three_1, btn_three_2, btn_three_3, btn_three_4, btn_three_5,
			btn_three_6;
	/**
	 * Seven arrangements for four photos; their copyframe methods are named fourth_frame_* rather
	 * than four_frame_*.
	 */
	Button btn_four_1, btn_four_2, btn_four_3, btn_four_4, btn_four_5,
			btn_four_6, btn_four_7;
	/**
	 * Nine arrangements for five photos.
	 */
	Button btn_five_1, btn_five_2, btn_five_3, btn_five_4, btn_five_5,
			btn_five_6, btn_five_7, btn_five_8, btn_five_9;
	/**
	 * Four arrangements for six photos, then two each for seven and eight photos, and three for
	 * nine.
	 */
	Button btn_six_1, btn_six_2, btn_six_3, btn_six_4;
	Button btn_seven_1, btn_seven_2;
	Button btn_eight_1, btn_eight_2;
	Button btn_nine_1, btn_nine_2, btn_nine_3;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before any findViewById call, or every lookup below returns
		// null.
		setContentView(R.layout.collase_dynamic_frame);
		
		// Built before set_layout_click_frame runs, because that method asks this helper for the
		// starting frame.
		frame = new copyframe(this);
		activity = this;
		
		global_variable.coloas_page_number = "13";
		color_picker = (ImageView) findViewById(R.id.color_picker);
		btn_save = (Button) findViewById(R.id.btn_save);
		layout_frame = (RelativeLayout) findViewById(R.id.layout_frame);

		layout_two = (LinearLayout) findViewById(R.id.two);
		layout_three = (LinearLayout) findViewById(R.id.three);
		layout_four = (LinearLayout) findViewById(R.id.four);
		layout_five = (LinearLayout) findViewById(R.id.five);
		layout_six = (LinearLayout) findViewById(R.id.six);
		layout_seven = (LinearLayout) findViewById(R.id.seven);
		layout_eight = (LinearLayout) findViewById(R.id.eight);
		layout_nine = (LinearLayout) findViewById(R.id.nine);
		// Needs layout_frame and all the row layouts found first. Any exception is swallowed, so
		// the screen still opens, just with no row shown and an empty container.
		try {
			set_layout_click_frame();
		} catch (Exception ex) {
		}

		// Each of these ids must exist in collase_dynamic_frame; a null here makes the matching
		// setOnClickListener below throw outside any try block.
		btn_two_1 = (Button) findViewById(R.id.btn_two_1);
		btn_two_2 = (Button) findViewById(R.id.btn_two_2);
		btn_two_3 = (Button) findViewById(R.id.btn_two_3);
		btn_two_4 = (Button) findViewById(R.id.btn_two_4);

		btn_three_1 = (Button) findViewById(R.id.btn_three_1);
		btn_three_2 = (Button) findViewById(R.id.btn_three_2);
		btn_three_3 = (Button) findViewById(R.id.btn_three_3);
		btn_three_4 = (Button) findViewById(R.id.btn_three_4);
		btn_three_5 = (Button) findViewById(R.id.btn_three_5);
		btn_three_6 = (Button) findViewById(R.id.btn_three_6);

		btn_four_1 = (Button) findViewById(R.id.btn_four_1);
		btn_four_2 = (Button) findViewById(R.id.btn_four_2);
		btn_four_3 = (Button) findViewById(R.id.btn_four_3);
		btn_four_4 = (Button) findViewById(R.id.btn_four_4);
		btn_four_5 = (Button) findViewById(R.id.btn_four_5);
		btn_four_6 = (Button) findViewById(R.id.btn_four_6);
		btn_four_7 = (Button) findViewById(R.id.btn_four_7);

		btn_five_1 = (Button) findViewById(R.id.btn_five_1);
		btn_five_2 = (Button) findViewById(R.id.btn_five_2);
		btn_five_3 = (Button) findViewById(R.id.btn_five_3);
		btn_five_4 = (Button) findViewById(R.id.btn_five_4);
		btn_five_5 = (Button) findViewById(R.id.btn_five_5);
		btn_five_6 = (Button) findViewById(R.id.btn_five_6);
		btn_five_7 = (Button) findViewById(R.id.btn_five_7);
		btn_five_8 = (Button) findViewById(R.id.btn_five_8);
		btn_five_9 = (Button) findViewById(R.id.btn_five_9);

		btn_six_1 = (Button) findViewById(R.id.btn_six_1);
		btn_six_2 = (Button) findViewById(R.id.btn_six_2);
		btn_six_3 = (Button) findViewById(R.id.btn_six_3);
		btn_six_4 = (Button) findViewById(R.id.btn_six_4);

		btn_seven_1 = (Button) findViewById(R.id.btn_seven_1);
		btn_seven_2 = (Button) findViewById(R.id.btn_seven_2);

		btn_eight_1 = (Button) findViewById(R.id.btn_eight_1);
		btn_eight_2 = (Button) findViewById(R.id.btn_eight_2);

		btn_nine_1 = (Button) findViewById(R.id.btn_nine_1);
		btn_nine_2 = (Button) findViewById(R.id.btn_nine_2);
		btn_nine_3 = (Button) findViewById(R.id.btn_nine_3);

		
		
		// Sets the dialog title on every click before showing it; any exception from show is
		// swallowed silently.
		color_picker.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				hp.setTitle("Please select Fram colour");
				try {
					hp.show();
				} catch (Exception e) {
				}
			}
		});

		// Save flow: capture the container as it looks now, publish the bitmap through
		// global_variable, then start the effect screen.
		btn_save.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				try {
					// save_view uses the container's current size. If the container has not been
					// laid out yet (width or height 0), Bitmap.createBitmap throws, and the catch
					// below shows the error toast instead of opening the next screen.
					global_variable.edit_image_ready_to_upload = save_view(layout_frame);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					global_variable.edit_image_ready_to_upload.compress(
							Bitmap.CompressFormat.JPEG, 80, stream);
					// No extras are attached, so the captured bitmap reaches the next screen only
					// through the shared field set above.
					Intent intent = new Intent(getBaseContext(),
							image_effect_new.class);
					startActivity(intent);
				} catch (Exception ex) {
					Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.error), Toast.LENGTH_LONG).show();
				}

			}
		});

		// Every layout button follows this same pattern. removeAllViews comes first so the
		// container holds only the chosen arrangement; without it, each click would stack a new
		// frame over the old ones.
		btn_two_1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.two_frame_1());

			}
		});

		
		// The second argument, 1, is passed straight to the dialog. The callback sets the
		// container's background, and View.draw paints backgrounds, so the chosen color also shows
		// in the saved bitmap.
		hp = new HSVColorPickerDialog(this, 1, new OnColorSelectedListener() {
			@Override
			public void colorSelected(Integer color) {
				layout_frame.setBackgroundColor(color);
			}
		});

		
		// The second, third and fourth two-photo arrangements, each wired like btn_two_1.
		btn_two_2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.two_frame_2());
			}
		});

		btn_two_3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.two_frame_3());
			}
		});

		btn_two_4.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.two_frame_4());
			}
		});

		// Three-photo arrangements one to six map to three_frame_1 through three_frame_6.
		btn_three_1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.three_frame_1());
			}
		});
		
		btn_three_2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.three_frame_2());
			}
		});
		btn_three_3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.three_frame_3());
			}
		});
		
		btn_three_4.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.three_frame_4());
			}
		});
		
		btn_three_5.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.three_frame_5());
			}
		});
		
		btn_three_6.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.three_frame_6());
			}
		});
		
		
		
		
		
		
		
		
		// Four-photo buttons call fourth_frame_1 through fourth_frame_7 on the helper.
		btn_four_1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.fourth_frame_1());
			}
		});
		
		btn_four_2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.fourth_frame_2());
			}
		});
		
		btn_four_3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.fourth_frame_3());
			}
		});
		
		btn_four_4.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.fourth_frame_4());
			}
		});
		
		btn_four_5.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.fourth_frame_5());
			}
		});
		
		btn_four_6.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.fourth_frame_6());
			}
		});
		
		btn_four_7.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.fourth_frame_7());
			}
		});
		
		
		// Five-photo buttons map one-to-one onto five_frame_1 through five_frame_9.
		btn_five_1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.five_frame_1());
			}
		});
		
		btn_five_2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.five_frame_2());
			}
		});
		
		btn_five_3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.five_frame_3());
			}
		});
		
		btn_five_4.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.five_frame_4());
			}
		});
		
		btn_five_5.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.five_frame_5());
			}
		});
		
		btn_five_6.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.five_frame_6());
			}
		});
		
		btn_five_7.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.five_frame_7());
			}
		});
		
		btn_five_8.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.five_frame_8());
			}
		});
		
		btn_five_9.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.five_frame_9());
			}
		});
		
		
		
		// Six-photo buttons map onto six_frame_1 through six_frame_4.
		btn_six_1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.six_frame_1());
			}
		});
		
		btn_six_2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.six_frame_2());
			}
		});
		
		btn_six_3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.six_frame_3());
			}
		});
		
		btn_six_4.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.six_frame_4());
			}
		});
		
		
		// Seven-photo buttons; the seven, eight and nine rows repeat the same clear-then-add step.
		btn_seven_1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.seven_frame_1());
			}
		});
		
		btn_seven_2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.seven_frame_2());
			}
		});
		
		
		// Eight-photo buttons map onto eight_frame_1 and eight_frame_2.
		btn_eight_1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.eight_frame_1());
			}
		});
		
		btn_eight_2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.eight_frame_2());
			}
		});
		
		
		
		// Nine-photo buttons map onto nine_frame_1 through nine_frame_3.
		btn_nine_1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.nine_frame_1());
			}
		});
		
		btn_nine_2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.nine_frame_2());
			}
		});
		
		btn_nine_3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				layout_frame.removeAllViews();
				layout_frame.addView(frame.nine_frame_3());
			}
		});
		

	}

	
	
	/**
	 * Chooses the starting state from the selection size. With 4 photos, layout_four becomes
	 * visible and decleared_frame_image(4) is added to the container. A size of 0, 1 or more than
	 * 9 matches no case, so no row shows and the container stays empty. A null list throws inside
	 * the try and is swallowed the same way.
	 */
	private void set_layout_click_frame() {
		try {
			// Counts the entries of the shared selected_photo list; this count alone picks the
			// case below.
			int total_image = global_variable.selected_photo.size();
			switch (total_image) {
			case 2:
				layout_two.setVisibility(View.VISIBLE);
				layout_frame.addView(frame.decleared_frame_image(2));
				break;
			case 3:
				layout_three.setVisibility(View.VISIBLE);
				layout_frame.addView(frame.decleared_frame_image(3));
				break;
			case 4:
				layout_four.setVisibility(View.VISIBLE);
				layout_frame.addView(frame.decleared_frame_image(4));
				break;
			case 5:
				layout_five.setVisibility(View.VISIBLE);
				layout_frame.addView(frame.decleared_frame_image(5));
				break;
			case 6:
				layout_six.setVisibility(View.VISIBLE);
				layout_frame.addView(frame.decleared_frame_image(6));
				break;
			case 7:
				layout_seven.setVisibility(View.VISIBLE);
				layout_frame.addView(frame.decleared_frame_image(7));
				break;
			case 8:
				layout_eight.setVisibility(View.VISIBLE);
				layout_frame.addView(frame.decleared_frame_image(8));
				break;
			case 9:
				layout_nine.setVisibility(View.VISIBLE);
				layout_frame.addView(frame.decleared_frame_image(9));
				break;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Renders the view and its children, background included, into a new bitmap the same size as
	 * the view. ARGB_8888 takes four bytes per pixel, so a 1080 by 1080 container needs 1080 ×
	 * 1080 × 4 = 4,665,600 bytes. Width or height 0 makes createBitmap throw, so the view must
	 * already be laid out.
	 */
	Bitmap save_view(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Drawing onto a canvas backed by the bitmap copies what is on screen, including the color
		// chosen in the picker.
		view.draw(canvas);
		return bitmap;
	}
	
	
    /**
     * Finishes the instance stored in activity. If no instance has been created yet, activity is
     * null and this call throws NullPointerException.
     */
    public static void close_last_history() {
		activity.finish();
	}
}
