/*
 * Holds the screen display metrics in one static field, which starts out as the system's.
 */
package com.ixvitro.xiaocai.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息，由基类Activity在onCreate时更新
 */
public class PixValue {

	public static DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
}
