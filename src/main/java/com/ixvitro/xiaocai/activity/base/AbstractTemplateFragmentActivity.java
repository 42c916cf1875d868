/*
 * The FragmentActivity counterpart of AbstractTemplateActivity, with the same ActivityManager
 * stack bookkeeping, PixValue metrics and progress-dialog callbacks but without a title-bar
 * helper.
 */
package com.ixvitro.xiaocai.activity.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixvitro.xiaocai.custominterface.OnDialogListener;
import com.ixvitro.xiaocai.manager.ActivityManager;
import com.ixvitro.xiaocai.util.common.DialogUtil;
import com.ixvitro.xiaocai.util.PixValue;

/**
 * FragmentActivity基类，布局由子类通过ViewUtils.inject设置
 */
public abstract class AbstractTemplateFragmentActivity extends FragmentActivity implements OnDialogListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getScreenManager().pushActivity(this);
		// Every activity that is created overwrites this shared value.
		PixValue.m = getResources().getDisplayMetrics();
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getScreenManager().popActivity(this);
		super.onDestroy();
	}

	@Override
	public Dialog addDialog(int id) {
		return DialogUtil.showProgressDialog(this, id);
	}

	@Override
	public void removeDialog(Dialog dialog) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
