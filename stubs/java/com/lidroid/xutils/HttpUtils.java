// Stand-in for xUtils 2's HttpUtils: sends a request with HttpURLConnection on a background thread and
// reports the UTF-8 response body (or the failure) to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final int TIMEOUT = 15000;

	private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Unlike xUtils 2, whose send returns an HttpHandler that can cancel the request and which
	 * retries some failed requests, this returns nothing and tries each request once.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method.name());
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", params.getContentType());
					OutputStream out = conn.getOutputStream();
					params.writeTo(out);
					out.close();
					int status = conn.getResponseCode();
					if (status / 100 != 2) {
						String msg = "HTTP " + status;
						deliver(null, new HttpException(msg), msg);
						return;
					}
					InputStream in = conn.getInputStream();
					String body = new String(in.readAllBytes(), "UTF-8");
					in.close();
					deliver(body, null, null);
				} catch (IOException e) {
					deliver(null, new HttpException(e), e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}

			private void deliver(final String body, final HttpException error, final String msg) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (error == null) {
							callBack.onSuccess(new ResponseInfo<String>(body));
						} else {
							callBack.onFailure(error, msg);
						}
					}
				});
			}
		});
	}
}
