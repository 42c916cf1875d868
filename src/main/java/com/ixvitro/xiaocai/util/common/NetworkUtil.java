package com.ixvitro.xiaocai.util.common;

import android.app.Dialog;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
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
	 * 发送请求，设置了系统属性xiaocai.server时，请求发往该服务器地址
	 */
	public void send(Context ctx, HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		String server = System.getProperty("xiaocai.server");
		if (server != null) {
			url = server + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
		}
		new HttpUtils().send(method, url, params, callBack);
	}
}
