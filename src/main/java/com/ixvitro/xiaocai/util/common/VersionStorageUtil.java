/*
 * Keeps an int version code in the private preferences file "xiaocai_version" under the key
 * "vertionCode"; reading returns 0 when nothing was saved.
 */
package com.ixvitro.xiaocai.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 上次显示引导页时的版本号的存储
 */
public class VersionStorageUtil {

	private SharedPreferences versionSP;

	public VersionStorageUtil(Context ctx) {
		versionSP = ctx.getSharedPreferences("xiaocai_version", Context.MODE_PRIVATE);
	}

	/**
	 * 保存版本号
	 */
	public void setVertionCode(int vertionCode) {
		versionSP.edit().putInt("vertionCode", vertionCode).commit();
	}

	/**
	 * 获取保存的版本号，未保存时为0
	 */
	public int getVertionCode() {
		return versionSP.getInt("vertionCode", 0);
	}
}
