/*
 * Personal center screen: each row opens a related screen or dialog, and the sign-out button calls
 * the server logout first, then clears stored login data and opens the sign-in screen. onResume
 * reloads the nickname, the masked phone and the address count from MemberStorageUtil each time
 * the fragment comes back. If the user signed out here and is still not logged in, it instead asks
 * MainFragmentTabActivity to jump to the main page. The nickname editor returns its new value
 * through onActivityResult. An EventBus registration held from onCreateView to onDestroy lets
 * state-17 events refresh the address count.
 */
package com.ixvitro.xiaocai.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.main.MainFragmentTabActivity;
import com.ixvitro.xiaocai.activity.mine.MineAboutActivity;
import com.ixvitro.xiaocai.activity.mine.MineAddressListForDetailActivity;
import com.ixvitro.xiaocai.activity.mine.MineNormalProblemsActivity;
import com.ixvitro.xiaocai.activity.mine.MinemodifyNicknameActivity;
import com.ixvitro.xiaocai.activity.user.UserFindStepThreeActivity;
import com.ixvitro.xiaocai.activity.user.UserSignActivity;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.dialog.CallingDialog;
import com.ixvitro.xiaocai.event.HandlerEvent;
import com.ixvitro.xiaocai.util.StringUtil;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;

import de.greenrobot.event.EventBus;

/**
 * 个人中心主界面
 */
public class MineFragment extends Fragment implements View.OnClickListener{
	
	@ViewInject(R.id.left_iv)
	private ImageView backIV;
	@ViewInject(R.id.title_tv)
	private TextView mTittle;
	@ViewInject(R.id.mine_name_layout)
	private RelativeLayout nameLayout;
	@ViewInject(R.id.mine_password_layout)
	private RelativeLayout passwordLayout;
	@ViewInject(R.id.mine_addresses_layout)
	private RelativeLayout addressesLayout;
	@ViewInject(R.id.mine_service_phone_layout)
	private RelativeLayout servicePhoneLayout;
	@ViewInject(R.id.mine_about_layout)
	private RelativeLayout aboutLayout;
	@ViewInject(R.id.mine_problem_layout)
	private RelativeLayout problemsLayout;
	@ViewInject(R.id.mine_signout)
	private Button signoutBtn;
	@ViewInject(R.id.mine_name)
	private TextView userName;
	@ViewInject(R.id.mine_phone_bind)
	private TextView phoneBind;
	@ViewInject(R.id.mine_address_no)
	private TextView addressNo;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult checks only the nickname
	 * code.
	 */
	private static int REQUEST_CODE_NICKNAME = 1;
	private static int REQUEST_CODE_ADDRESS  = 2;
	/**
	 * Set only after a successful logout, so onResume can tell "signed out here" apart from "not
	 * logged in yet".
	 */
	private boolean isSignout;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		ViewUtils.inject(this, view);
		backIV.setVisibility(View.GONE);
		mTittle.setText(getActivity().getResources().getString(R.string.title_mine));
		EventBus.getDefault().register(this);
		nameLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		addressesLayout.setOnClickListener(this);
		servicePhoneLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		problemsLayout.setOnClickListener(this);
		signoutBtn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MineFragment"); //统计页面
		// Example: after signing out, the user backs out of the sign-in screen without logging in,
		// so isLogin is false and isSignout is true, and the tab activity jumps to the main page.
		// After logging in again, the else branch refreshes the fields.
		if (!new MemberStorageUtil(getActivity()).isLogin() && isSignout) {
			MainFragmentTabActivity.getInstance().jumpMainPage();
		} else {
			String nickname = new MemberStorageUtil(getActivity()).getMemberName();
			String phoneNum = new MemberStorageUtil(getActivity()).getLoginName();
			// A null or empty nickname falls back to the login name.
			if (nickname == null || nickname.equals("")) {
				nickname = phoneNum;
			}
			userName.setText(nickname);
			// Only an 11-character login name is masked. For example, "12345678901" becomes "123"
			// + "****" + "8901" = "123****8901". Any other length shows nothing.
			if (!StringUtil.isEmpty(phoneNum) && phoneNum.length() == 11) {
				phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
			} else {
				phoneNum = "";
			}
			phoneBind.setText(phoneNum);
			// The count is shown with the unit suffix "个".
			addressNo.setText(new MemberStorageUtil(getActivity()).getAddressNum() + "个");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mine_name_layout:
			Intent intent = new Intent(getActivity(), MinemodifyNicknameActivity.class);
			// Passes the name currently shown, which may be the login-name fallback, so the editor
			// starts from what the user sees.
			intent.putExtra("memberName", userName.getText().toString());
			startActivityForResult(intent, REQUEST_CODE_NICKNAME);
			break;
		case R.id.mine_password_layout:
			Intent intent4 = new Intent(getActivity(), UserFindStepThreeActivity.class);
			intent4.putExtra("flag", 2);
			getActivity().startActivity(intent4);
			break;
		case R.id.mine_addresses_layout:
			Intent intent3 = new Intent(getActivity(), MineAddressListForDetailActivity.class);
			startActivityForResult(intent3, REQUEST_CODE_ADDRESS);
			break;
		case R.id.mine_service_phone_layout:
			CallingDialog callingDialog = new CallingDialog(getActivity());
			callingDialog.show();
			break;
		case R.id.mine_about_layout:
			Intent data = new Intent(getActivity(), MineAboutActivity.class);
			startActivity(data);
			break;
		case R.id.mine_problem_layout:
			Intent intent2 = new Intent(getActivity(), MineNormalProblemsActivity.class);
			startActivity(intent2);
			break;
		case R.id.mine_signout:
			// Local preferences are cleared only when the server logout succeeds. On failure
			// nothing changes and the user stays logged in. The sign-in screen is started with
			// request code 0, which onActivityResult ignores.
			new MemberNetworkUtil(getActivity()).logout(true, new XiaocaiRequestCallBack() {

				@Override
				public void onSuccess(Object bData) {
					new MemberStorageUtil(getActivity()).logoutSharedPreferences();
					Intent intent = new Intent(getActivity(), UserSignActivity.class);
					MineFragment.this.startActivityForResult(intent, 0);
					// Set here so that the next onResume, on return from sign-in, sees the
					// sign-out.
					isSignout = true;
				}

				@Override
				public void onFail(Object bData) {
				}

			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The nickname screen reports a change with result code 9. The name is read as a
		// serializable extra and cast to String. A null intent leaves the shown name unchanged.
		if (requestCode == REQUEST_CODE_NICKNAME && resultCode == 9) {
			if (intent != null) {
				String name = (String) intent.getSerializableExtra("memberName");
				userName.setText(name);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineFragment"); 
	}

	/**
	 * EventBus delivers this on the main thread. Only state 17 is handled, and it reloads the
	 * address count from storage.
	 */
	public void onEventMainThread(HandlerEvent event) {
		if (event.getState() == 17) {
			addressNo.setText(new MemberStorageUtil(getActivity()).getAddressNum());
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregisters in onDestroy to balance the register in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
