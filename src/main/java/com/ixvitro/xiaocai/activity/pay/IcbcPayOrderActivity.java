/*
 * Shows the order total and loads the online payment form returned by PayNetworkUtil into a
 * WebView. The HTML arrives asynchronously and is rendered as a string, with JavaScript enabled so
 * the form can run its scripts.
 */
package com.ixvitro.xiaocai.activity.pay;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.util.order.PayNetworkUtil;

/**
 * 工行在线支付
 * 
 */
@ContentView(R.layout.activity_pay_icbc)
public class IcbcPayOrderActivity extends AbstractTemplateActivity {

	@ViewInject(R.id.pay_total_money)
	private TextView totalMoneyView;
	@ViewInject(R.id.webview)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initBar();
		String money = getIntent().getStringExtra("money");
		String orderId = getIntent().getStringExtra("orderId");
		// The amount is shown exactly as received, with only the currency sign added.
		totalMoneyView.setText("￥" + money);
		// 支付表单页需要脚本提交，跳转留在本页
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		new PayNetworkUtil(this).icbcCreatePayForm(orderId, true, new XiaocaiRequestCallBack() {
			@Override
			public void onSuccess(Object o) {
				// The result is treated as an HTML string; with a null base URL, relative links in
				// it have nothing to resolve against.
				webView.loadDataWithBaseURL(null, (String) o, "text/html", "utf-8", null);
			}

			@Override
			public void onFail(Object o) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
