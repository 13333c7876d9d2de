/*
 * Works as the same picture viewer and saver, but shows a ProgressDialog during download and save
 * and builds the file name from the app_name string resource. Most of onCreate and the task
 * callbacks sit inside try/catch, so failures are printed rather than thrown. MyTask fetches and
 * decodes the "image_url" bitmap and stores urlstr. save_image_data calls getFilePath to fill the
 * shared file and name fields, then download_image fetches urlstr again and writes the bytes to
 * that file. One progress dialog serves both tasks, and each onPreExecute resets its message. Back
 * and the close button both just finish the activity.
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
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class ImagePagerActivity_New  extends Activity
{
	ImageTouchClass imageview;
	Button btnClose,btnsave;
	Context ctx=this;
	String urlstr;
	ImageView video_play;
	
	int position;
	Bitmap bmp;
	String index;
	static String AndroidAppFolder_Name="SocioWall_Application";
	static String ImageFolderName="SocioWall_Image";
	/**
	 * getFilePath sets file and name, and save_image_data reads them. They hold the last candidate
	 * tried, which is the free one once getFilePath returns.
	 */
	File file;
	String name;
	int count_number = 1;
	
	private ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepager);
		
		try 
			{
				imageview =(ImageTouchClass)findViewById(R.id.image_touch);
				btnClose=(Button)findViewById(R.id.btnClose);
				btnsave =(Button)findViewById(R.id.btnsave);
				// Only one dialog instance is created, here, and both tasks share it.
				progress = new ProgressDialog(this);
				
				video_play=(ImageView)findViewById(R.id.img_video_play);
				
				// A missing or non-numeric "position" extra throws here. The catch below prints
				// it, so MyTask never starts and no listeners are set.
				position =Integer.parseInt(getIntent().getExtras().getString("position"));
					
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
									Uri data= Uri.parse(global_variable.web_adress_image_download+global_variable.set_data.get(position).get_video_address());
									intent.setDataAndType(data, "video/mp4");
									startActivity(intent);
								} 
								catch (Exception e) 
								{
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
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
	}
	
	private void getFilePath() 
	{
		try 
		{
			// Example: if app_name resolves to "X" and X1.jpg exists, count_number goes to 2 and
			// the recursion checks X2.jpg. It stops at the first name not on disk.
			name = getString(R.string.app_name)+String.valueOf(count_number);
			file =new File(getFolderPath(), name + ".jpg");
			
			if(file.exists()==true)
			{
				// count_number persists on the instance, so a later save starts from the last free
				// index.
				count_number++;
				getFilePath();
			}
		} 
		catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		
	}
	
	
	class MyTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() 
		{
			try 
				{
					// The message is set here because save_image_data shows the same dialog with
					// different text.
					progress.setMessage("Downloading Image...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
				} 
			catch (Exception ex) 
				{
					ex.printStackTrace();
				}
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
				{
					// urlstr is kept on the field so that download_image can fetch the same
					// address when saving.
					urlstr =getIntent().getExtras().getString("image_url");
					URL url = new URL(urlstr); 
					Log.e("Image url", url.toString());
					URLConnection connection = url.openConnection();
					
					InputStream input = connection.getInputStream();
					// decodeStream yields null for undecodable data. Any exception leaves bmp at
					// its previous value.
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
				try 
					{
						// Runs on the UI thread. The catch keeps a view error from propagating out
						// of the callback.
						progress.dismiss();
						imageview.setImageBitmap(bmp);
						imageview.setMaxZoom(4f);
					} 
					catch (Exception ex) 
					{
						ex.printStackTrace();
					}
				super.onPostExecute(result);
			}
		}
	
	
	class save_image_data extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected void onPreExecute() 
		{
			try 
				{
					progress.setMessage("Saving Image...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
				} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
		
		@Override
		protected Boolean doInBackground(Void... params) 
		{
			try 
			{
				// getFilePath must run first, because download_image writes to the file field that
				// it sets.
				getFilePath();
				return download_image(file);
			} 
			catch (Exception e) 
			{
				Log.e("error", "image not saved");
				 e.printStackTrace();
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean reuslt) 
		{
			try 
				{
					progress.dismiss();
					// Unboxing is safe here because doInBackground returns only true or false,
					// never null.
					if (!reuslt)
					{
						Toast.makeText(ImagePagerActivity_New.this,"Image not saved",Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(ImagePagerActivity_New.this,"Image Saved",Toast.LENGTH_SHORT).show();
					// Only a successful save closes the viewer. On failure the user stays on the
					// screen and can try again.
					finish();
					
					super.onPostExecute(reuslt);
				} 
			catch (Exception ex) 
				{
					ex.printStackTrace();
				}
		}
	}
	
	
	// answers whether the file was written
	protected boolean download_image(File file) 
	{
		try 
		{
			
		    // Requires urlstr from MyTask. If ConvertToUrl cannot rebuild the address it returns
		    // null, and the exception that follows is caught below, so the method returns false.
		    URL url = ConvertToUrl(urlstr);
		 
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
		    // Reads byte by byte from a buffered stream. The byte buffer starts at 50 bytes and
		    // grows as data arrives.
		    while ((current = bis.read()) != -1) {
		              baf.append((byte) current);
		    }
		    bis.close();
		 
		    FileOutputStream fos = new FileOutputStream(file);
		    // The finally block closes the file even if the write throws. The exception still
		    // reaches the outer catch, and the method returns false.
		    try {
		    	fos.write(baf.toByteArray());
		    } finally {
		    	fos.close();
		    }
		    return true;
		    
		} 
		catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		return false;
	}
	
	private URL ConvertToUrl(String urlStr) {
		URL url = null;
		try {
				URL urll = new URL(urlStr);
				// The multi-argument URI constructor quotes illegal characters such as spaces in
				// the path and query. Null is returned if parsing fails.
				URI uri = new URI(urll.getProtocol(), urll.getUserInfo(), urll.getHost(), urll.getPort(), urll.getPath(), urll.getQuery(), urll.getRef());
				url = uri.toURL();
		} catch (Exception e) {
				e.printStackTrace();
		}
		return url;
	}
	
	
	
		public static String getFolderPath() 
		{
			String ImageFolder_path="";
			         // Picks external storage when it is mounted and a folder under the data
			         // directory otherwise. The returned path ends in "/" and serves as the parent
			         // directory for new files.
			         Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//check that sd card present or not
			 
			         if (isSDPresent) 
			         {
			        	 File dir = new File(Environment.getExternalStorageDirectory()+"/"+AndroidAppFolder_Name);//check that application directory present or not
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
			          File dir = new File(Environment.getDataDirectory()+"/"+AndroidAppFolder_Name);
			          dir.mkdir();
				        File dir_imagefoldername = new File(dir.getPath()+"/"+ImageFolderName);//directory name
				        dir_imagefoldername.mkdir();
		        	    ImageFolder_path = dir_imagefoldername.getPath() + "/";
			    	}
			         return ImageFolder_path;
			    }

	/**
	 * Back behaves the same as the close button.
	 */
	@Override
		public void onBackPressed() 
		{
			finish();
		}
	
}
