/*
 * A base activity that keeps itself on ActivityManager's stack from creation to destruction and
 * stores the display metrics in PixValue. It shows and dismisses progress dialogs for
 * OnDialogListener callers, and initBar wires an optional title bar.
 */
package com.ixvitro.xiaocai.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.custominterface.OnDialogListener;
import com.ixvitro.xiaocai.manager.ActivityManager;
import com.ixvitro.xiaocai.util.common.DialogUtil;
import com.ixvitro.xiaocai.util.PixValue;

/**
 * Activity基类，布局由子类通过ViewUtils.inject设置
 */
public abstract class AbstractTemplateActivity extends Activity implements OnDialogListener {

	protected ImageView left_iv;

	protected TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushed after super.onCreate and popped before super.onDestroy, so the stack holds the
		// activity only while it is alive.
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
		// Dismisses only a dialog that is still showing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 初始化标题栏：标题为页面的title，左侧按钮关闭页面
	 */
	protected void initBar() {
		// Either view may be absent from the layout; the null checks let layouts without a title
		// bar call this.
		left_iv = (ImageView) findViewById(R.id.left_iv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		if (title_tv != null) {
			title_tv.setText(getTitle());
		}
		if (left_iv != null) {
			left_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
