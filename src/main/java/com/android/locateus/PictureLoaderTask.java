/*
 * Runs as an AsyncTask in three steps. The progress bar is shown on the main thread, and the
 * picture is downloaded and decoded on a worker thread. The result or a fallback image is then set
 * back on the main thread. Every failure becomes a null bitmap, so the caller never sees an
 * exception.
 */
package com.android.locateus;

import java.io.InputStream;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvidex.vision20.R;

/**
 * Loads the picture at a URL off the main thread into an ImageView, showing the progress bar
 * while it loads. With no URL, or when the load fails, the ImageView shows image_not_available.
 */
public class PictureLoaderTask extends AsyncTask<Void, Void, Bitmap> {

	private String mUrl;
	private ImageView mImageView;
	private ProgressBar mProgressBar;

	public PictureLoaderTask(String iUrl, ImageView iImageView, ProgressBar iProgressBar) {
		mUrl = iUrl;
		mImageView = iImageView;
		mProgressBar = iProgressBar;
	}

	@Override
	protected void onPreExecute() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Bitmap doInBackground(Void... iParams) {
		// A null or empty URL skips the network and leads straight to the not-available image.
		if (mUrl == null || mUrl.length() == 0) {
			return null;
		}
		try {
			// For an http image, getContent returns an InputStream. Any other type fails the cast
			// and is caught below, and like a network or decode error it yields null.
			InputStream iInputStream = (InputStream) new URL(mUrl).getContent();
			return BitmapFactory.decodeStream(iInputStream);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap iBitmap) {
		// decodeStream gives null for data that is not a picture, which counts as a failed load.
		if (iBitmap == null) {
			mImageView.setImageResource(R.drawable.image_not_available);
		} else {
			mImageView.setImageBitmap(iBitmap);
		}
		// GONE in both branches, so the bar gives up its space once any result arrives.
		mProgressBar.setVisibility(View.GONE);
	}
}
