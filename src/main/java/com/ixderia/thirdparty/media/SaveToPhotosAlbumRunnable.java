/*
 * Decodes the file to a Bitmap, inserts it through the activity's ContentResolver titled by the
 * file name and described by desc, then reports once: onError 1 when decoding fails, onError 2
 * when insertImage returns null, otherwise onCompleted with the new URI string.
 */
package com.ixderia.thirdparty.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.ixderia.thirdparty.ThirdPartyCallback;

import java.io.File;

/**
 * Puts the image file at path into the device's photo album and reports the new entry's URI.
 */
public class SaveToPhotosAlbumRunnable implements Runnable {

	private final String path;
	private final String desc;
	private final Activity activity;
	private final ThirdPartyCallback callback;

	public SaveToPhotosAlbumRunnable(String path, String desc, Activity activity, ThirdPartyCallback callback){
		this.path = path;
		this.desc = desc;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Null for a missing file and for one that is no image.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if(bitmap == null){
			callback.onError(1, "no image at " + path);
			return;
		}
		String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
				new File(path).getName(), desc);
		// Freed after the insert and before either callback, since the bitmap is not used again.
		bitmap.recycle();
		if(uri == null){
			callback.onError(2, "photo album refused " + path);
		}else{
			callback.onCompleted(uri);
		}
	}

}
