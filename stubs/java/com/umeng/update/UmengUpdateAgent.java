// Stand-in for Umeng's UmengUpdateAgent: the update service is not rebuilt, so no update is ever offered.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";

	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		Log.d(TAG, "no update service (only wifi: " + updateOnlyWifi + ")");
	}
}
