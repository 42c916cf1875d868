/*
 * Reads the screen width in pixels from the display metrics of the given context.
 */
package com.ixvitro.xiaocai.application;

import android.content.Context;

/**
 * 设备配置信息
 */
public class Configuration {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
