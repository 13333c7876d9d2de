package net.tortenor.sociowall;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * photo and photo_name are static, so constructing another instance replaces the lists that
 * earlier tasks read through save_images.
 */
public class image_save_thread {
	static ArrayList<Bitmap> photo;
	static ArrayList<String> photo_name;
	/**
	 * i is the file-name suffix. It is shared by every task of this instance, starts at 1 and is
	 * never reset.
	 */
	int i =1;

	// ++++++++++++++++++ constractor to get data :- +++++++++++++++++
	public image_save_thread(ArrayList<Bitmap> sale_photo,ArrayList<String> sale_photo_name){
		photo = sale_photo;
		photo_name = sale_photo_name;
	}
    // +++++++++assine the work for save data and assine it to diffrance thraed ++++++++
	public void save_images(){
		try{
			for(int t=0;t<photo.size();t++){
			    // --------- to seperate this work from the main thread
				save_image_data image_data =  new save_image_data(photo.get(t), photo_name.get(t)) ;
				image_data.execute();
			}
		}catch(Exception e){}
	}
	// +++++++++++ save image :: ++++++++++++
	protected void save_image(Bitmap bm2, String p_name) {
		// For example, p_name "pic" with i 1 tries "pic1.jpg". If that file exists, i is raised
		// and the call repeats until a free name is found.
		String name = p_name+String.valueOf(i);
		try {
			File root = new File(
					Environment.getExternalStorageDirectory()+File.separator+"Social Deck"+File.separator);
			// ---------- image is exist or not :-
			File sdImageMainDirectory = new File(root,name+".jpg");
			if (sdImageMainDirectory.exists()){
				// incrimanet postfix ---
				i++;
				save_image(bm2,p_name);
			}else{
				// The folder is created before writing because it may not exist yet.
				root.mkdirs();
				File sdImageMainDirectory1 = new File(root,name+".jpg");
				Uri outputFileUri = Uri.fromFile(sdImageMainDirectory1);
                  /* create a file to write bitmap data */
		        OutputStream fOut = null;
		        fOut = new FileOutputStream(sdImageMainDirectory1);
		        try{
		        	bm2.compress(Bitmap.CompressFormat.JPEG, 100 , fOut);
			        fOut.flush();
			        fOut.close(); //do not forget to close the stream
		        }catch(Exception e){}
			}
		} catch(Exception e) {}
	}//save_image


    // +++++++++++ class for aploded image as a thread +++++++++++++++
	public class save_image_data extends AsyncTask<Bitmap,Void,Void>{
		Bitmap image;
		String p_name;
		public save_image_data(Bitmap image,String photo_name) {
			this.image=image;
			p_name = photo_name;
		}
		@Override
		protected Void doInBackground(Bitmap... args) {
			save_image(image,p_name);
			return null;
		}
	}
}// class
