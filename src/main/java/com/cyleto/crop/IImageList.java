/*
 * Declares a parcelable list of images that can be counted, read by index, found by URI or image,
 * shrunk by removal, opened with a ContentResolver, closed or deactivated, and asked for bucket
 * ids.
 */
package com.cyleto.crop;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

/**
 * 
 * Image list interface.
 * 
 */
public interface IImageList extends Parcelable {

	int getCount();

	boolean isEmpty();

	IImage getImageAt(int i);

	IImage getImageForUri(Uri uri);

	int getImageIndex(IImage image);

	boolean removeImage(IImage image);

	boolean removeImageAt(int i);

	void checkThumbnail(int i) throws IOException;

	void open(ContentResolver resolver);

	void close();

	void deactivate();
	
	HashMap<String, String> getBucketIds();
}
