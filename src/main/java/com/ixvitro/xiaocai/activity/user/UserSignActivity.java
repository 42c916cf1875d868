/*
 * A sign-in screen with two pages in a ViewPager under a tab strip: password login and
 * phone-plus-code login. Both pages are inflated once in onCreate and handed to a PagerAdapter
 * that adds and removes these fixed views. All of their buttons route to onClick, which checks the
 * input, shows a toast for the first problem and otherwise calls MemberNetworkUtil. Both login
 * paths share signCallBack, which returns RESULT_OK and closes the screen.
 */
package com.ixvitro.xiaocai.activity.user;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.util.StringUtil;
import com.ixvitro.xiaocai.util.common.Toast;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;
import com.ixvitro.xiaocai.view.tabstrip.PagerSlidingTabStrip;

/**
 * 登录：密码登录 / 验证码登录
 * 
 */
@ContentView(R.layout.activity_user_signin)
public class UserSignActivity extends AbstractTemplateActivity implements View.OnClickListener {
	// 短信验证码类型：登录
	private static final String SMS_TYPE_SIGN = "1";

	@ViewInject(R.id.sign_tab)
	private PagerSlidingTabStrip signTab;
	@ViewInject(R.id.sign_pager)
	private ViewPager signPager;

	private EditText accountView;
	private EditText passwordView;
	private EditText directAccountView;
	private EditText directCodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initBar();

		LayoutInflater inflater = getLayoutInflater();
		// The pager is passed for layout params only; attachToRoot is false because the adapter
		// adds the pages itself.
		View signView = inflater.inflate(R.layout.fragment_user_sign, signPager, false);
		View directView = inflater.inflate(R.layout.fragment_user_sign_directly, signPager, false);
		accountView = (EditText) signView.findViewById(R.id.user_signin_account);
		passwordView = (EditText) signView.findViewById(R.id.user_signin_password);
		directAccountView = (EditText) directView.findViewById(R.id.user_sign_direct_account);
		directCodeView = (EditText) directView.findViewById(R.id.user_sign_direct_code);
		signView.findViewById(R.id.user_signin_btn).setOnClickListener(this);
		directView.findViewById(R.id.user_sign_direct_getcode).setOnClickListener(this);
		directView.findViewById(R.id.user_sign_direct_btn).setOnClickListener(this);

		// The pages and titles are matched by index, so R.array.tabItems needs at least two
		// entries.
		final View[] pages = { signView, directView };
		final String[] titles = getResources().getStringArray(R.array.tabItems);
		signPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				// Returning the page itself as the key is what lets isViewFromObject match by
				// identity.
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only detaches the view; the same instances are added again later, which keeps
				// the typed text.
				container.removeView((View) object);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		signTab.setViewPager(signPager);
		signTab.setCurrentItem(0);
		signTab.setSelectedTextColor(getResources().getColor(R.color.color_green_main));
		signTab.setTextColor(getResources().getColor(R.color.color_text_gray));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_signin_btn: // 密码登录
			String account = accountView.getText().toString();
			String password = passwordView.getText().toString();
			// The account is checked before the password, and only the first missing field is
			// reported.
			if (StringUtil.isEmpty(account)) {
				Toast.show(this, getString(R.string.toast_user_no_account));
			} else if (StringUtil.isEmpty(password)) {
				Toast.show(this, getString(R.string.toast_user_no_password));
			} else {
				// Success goes to signCallBack, which closes the screen.
				new MemberNetworkUtil(this).login(account, password, true, signCallBack);
			}
			break;
		case R.id.user_sign_direct_getcode: // 获取验证码
			String phone = directAccountView.getText().toString();
			// checkPhone shows its own toast when it returns false.
			if (checkPhone(phone)) {
				// 验证码只发到手机，由服务器在登录时核对
				new MemberNetworkUtil(this).smsRegCode(phone, SMS_TYPE_SIGN, true, null);
			}
			break;
		case R.id.user_sign_direct_btn: // 验证码登录
			String loginName = directAccountView.getText().toString();
			String code = directCodeView.getText().toString();
			// The same phone check as for requesting a code runs before the code itself is
			// checked.
			if (!checkPhone(loginName)) {
				break;
			}
			if (StringUtil.isEmpty(code)) {
				Toast.show(this, getString(R.string.toast_user_no_code));
			} else {
				// Sends the same type value as the code request.
				new MemberNetworkUtil(this).loginByCode(loginName, code, SMS_TYPE_SIGN, true, signCallBack);
			}
			break;
		default:
			break;
		}
	}

	// 手机号校验
	private boolean checkPhone(String phone) {
		// An empty number is reported with the missing-account message before the format check
		// runs.
		if (StringUtil.isEmpty(phone)) {
			Toast.show(this, getString(R.string.toast_user_no_account));
			return false;
		}
		// matches tests the whole string, so it must be exactly 11 digits: "12345" and numbers
		// with a leading "+" both fail.
		if (!phone.matches("\\d{11}")) {
			Toast.show(this, getString(R.string.toast_user_wrong_phone));
			return false;
		}
		return true;
	}

	// 登录成功（登录信息已由MemberNetworkUtil保存）
	private XiaocaiRequestCallBack signCallBack = new XiaocaiRequestCallBack() {
		@Override
		public void onSuccess(Object o) {
			// RESULT_OK tells an activity that started this screen for a result that login
			// succeeded.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onFail(Object o) {
		}
	};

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
