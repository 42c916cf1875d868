/*
 * Shows and hides the loading dialog: addDialog and removeDialog pass the work to the activity
 * when it implements OnDialogListener, while showProgressDialog builds a ProgressDialog itself. A
 * null from addDialog means nothing was shown, and removeDialog ignores it.
 */
package com.ixvitro.xiaocai.util.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.custominterface.OnDialogListener;

/**
 * 网络请求时的等待对话框，由实现了OnDialogListener的页面（页面基类）显示和关闭
 */
public class DialogUtil {

	/**
	 * 显示等待对话框，页面正在关闭时不显示，返回null
	 */
	public static Dialog addDialog(Activity activity) {
		if (activity.isFinishing() || !(activity instanceof OnDialogListener)) {
			return null;
		}
		return ((OnDialogListener) activity).addDialog(R.string.loading);
	}

	/**
	 * 关闭等待对话框
	 */
	public static void removeDialog(Activity activity, Dialog dialog) {
		if (dialog != null && activity instanceof OnDialogListener) {
			((OnDialogListener) activity).removeDialog(dialog);
		}
	}

	/**
	 * 显示内容为messageId的等待对话框
	 */
	public static Dialog showProgressDialog(Activity activity, int messageId) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(messageId));
		// The back key can still cancel it, since dialogs are cancelable by default.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
