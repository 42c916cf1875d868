package com.ixvitro.xiaocai.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixvitro.xiaocai.manager.ActivityManager;

/**
 * FragmentActivity基类，布局由子类通过ViewUtils.inject设置
 */
public abstract class AbstractTemplateFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getScreenManager().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getScreenManager().popActivity(this);
		super.onDestroy();
	}
}
