/*
 * Covers sign-in through UserSignActivity in both its forms against the shop server: an SMS code
 * checked by the server, and a password set beforehand through the app's own requests. It also
 * covers field checks that stop before any request, and an HTML error page as the answer. Success
 * is judged by the screen finishing and by MemberStorageUtil. The first test hands the sign-in
 * result back to the main screen itself with receiveResult.
 */
package com.ixvitro.xiaocai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixvitro.xiaocai.activity.main.MainFragmentTabActivity;
import com.ixvitro.xiaocai.activity.order.ShoppingCartfFragmentActivity;
import com.ixvitro.xiaocai.activity.user.UserSignActivity;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;

/**
 * Sign-in: the gate of the orders and mine tabs and of checkout; by SMS code or by password; the field checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ShopTestBase {

	@Test
	public void ordersTabSignsInBySmsCodeAndThenShowsOrders() throws Exception {
		String phone = "13900050001";
		MainFragmentTabActivity main = openMain();
		TabHost tabHost = (TabHost) main.findViewById(R.id.tabhost);
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		// When signed out, the tab stays on 购菜 and sign-in is started for a result instead.
		assertEquals("购菜", tabHost.getCurrentTabTag());
		// The request intent is kept so it can be answered later.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		UserSignActivity sign = next(main, UserSignActivity.class);
		// The main screen is paused as the sign-in screen covers it, and it is resumed after the
		// result.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);

		type(sign, R.id.user_sign_direct_account, phone);
		sign.findViewById(R.id.user_sign_direct_getcode).performClick();
		waitUntil(() -> server.getLastSmsCode(phone) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// 验证码由服务器核对：错的被拒，短信里的才能登录
		type(sign, R.id.user_sign_direct_code, server.getLastSmsCode(phone).equals("000000") ? "000001" : "000000");
		sign.findViewById(R.id.user_sign_direct_btn).performClick();
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sign.isFinishing());
		type(sign, R.id.user_sign_direct_code, server.getLastSmsCode(phone));
		sign.findViewById(R.id.user_sign_direct_btn).performClick();
		waitUntil(sign::isFinishing);
		// RESULT_OK is then handed to the main screen, which moves it to 订单.
		assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
		MemberStorageUtil stored = new MemberStorageUtil(main);
		assertTrue(stored.isLogin());
		assertEquals(phone, stored.getLoginName());

		shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		assertEquals("订单", tabHost.getCurrentTabTag());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(visibleTexts(main.getWindow().getDecorView()).contains("进行中"));
	}

	@Test
	public void checkoutWhenSignedOutSignsInByPassword() throws Exception {
		String phone = "13900050002";
		Context ctx = RuntimeEnvironment.getApplication();
		signIn(phone);
		MemberStorageUtil stored = new MemberStorageUtil(ctx);
		// Gives the member a password and then signs out, so checkout meets a signed-out member
		// with a known password.
		OrderConfirmTest.call(cb -> new MemberNetworkUtil(ctx).updatePassword(phone, stored.getMemberId(), "secret5", false, cb));
		stored.logoutSharedPreferences();
		((XiaocaiApplication) ctx).addOrderGoods(OrderConfirmTest.goods(1, 2.5f, 2));
		ShoppingCartfFragmentActivity cart = Robolectric.buildActivity(ShoppingCartfFragmentActivity.class).setup().get();
		cart.findViewById(R.id.jiesuan_tv).performClick();
		UserSignActivity sign = next(cart, UserSignActivity.class);

		type(sign, R.id.user_signin_account, phone);
		type(sign, R.id.user_signin_password, "wrong");
		sign.findViewById(R.id.user_signin_btn).performClick();
		// A wrong password leaves the screen open and nobody signed in.
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sign.isFinishing());
		assertFalse(stored.isLogin());

		type(sign, R.id.user_signin_password, "secret5");
		sign.findViewById(R.id.user_signin_btn).performClick();
		waitUntil(sign::isFinishing);
		assertTrue(stored.isLogin());
		assertEquals(phone, stored.getLoginName());
	}

	@Test
	public void emptyOrMalformedFieldsToastAndSendNothing() throws Exception {
		UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class).setup().get();
		// Each row fills all four fields, so no value is left over from the row before.
		String[][] cases = {
				// account, password, direct phone, code, button, expected toast
				{"", "x", "", "", "signin", "toast_user_no_account"},
				{"13900050003", "", "", "", "signin", "toast_user_no_password"},
				{"", "", "", "", "getcode", "toast_user_no_account"},
				{"", "", "1390005", "", "getcode", "toast_user_wrong_phone"},
				{"", "", "1390005000a", "", "direct", "toast_user_wrong_phone"},
				{"", "", "13900050003", "", "direct", "toast_user_no_code"},
		};
		for (String[] c : cases) {
			type(sign, R.id.user_signin_account, c[0]);
			type(sign, R.id.user_signin_password, c[1]);
			type(sign, R.id.user_sign_direct_account, c[2]);
			type(sign, R.id.user_sign_direct_code, c[3]);
			// Any button value other than signin or getcode means the direct sign-in button.
			int button = c[4].equals("signin") ? R.id.user_signin_btn
					: c[4].equals("getcode") ? R.id.user_sign_direct_getcode : R.id.user_sign_direct_btn;
			// The reset makes the latest toast this click's, not an earlier one's.
			ShadowToast.reset();
			sign.findViewById(button).performClick();
			// The expected toast is named by its string resource and compared with the resolved
			// text, with the name as the failure message.
			int expected = sign.getResources().getIdentifier(c[5], "string", sign.getPackageName());
			assertEquals(c[5], sign.getString(expected), ShadowToast.getTextOfLatestToast());
		}
		// No code went out for the valid phone: the getcode rows had no phone or a short one.
		assertTrue(server.getLastSmsCode("13900050003") == null);
		assertFalse(sign.isFinishing());
		assertFalse(new MemberStorageUtil(sign).isLogin());
	}

	@Test
	public void anErrorPageForAnswerEndsSignInAsAFailedRequest() throws Exception {
		UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class).setup().get();
		// The error page answers with status 200 and an HTML body, so the failure comes from the
		// body, not the status.
		serveErrorPage();
		type(sign, R.id.user_signin_account, "13900050004");
		type(sign, R.id.user_signin_password, "secret4");
		sign.findViewById(R.id.user_signin_btn).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> sign.getString(R.string.load_error).equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog shown by the click is closed again.
		assertFalse(progress.isShowing());
		assertFalse(sign.isFinishing());
		assertFalse(new MemberStorageUtil(sign).isLogin());
	}

	/**
	 * Sets an EditText's text directly, without key events.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
