/*
 * Converts density-independent pixels to device pixels using the system display metrics.
 */
package com.ixvitro.cube.views.ptr.util;

import android.content.res.Resources;

/**************************************************************
 * 
 * @filename：LocalDisplay.java
 * @description: 屏幕尺寸换算
 * 
 **************************************************************/
public class LocalDisplay {

	public static int dp2px(float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 0.75 gives
		// 7.5 + 0.5, which is 8.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
