/*
 * A screen that shows the help page bundled in the app's assets inside a WebView, under the
 * standard title bar.
 */
package com.ixvitro.xiaocai.activity.mine;

import android.os.Bundle;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;

/**
 * 常见问题
 * 
 */
@ContentView(R.layout.activity_mine_normal_problems)
public class MineNormalProblemsActivity extends AbstractTemplateActivity {

	@ViewInject(R.id.mine_normal_problems_webview)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected fields stay null until this call, so it must come before initBar and any
		// use of webView.
		ViewUtils.inject(this);
		initBar();
		webView.loadUrl("file:///android_asset/problems.html");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause called in pairs to time the page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
