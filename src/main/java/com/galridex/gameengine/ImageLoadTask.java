package com.galridex.gameengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the image at a URL off the UI thread and sets it on the view; a URL that fails leaves the
 * view as it was.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	private final ImageView imageView;

	public ImageLoadTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		// Only the first URL is read. A malformed URL is an IOException too, and the stream is
		// closed on every path.
		try (InputStream in = new URL(urls[0]).openStream()) {
			// Returns null when the data is not an image, which leaves the view unchanged.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.w("ImageLoadTask", "image load failed url[" + urls[0] + "]", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Runs on the UI thread; null comes from a failed read or decode.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
