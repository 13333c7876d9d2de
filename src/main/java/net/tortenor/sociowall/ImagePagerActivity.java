/*
 * Shows one picture from the URL in the launching intent's "image_url" extra inside a zoomable
 * view, and lets the user save it as a numbered JPEG. onCreate reads the "position" extra, starts
 * MyTask to fetch and decode the bitmap off the main thread, and wires three buttons. A tap on the
 * picture opens an external player when the entry at that position in global_variable.set_data is
 * a video. Saving runs save_image_data, which picks a free file name through save_image and
 * getFolderPath; DownloadFromUrl then fetches urlstr again and writes the raw bytes. Because
 * MyTask is what sets urlstr, saving depends on that download having run first.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class ImagePagerActivity extends Activity 
{
	ImageTouchClass imageview;
	Button btnClose,btnsave;
	Context context;
	String urlstr;
	ImageView video_play;
	
	ProgressBar prgbar;
	/**
	 * count_number is the numeric suffix tried for the next file name. It only grows, so within
	 * one activity instance names already found taken are not probed again.
	 */
	int position,count_number = 1;
	Bitmap bmp;
	String index;
	static String AndroidAppFolder_Name="SocioWall_Application";
	static String ImageFolderName="SocioWall_Image";
	
	
	private ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepager);
		context=this;
		imageview =(ImageTouchClass)findViewById(R.id.image_touch);
		btnClose=(Button)findViewById(R.id.btnClose);
		btnsave =(Button)findViewById(R.id.btnsave);
		prgbar =(ProgressBar)findViewById(R.id.prgbar);
		video_play=(ImageView)findViewById(R.id.img_video_play);
		
		// The "position" extra arrives as a string and is parsed to an int, so a missing or
		// non-numeric value throws here.
		position =Integer.parseInt(getIntent().getExtras().getString("position"));
			
		// The download starts before the listeners are wired, but its result is applied only in
		// onPostExecute on the main thread.
		new MyTask().execute();
		
		imageview.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				//playvideo
				if(global_variable.set_data.get(position).get_upload_type().equalsIgnoreCase("video"))
				{
					try 
						{
							Intent intent=new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// The video address is the server download prefix joined with the
							// entry's video path. The "video/mp4" type lets the system pick a
							// matching player app.
							Uri data= Uri.parse(global_variable.web_adress_image_download+global_variable.set_data.get(position).get_video_address());
							intent.setDataAndType(data, "video/mp4");
							startActivity(intent);
						} 
						catch (Exception e) 
						{
							// If no app can handle the intent, the exception is only logged and
							// the viewer stays as it is.
							Log.e("error", e.toString());
						}
				}
			}
		});
		
		btnsave.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
		
				new save_image_data().execute();
			}
		});
		
		btnClose.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
		            finish();
			}
		});
			
	}
	
	
	class MyTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() 
		{
			prgbar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
			{
				// urlstr is stored on the field so that DownloadFromUrl can fetch the same address
				// later when saving.
				urlstr =getIntent().getExtras().getString("image_url");
				URL url = new URL(urlstr); 
				URLConnection connection = url.openConnection();
				
				InputStream input = connection.getInputStream();
				// decodeStream returns null for data that is not a decodable image. Any exception
				// leaves bmp unchanged, which is null on the first run.
				bmp = BitmapFactory.decodeStream(input);
			} 
			catch (Exception ex) 
				{
					ex.printStackTrace();
					
				}
			return null;
		}
		
		@Override
			protected void onPostExecute(Void result) 
			{
			// onPostExecute runs on the UI thread, so touching views is allowed here, unlike in
			// doInBackground.
			prgbar.setVisibility(View.GONE);
			
			imageview.setImageBitmap(bmp);
			// Caps pinch zoom at four times the fitted size.
			imageview.setMaxZoom(4f);
			
			super.onPostExecute(result);
			}
		}
	
	
	class save_image_data extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params) 
			{
			
				// This runs off the UI thread because save_image does network and file I/O.
				// "test_image" is the base name, giving test_image1.jpg, test_image2.jpg and so
				// on.
				boolean saved = save_image(bmp,"test_image");
				Log.e("image save do in background calling", "done");
				return saved;
			}
		@Override
		protected void onPostExecute(Boolean result) 
			{
				// On failure a toast is shown and the activity stays open. On success it closes
				// after the toast.
				if (!result)
				{
					Toast.makeText(context,"Image not saved",Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(context,"Image Saved",Toast.LENGTH_LONG).show();
				finish();
				Log.e("image save", "done");
				super.onPostExecute(result);
			}
	}
	
	// answers whether the picture was written
	protected boolean save_image(Bitmap bm,String p_name) 
	{
		// Example: with count_number at 1 the first candidate is test_image1.jpg. If that file
		// exists, count_number becomes 2 and the method recurses to test_image2.jpg, stopping at
		// the first name not on disk.
		String name = p_name + String.valueOf(count_number);
		
		try 
		    {
				File file = new File(getFolderPath(), name + ".jpg");
				if (file.exists()) 
				{
					count_number ++ ;
					return save_image(bm, p_name);
				} 
				else 
				{
					// The file is written by DownloadFromUrl from the network response, not from
					// the decoded bitmap.
					return DownloadFromUrl(file.toString());	
				}
		} 
		catch (Exception e) 
			{
				e.printStackTrace();
			}
		return false;
	}
	
	private URL ConvertToUrl(String urlStr) {
		URL url = null;
		try {
				URL urll = new URL(urlStr);
				// Rebuilds the address through the multi-argument URI constructor, which
				// percent-encodes characters such as spaces in the path and query. If parsing
				// fails, null is returned.
				URI uri = new URI(urll.getProtocol(), urll.getUserInfo(), urll.getHost(), urll.getPort(), urll.getPath(), urll.getQuery(), urll.getRef());
				url = uri.toURL();
		} catch (Exception e) {
				e.printStackTrace();
		}
		return url;
	}
	 
	// answers whether the file was written
	public boolean DownloadFromUrl(String fileName) {
		 
		  try {
		    // Uses urlstr exactly as MyTask stored it.
		    URL url = ConvertToUrl(urlstr);
		 
		    File file = new File(fileName);
		 
		    /* Open a connection to that URL. */
		    URLConnection ucon = url.openConnection();
		 
		    /*
		     * Define InputStreams to read from the URLConnection.
		     */
		    InputStream is = ucon.getInputStream();
		    BufferedInputStream bis = new BufferedInputStream(is);
		 
		    /*
		     * Read bytes to the Buffer until there is nothing more to read(-1).
		     */
		    ByteArrayBuffer baf = new ByteArrayBuffer(50);
		    int current = 0;
		    // Reads one byte at a time. The BufferedInputStream keeps this from becoming one
		    // network read per byte, and ByteArrayBuffer grows from its initial 50 bytes as
		    // needed.
		    while ((current = bis.read()) != -1) {
		              baf.append((byte) current);
		    }
		    bis.close();
		 
		    FileOutputStream fos = new FileOutputStream(file);
		    // The finally block closes the file stream even when the write fails. The IOException
		    // then reaches the outer catch, and the method returns false.
		    try {
		    	fos.write(baf.toByteArray());
		    } finally {
		    	fos.close();
		    }
		    return true;
		 
		    } catch (IOException e) {
		    e.printStackTrace();
		  }
		  return false;
		 
		}
		  
	
	
		public static String getFolderPath() 
		{
			String ImageFolder_path="";
			         // Uses external storage when it is mounted, and otherwise a folder under the
			         // system data directory.
			         Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//check that sd card present or not
			 
			         if (isSDPresent) 
			         {
			        	 File dir = new File(Environment.getExternalStorageDirectory()+"/"+AndroidAppFolder_Name);//check that application directory present or not
			        	 // Both branches end the same way: create the app folder if it is absent,
			        	 // then the image folder inside it, and return the image folder path with
			        	 // a trailing slash.
			        	 if(dir.exists()==true)
			        	 {
			        		 ////////////image folder ///////////////////
			        		 File dir_imagefoldername = new File(dir.getPath()+"/"+ImageFolderName);//directory name
			            	
					            if (dir_imagefoldername.exists()==true) 
					            {
					            	ImageFolder_path = dir_imagefoldername.getPath() + "/";
					            }	
					          else 
					            {
					        	    dir_imagefoldername.mkdir();
					        	    ImageFolder_path = dir_imagefoldername.getPath() + "/";
					            }
			        	 }
				         else
				          {
				            dir.mkdir();
					        	 
				            ////////////image folder ///////////////////
						        File dir_imagefoldername = new File(dir.getPath()+"/"+ImageFolderName);//directory name
				            	
						            if (dir_imagefoldername.exists()==true) 
						            {
						            	ImageFolder_path = dir_imagefoldername.getPath() + "/";
						            }	
						          else 
						            {
						        	    dir_imagefoldername.mkdir();
						        	    ImageFolder_path = dir_imagefoldername.getPath() + "/";
						            }
				        }
			        	 
			         }
			    else
			    	{
			          // mkdir on a directory that already exists just returns false, so calling it
			          // without an existence check is harmless here.
			          File dir = new File(Environment.getDataDirectory()+"/"+AndroidAppFolder_Name);
			          dir.mkdir();
				        File dir_imagefoldername = new File(dir.getPath()+"/"+ImageFolderName);//directory name
				        dir_imagefoldername.mkdir();
		        	    ImageFolder_path = dir_imagefoldername.getPath() + "/";
			    	}
			         return ImageFolder_path;
			    }
}
