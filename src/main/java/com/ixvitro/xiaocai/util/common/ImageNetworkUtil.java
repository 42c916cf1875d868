/*
 * Shows network images in an ImageView: the default drawable first, then a bitmap from the memory
 * cache, or else one downloaded on a new background thread and set on the main thread. The cache
 * and the view-to-URL map are static, so a bitmap loaded through one instance is reused by all
 * others. The map holds the latest URL asked for each view, and a finished download is shown only
 * if it still matches, so a recycled list row does not show the picture of an earlier URL.
 */
package com.ixvitro.xiaocai.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片加载：先显示默认图片，后台下载完成后显示，并缓存在内存中
 */
public class ImageNetworkUtil {

	private static final String TAG = "ImageNetworkUtil";

	/**
	 * The limit counts bitmap bytes, about 4 MiB; one 800x600 ARGB_8888 bitmap takes 1,920,000
	 * bytes, so two fit.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	// 每个ImageView最后一次要显示的地址（不用View的tag，列表的ViewHolder占用了它）
	private static final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private int defaultResId;

	public ImageNetworkUtil(Context ctx) {
		this(ctx, R.drawable.default_big);
	}

	public ImageNetworkUtil(Context ctx, int defaultResId) {
		this.defaultResId = defaultResId;
	}

	public void displayImage(final ImageView imageView, final String url) {
		imageView.setImageResource(defaultResId);
		viewUrls.put(imageView, url);
		if (StringUtil.isEmpty(url)) {
			return;
		}
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// load returns null on an I/O failure or data that doesn't decode; then nothing is
				// cached and the default image stays.
				final Bitmap loaded = load(url);
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(viewUrls.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second limits on connecting and reading, so an unresponsive server ends the
			// thread rather than holding it.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "load " + url + " failed", e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
