/*
 * Stand-in for xUtils (not served): fetches a picture on a thread and shows it on the main thread.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike xUtils, which also caches to disk, this stub caches pictures only in an unbounded
 * in-memory map, and a failed download leaves the view unchanged.
 */
public class BitmapUtils {
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Map<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void display(final View view, final String url) {
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			show(view, cached);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								memoryCache.put(url, bitmap);
								show(view, bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@SuppressWarnings("deprecation")
	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	public void clearMemoryCache() {
		memoryCache.clear();
	}
}
