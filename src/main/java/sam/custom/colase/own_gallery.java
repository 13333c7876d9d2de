/*
 * Shows every image path from the device's external image store in a grid and lets the user pick
 * up to nine into a horizontal strip, where each pick can be removed again with its cross button.
 * The paths are loaded off the UI thread by load_imgaes, which then attaches the grid adapter and
 * closes the progress dialog opened in onCreate. Picks are kept in image_path, imageview_id and
 * the children of horizontal, always at matching positions. On done, each picked file is decoded
 * downscaled into global_variable.selected_photo before collase_View is started.
 */
package sam.custom.colase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import net.tortenor.sociowall.R;
import net.tortenor.sociowall.global_variable;

public class own_gallery extends Activity {

	static GridView grid_gallery; /* grid gallery */

	static ArrayList<String> galleryList; /* grid gallery image path list */
	/**
	 * Parallel to imageview_id and to the child views of horizontal: index i in all three refers
	 * to the same pick.
	 */
	static ArrayList<String> image_path; /* collage selected image path list */
	ArrayList<Integer> imageview_id; /* ids of imageviews in horizontal layout */

	 LinearLayout horizontal; /* add horizontal imageview */

	LinearLayout.LayoutParams set_layout_margin; /* imageview margin set
												 */

	static own_adptor adptor;

	Button btn_done; /* button to done collage selection */

	private ImageLoader imageLoader;
	static ProgressDialog progressDialog;

	int list_tracer = 0; /* id counter for images added to horizontal layout */
	/**
	 * Starts at 9 and falls by one per pick, so with nine images picked it reaches 0 and further
	 * grid clicks are ignored.
	 */
	int image_count = 9; /*number of images that can still be selected*/
	
	HorizontalScrollView colase_scroll_bar; /*colase horizontal scroll bar*/
	
	LayoutInflater inflator; /* xml -> view converter */
	
	TextView reamining_images;/*number of remaining seleted image*/
	
	/**
	 * Set in onCreate so that close_last_history can finish this screen from static code.
	 */
	static Activity activity;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colase_gallery);
		inflator = LayoutInflater.from(this);
		activity = this;

		/*set the horizontal scroll bar item gallery*/
		colase_scroll_bar = (HorizontalScrollView) findViewById(R.id.scroll);
		
		/*set the margin for imageview*/
		set_layout_margin = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		set_layout_margin.setMargins(5, 0, 5, 0);
		
		/*image loader*/
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		// The ImageLoader singleton must be initialised here, before the adapter or the strip call
		// displayImage.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
		this).defaultDisplayImageOptions(defaultOptions).memoryCache(
		new WeakMemoryCache());

		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		/*--------------*/
		
		/*initialize*/
		image_path = new ArrayList<String>();
		imageview_id = new ArrayList<Integer>();
		grid_gallery = (GridView) findViewById(R.id.gridGallery);
		horizontal = (LinearLayout) findViewById(R.id.horizontal);
		reamining_images=(TextView) findViewById(R.id.txt);
		btn_done = (Button) findViewById(R.id.done);
		/*-----------*/

		colase_scroll_bar.setVerticalScrollBarEnabled(false);
		colase_scroll_bar.setHorizontalScrollBarEnabled(false);

		btn_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the count starting at 9, a value below 8 means at least two images are
				// picked; one pick leaves 8 and shows the hint.
				if (image_count < 8) {
					try {
						// The shared list is emptied first so it holds only this run's bitmaps, in
						// the same order as image_path.
						global_variable.selected_photo.clear();
						for (int i = 0; i < image_path.size(); i++) {
							File imgFile = new File(image_path.get(i));
							 Bitmap temp = loadPrescaledBitmap
							 (imgFile.toString(), 500);
							global_variable.selected_photo.add(temp);
						}
						Intent i = new Intent(getBaseContext(),
								collase_View.class);
						startActivityForResult(i, 0);
					} catch (Exception e) {
						// Any failure while decoding, such as an unreadable file, leaves the user
						// on this screen with an error toast.
						Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.error), Toast.LENGTH_LONG).show();
					}

				}

				else {
					Toast.makeText(
							getBaseContext(),
							getBaseContext().getString(
									R.string.please_select_atleast_two_image),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		reamining_images.setText(image_count+" image selects");

		progressDialog = ProgressDialog.show(own_gallery.this,getString(com.sromku.simple.fb.R.string.app_name),"Please Wait",true);

		new load_imgaes(this).execute();

		grid_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,long arg3) 
			{
				if (image_count>0) {
					// The counter is never decremented on removal, so each strip item gets a
					// distinct id even after earlier ones are removed.
					list_tracer++;
					reamining_images.setText((--image_count)+" image selects");
					image_path.add(galleryList.get(pos));
					// Must be added before set_view_in_horizontal_list runs, because that method
					// takes the last id in imageview_id as the new picture's id.
					imageview_id.add(list_tracer);
					horizontal.addView(set_view_in_horizontal_list(galleryList.get(pos)), set_layout_margin);
					// Scrolls well past the current right edge so that the newest pick at the end
					// of the strip is shown.
					colase_scroll_bar.scrollTo(colase_scroll_bar.getRight()+300, 0);
				}
			}
		});

	}

	/*returned view for horizontal imageview
	 * imageview  and cross image*/
	protected View set_view_in_horizontal_list(String own_data) {
		View v = inflator.inflate(R.layout.colase_cursor_selected, null);
		ImageView picture = (ImageView) v.findViewById(R.id.img);

		ImageView cross = (ImageView) v.findViewById(R.id.close);

		// The id stored here is what the cross handler later uses to find this pick's index in the
		// three parallel lists.
		picture.setId(imageview_id.get(imageview_id.size() - 1));

		// The file path gets a file URI scheme so the image loader reads it from local storage.
		imageLoader.displayImage("file://" + own_data, picture);

		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reamining_images.setText((++image_count)+" image selects");
				remove_item_from_list(picture.getId());
			}
		});

		return v;
	}

	/*remove item from horizontal list*/
	protected void remove_item_from_list(int own_id) {
		// The index is looked up again on each line, so imageview_id must be shrunk last; removing
		// its entry first would make the two earlier lookups return -1.
		horizontal.removeViewAt(imageview_id.indexOf(own_id));
		image_path.remove(imageview_id.indexOf(Integer.valueOf(own_id)));
		imageview_id.remove(imageview_id.indexOf(Integer.valueOf(own_id)));
	}

	/* load the paths of all gallery images*/
	private ArrayList<String> getGalleryPhotos() {
		ArrayList<String> galleryList = new ArrayList<String>();

		try {
			final String[] columns = {
					MediaStore.Images.Thumbnails.DATA,
					MediaStore.Images.Media._ID };// image path and id columns
			// Rows come in ascending _ID order and are reversed below, so the grid lists the
			// highest _ID first.
			final String orderBy = MediaStore.Images.Media._ID;// order data by ID
			Cursor imagecursor = managedQuery(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
					null, orderBy);
			if (imagecursor != null && imagecursor.getCount() > 0) {
				while (imagecursor.moveToNext()) {
					final int dataColumnIndex = imagecursor
							.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
					galleryList.add(imagecursor.getString(dataColumnIndex));
				}
			}

		} catch (Exception e) {
			// On failure, whatever paths were read before the exception are still returned.
			e.printStackTrace();
		}
		Collections.reverse(galleryList);
		return galleryList;
	}

	public class load_imgaes extends AsyncTask<Void, Void, String> {

		Context context;

		public load_imgaes(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs on a worker thread; the static list is read only in onPostExecute, on the UI
			// thread, once it is complete.
			galleryList = new ArrayList<String>(getGalleryPhotos());
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			adptor = new own_adptor(context, galleryList,imageLoader);
			grid_gallery.setAdapter(adptor);
			// Closes the dialog opened in onCreate once the grid has its data.
			progressDialog.dismiss();

		}

	}
	
	/**
	 * Reads only the image bounds first, then decodes again with a power-of-two sample size so
	 * that the larger side comes out close to IMAGE_MAX_SIZE.
	 */
	private Bitmap loadPrescaledBitmap(String filename, int IMAGE_MAX_SIZE)
	throws IOException {
	// Get the dimensions of the bitmap
	File file = new File(filename);
	
	BitmapFactory.Options opts = new BitmapFactory.Options();
	opts.inJustDecodeBounds = true;
	FileInputStream fis = new FileInputStream(file);
	
	@SuppressWarnings("unused")
	Bitmap bMap = BitmapFactory.decodeStream(fis, null, opts);
	fis.close();
	int scale = 1;

	if (opts.outHeight > IMAGE_MAX_SIZE || opts.outWidth > IMAGE_MAX_SIZE) {
	// The exponent is log base one half of the ratio, rounded. For 4000 by 3000 with a limit of
	// 500, the ratio is 0.125, the exponent is 3 and the scale is 8, giving 500 by 375. For a
	// larger side of 1200 the exponent rounds to 1, giving scale 2 and 600 pixels, so the result
	// can exceed the limit.
	scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(opts.outHeight, opts.outWidth)) / Math.log(0.5)));
	}

	// Decode the actual bitmap, sampling it on loading
	BitmapFactory.Options opts1 = new BitmapFactory.Options();
	opts1.inSampleSize = scale;
	fis = new FileInputStream(file);
	Bitmap bmp = BitmapFactory.decodeStream(fis, null, opts1);
	fis.close();

	return bmp;
	}
	
	/**
	 * Finishes the most recently created instance of this screen through the static reference.
	 */
	public static void close_last_history(){
		activity.finish();
	}

}
