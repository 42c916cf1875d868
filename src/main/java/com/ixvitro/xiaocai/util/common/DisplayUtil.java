/*
 * Converts dip to pixels rounded to nearest: 3 dip at density 1.5 is 4.5, plus 0.5, cast to 5 px.
 */
package com.ixvitro.xiaocai.util.common;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DisplayUtil {

	/**
	 * dip转换为px
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
