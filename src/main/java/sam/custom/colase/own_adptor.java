package sam.custom.colase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tortenor.sociowall.R;

/* own_gallery's grid: one thumbnail a photo path. */
public class own_adptor extends BaseAdapter {
	ArrayList<String> data;
	ImageLoader imageLoader;
	LayoutInflater inflator;

	public own_adptor(Context context, ArrayList<String> data, ImageLoader imageLoader) {
		this.data = data;
		this.imageLoader = imageLoader;
		inflator = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The position is the id, so ids do not stay with a photo if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated against the parent without attaching so the grid's layout params apply;
		// recycled views skip this.
		if (convertView == null)
			convertView = inflator.inflate(R.layout.colase_gallery_item, parent, false);
		ImageView img = (ImageView) convertView.findViewById(R.id.imgQueue);
		imageLoader.displayImage("file://" + data.get(position), img);
		return convertView;
	}
}
