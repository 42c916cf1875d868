/*
 * Reads the versionCode of the app's own package from PackageManager, returning 0 if the package
 * lookup fails.
 */
package com.ixvitro.xiaocai.util.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class VersionUtil {

	/**
	 * 当前应用的versionCode，获取失败时为0
	 */
	public static int getCurVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
