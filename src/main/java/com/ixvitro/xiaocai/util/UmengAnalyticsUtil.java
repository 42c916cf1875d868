/*
 * Passes an error message, with the given context, to the Umeng MobclickAgent error report.
 */
package com.ixvitro.xiaocai.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计
 */
public class UmengAnalyticsUtil {

	/**
	 * 上报错误信息
	 */
	public static void reportError(Context context, String msg) {
		MobclickAgent.reportError(context, msg);
	}
}
