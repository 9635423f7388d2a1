/*
 * Supplies images during Html parsing as an Html.ImageGetter. getDrawable returns an empty
 * URLDrawable at once, and Universal Image Loader fills it later in its callback. The callback
 * shrinks images wider than widthPixels, sizes the drawable, and reapplies the TextView text so
 * the layout picks up the new bounds.
 */
package com.iflytek.medicalassistant.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class URLImageParser implements Html.ImageGetter {

	private TextView mTextView;
	private int widthPixels;

	public URLImageParser(TextView t, int width) {
		this.mTextView = t;
		this.widthPixels = width;
	}

	@Override
	public Drawable getDrawable(String source) {
		if (StringUtils.isBlank(source)) {
			return null;
		}
		final URLDrawable urlDrawable = new URLDrawable();
		String path = source;

		// Only one trailing slash is removed before loading.
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}

		ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				urlDrawable.bitmap = loadedImage;
				if (loadedImage.getWidth() > widthPixels) {
					Matrix matrix = new Matrix();
					// The scale factor keeps the aspect ratio: a 1000x600 image with widthPixels
					// 500 gives s 0.5 and becomes 500x300.
					float s = widthPixels / ((float) loadedImage.getWidth());
					matrix.postScale(s, s);
					urlDrawable.bitmap = Bitmap.createBitmap(urlDrawable.bitmap, 0, 0, urlDrawable.bitmap.getWidth(), urlDrawable.bitmap.getHeight(), matrix, true);
				}
				urlDrawable.setBounds(0, 0, urlDrawable.bitmap.getWidth(), urlDrawable.bitmap.getHeight());
				mTextView.invalidate();
				mTextView.setText(mTextView.getText());
			}
		});
		return urlDrawable;
	}

	public class URLDrawable extends BitmapDrawable {
		protected Bitmap bitmap;

		@Override
		public void draw(Canvas canvas) {
			// Until loading completes the bitmap is null and nothing is drawn.
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, 0, 0, getPaint());
			}
		}
	}
}
