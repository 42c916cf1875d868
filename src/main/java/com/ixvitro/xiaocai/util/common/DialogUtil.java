package com.ixvitro.xiaocai.util.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.ixvitro.xiaocai.R;

/**
 * 网络请求时的等待对话框
 */
public class DialogUtil {

	/**
	 * 显示等待对话框
	 */
	public static Dialog addDialog(Activity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.loading));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 关闭等待对话框
	 */
	public static void removeDialog(Activity activity, Dialog dialog) {
		dialog.dismiss();
	}
}
