/*
 * Base for network requests: send hands the call to xUtils HttpUtils and wraps the caller's
 * callback, so a Gson JsonParseException thrown while that callback handles a response is reported
 * through its onFailure instead of escaping.
 */
package com.ixvitro.xiaocai.util.common;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 网络请求的基类
 */
public class NetworkUtil {

	protected Context ctx;

	protected Dialog dialog;

	public NetworkUtil(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 发送请求，设置了系统属性xiaocai.server时，请求发往该服务器地址；
	 * 返回的内容不能按JSON解析时（如错误页），按请求失败交给callBack
	 */
	public void send(Context ctx, HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		String server = System.getProperty("xiaocai.server");
		if (server != null) {
			url = server + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
		}
		new HttpUtils().send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					callBack.onSuccess(responseInfo);
				} catch (JsonParseException e) {
					callBack.onFailure(new HttpException(e), e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure(error, msg);
			}
		});
	}
}
