/*
 * Keeps, in the private preferences file "xiaocai_guide", whether the guide page should be shown;
 * reading before anything was saved returns true, so the guide shows on first launch.
 */
package com.ixvitro.xiaocai.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 是否显示引导页的存储
 */
public class GuideStorageUtil {

	private SharedPreferences guideSP;

	public GuideStorageUtil(Context ctx) {
		guideSP = ctx.getSharedPreferences("xiaocai_guide", Context.MODE_PRIVATE);
	}

	/**
	 * 保存是否显示引导页
	 */
	public void setIsShowGuidePage(boolean isShow) {
		guideSP.edit().putBoolean("isShowGuidePage", isShow).commit();
	}

	/**
	 * 是否显示引导页，首次启动时显示
	 */
	public boolean isShowGuidePage() {
		return guideSP.getBoolean("isShowGuidePage", true);
	}
}
