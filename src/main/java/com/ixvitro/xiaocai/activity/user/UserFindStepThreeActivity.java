/*
 * Sets a new password for the member held in MemberStorageUtil after checking that the two entries
 * are non-empty and equal, then sends it through MemberNetworkUtil and closes on success.
 */
package com.ixvitro.xiaocai.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;

/**
 * 修改当前用户密码
 * 
 */
@ContentView(R.layout.activity_user_find_step_three)
public class UserFindStepThreeActivity extends AbstractTemplateActivity {

	@ViewInject(R.id.user_find_new_password)
	private EditText newPasswordView;
	@ViewInject(R.id.user_find_password_confirm)
	private EditText confirmView;
	@ViewInject(R.id.user_find_submit_btn)
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initBar();
		// The listener field is already set here, because field initializers run when the activity
		// is constructed.
		submitBtn.setOnClickListener(submitListener);
	}

	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String password = newPasswordView.getText().toString();
			// Only the first problem is reported: an empty password, then a mismatched
			// confirmation.
			if (StringUtil.isEmpty(password)) {
				Toast.show(UserFindStepThreeActivity.this, getString(R.string.toast_user_no_password));
			} else if (!password.equals(confirmView.getText().toString())) {
				Toast.show(UserFindStepThreeActivity.this, getString(R.string.toast_user_password_confirm));
			} else {
				MemberStorageUtil storageUtil = new MemberStorageUtil(UserFindStepThreeActivity.this);
				// The login name and member id are read from stored member data, not from this
				// screen.
				new MemberNetworkUtil(UserFindStepThreeActivity.this).updatePassword(storageUtil.getLoginName(),
						storageUtil.getMemberId(), password, true, new XiaocaiRequestCallBack() {
							@Override
							public void onSuccess(Object o) {
								// On failure the page stays open so the user can try again.
								finish();
							}

							@Override
							public void onFail(Object o) {
							}
						});
			}
		}
	};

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
