package com.ixvitro.xiaocai.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.manager.ActivityManager;

/**
 * Activity基类，布局由子类通过ViewUtils.inject设置
 */
public abstract class AbstractTemplateActivity extends Activity {

	protected ImageView left_iv;

	protected TextView title_tv;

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

	/**
	 * 初始化标题栏：标题为页面的title，左侧按钮关闭页面
	 */
	protected void initBar() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getTitle());
		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
