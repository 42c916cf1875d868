package com.ixvitro.xiaocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixvitro.xiaocai.activity.main.MainFragmentTabActivity;
import com.ixvitro.xiaocai.activity.mine.MineAboutActivity;
import com.ixvitro.xiaocai.activity.mine.MineNormalProblemsActivity;
import com.ixvitro.xiaocai.activity.mine.MinemodifyNicknameActivity;
import com.ixvitro.xiaocai.activity.user.UserFindStepThreeActivity;
import com.ixvitro.xiaocai.activity.user.UserSignActivity;
import com.ixvitro.xiaocai.custom.FragmentTabHost;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.dialog.MessageDialog;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;

/**
 * The 我的 tab: what it shows, nickname, password change, service phone, about and problems, signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends ShopTestBase {

	/** Signs in, opens the main screen and selects the 我的 tab. */
	static MainFragmentTabActivity openMine(String phone) throws Exception {
		// The member is signed in before the main screen is built, so 我的 shows that member.
		signIn(phone);
		MainFragmentTabActivity main = openMain();
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("我的");
		// Lets the selected tab attach and fill its views before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Also requires the dialog to be showing, so a dialog left over from an earlier step
		// cannot pass.
		assertTrue(d instanceof MessageDialog && d.isShowing());
		return ((TextView) d.findViewById(R.id.message_content)).getText().toString();
	}

	/** The child the app started for a result finishes; the result goes back as the system would send it. */
	static void returnResult(Activity parent, ShadowActivity.IntentForResult started, Activity child) {
		// Nothing delivers the result between activities built separately here, so it is handed to
		// the parent by hand, using the child's recorded code and data.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void mineShowsPhoneAsNameMaskedPhoneAndAddressCount() throws Exception {
		MainFragmentTabActivity main = openMine("13900060001");
		assertEquals("13900060001", text(main, R.id.mine_name));
		// The middle four digits are masked: 13900060001 becomes 139****0001.
		assertEquals("139****0001", text(main, R.id.mine_phone_bind));
		assertEquals("0个", text(main, R.id.mine_address_no));
	}

	@Test
	public void nicknameEmptyIsRefusedOtherwiseSavedAndShownInMine() throws Exception {
		MainFragmentTabActivity main = openMine("13900060002");
		main.findViewById(R.id.mine_name_layout).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		MinemodifyNicknameActivity nick = Robolectric.buildActivity(MinemodifyNicknameActivity.class,
				started.intent).setup().get();
		assertEquals("13900060002", text(nick, R.id.modify_nickname));
		((TextView) nick.findViewById(R.id.modify_nickname)).setText("");
		nick.findViewById(R.id.modify_nickname_btn).performClick();
		assertEquals(nick.getString(R.string.toast_mine_nickname), dialogText());
		assertFalse(nick.isFinishing());

		((TextView) nick.findViewById(R.id.modify_nickname)).setText("小菜迷");
		nick.findViewById(R.id.modify_nickname_btn).performClick();
		// Saving goes through a request, so finishing happens only after the answer.
		waitUntil(nick::isFinishing);
		returnResult(main, started, nick);
		assertEquals("小菜迷", text(main, R.id.mine_name));
		assertEquals("小菜迷", new MemberStorageUtil(main).getMemberName());
		// After signing in again the name must still be the new one, so it was stored by the
		// server and not only kept locally.
		signIn("13900060002");
		assertEquals("小菜迷", new MemberStorageUtil(main).getMemberName());
	}

	@Test
	public void passwordChangeChecksBothFieldsAndTheNewPasswordSignsIn() throws Exception {
		MainFragmentTabActivity main = openMine("13900060003");
		main.findViewById(R.id.mine_password_layout).performClick();
		UserFindStepThreeActivity pw = next(main, UserFindStepThreeActivity.class);
		TextView password = (TextView) pw.findViewById(R.id.user_find_new_password);
		TextView confirm = (TextView) pw.findViewById(R.id.user_find_password_confirm);
		// With both fields empty the missing-password toast shows. With different values the
		// mismatch toast shows.
		pw.findViewById(R.id.user_find_submit_btn).performClick();
		assertEquals(pw.getString(R.string.toast_user_no_password), ShadowToast.getTextOfLatestToast());
		password.setText("abc123");
		confirm.setText("abc124");
		pw.findViewById(R.id.user_find_submit_btn).performClick();
		assertEquals(pw.getString(R.string.toast_user_password_confirm), ShadowToast.getTextOfLatestToast());
		assertFalse(pw.isFinishing());

		confirm.setText("abc123");
		pw.findViewById(R.id.user_find_submit_btn).performClick();
		waitUntil(pw::isFinishing);
		// Only the new password signs in.
		assertTrue(login("13900060003", "abc123"));
		assertFalse(login("13900060003", "abc124"));
	}

	/** Signs in with a password through MemberNetworkUtil.login; false when the server refuses. */
	static boolean login(String phone, String password) throws Exception {
		// The array lets the anonymous callback set the outcome. null means no answer yet.
		final Boolean[] ok = {null};
		new MemberNetworkUtil(RuntimeEnvironment.getApplication()).login(phone, password, false, new XiaocaiRequestCallBack() {
			public void onSuccess(Object o) {
				ok[0] = true;
			}

			public void onFail(Object o) {
			}
		});
		String before = ShadowToast.getTextOfLatestToast();
		// onFail does nothing, so a refusal shows only as a toast. The wait ends on success, or
		// once the latest toast is not the one seen before the call.
		waitUntil(() -> ok[0] != null || ShadowToast.getTextOfLatestToast() != before);
		return ok[0] != null;
	}

	@Test
	public void servicePhoneDialogCallsTheNumberOrCloses() throws Exception {
		MainFragmentTabActivity main = openMine("13900060004");
		main.findViewById(R.id.mine_service_phone_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String number = main.getString(R.string.mine_service_phone_no);
		assertEquals(number, ((TextView) dialog.findViewById(R.id.dialog_phone)).getText().toString());
		dialog.findViewById(R.id.dialog_phone_layout).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		// The dialog dials the number through ACTION_CALL with a tel: URI and closes itself.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
		assertFalse(dialog.isShowing());

		main.findViewById(R.id.mine_service_phone_layout).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancelling starts nothing.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aboutOpensAndProblemsShowTheShippedPage() throws Exception {
		MainFragmentTabActivity main = openMine("13900060005");
		main.findViewById(R.id.mine_about_layout).performClick();
		MineAboutActivity about = next(main, MineAboutActivity.class);
		assertEquals(about.getString(R.string.title_mine_about), text(about, R.id.title_tv));
		main.findViewById(R.id.mine_problem_layout).performClick();
		MineNormalProblemsActivity problems = next(main, MineNormalProblemsActivity.class);
		String url = shadowOf((WebView) problems.findViewById(R.id.mine_normal_problems_webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("file:///android_asset/"));
		// open throws when the asset is absent, which fails the test.
		assertNotNull(problems.getAssets().open(url.substring("file:///android_asset/".length())));
	}

	@Test
	public void signOutClearsTheMemberOpensSignInAndLeavingItReturnsToShopping() throws Exception {
		MainFragmentTabActivity main = openMine("13900060006");
		main.findViewById(R.id.mine_signout).performClick();
		// Signing out waits on a request, so the test waits for storage to report signed out.
		waitUntil(() -> !new MemberStorageUtil(main).isLogin());
		assertEquals("", new MemberStorageUtil(main).getMemberId());
		ShadowActivity.IntentForResult sign = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(UserSignActivity.class.getName(), sign.intent.getComponent().getClassName());
		backFrom(main, sign);
		// Leaving sign-in without signing in goes back to the 购菜 tab, not 我的.
		assertEquals("购菜", ((FragmentTabHost) main.findViewById(R.id.tabhost)).getCurrentTabTag());
	}

	/** The screen started for a result is left: its result (none) comes back and the main screen resumes. */
	static void backFrom(MainFragmentTabActivity main, ShadowActivity.IntentForResult started) {
		Instrumentation inst = InstrumentationRegistry.getInstrumentation();
		// The main screen is paused, sent a cancelled result and resumed, in that order, so its
		// result handling runs before onResume.
		inst.callActivityOnPause(main);
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		inst.callActivityOnResume(main);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signingInAgainAfterSignOutKeepsMineWithTheNewMember() throws Exception {
		MainFragmentTabActivity main = openMine("13900060007");
		main.findViewById(R.id.mine_signout).performClick();
		waitUntil(() -> !new MemberStorageUtil(main).isLogin());
		ShadowActivity.IntentForResult sign = shadowOf(main).getNextStartedActivityForResult();
		signIn("13900060008");
		backFrom(main, sign);
		// Signing in as another member while away keeps 我的 selected, and the tab shows the new
		// member's phone.
		assertEquals("我的", ((FragmentTabHost) main.findViewById(R.id.tabhost)).getCurrentTabTag());
		assertEquals("13900060008", text(main, R.id.mine_name));
		assertEquals("139****0008", text(main, R.id.mine_phone_bind));
	}

	@Test
	public void failedRequestsLeaveNicknamePasswordAndSignInAsTheyWere() throws Exception {
		MainFragmentTabActivity main = openMine("13900060009");
		// Pointing xiaocai.server at port 1 on the local host makes the app's requests fail.
		System.setProperty("xiaocai.server", "http://127.0.0.1:1");
		String loadError = main.getString(R.string.load_error);
		main.findViewById(R.id.mine_name_layout).performClick();
		MinemodifyNicknameActivity nick = Robolectric.buildActivity(MinemodifyNicknameActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		((TextView) nick.findViewById(R.id.modify_nickname)).setText("小菜迷");
		// Reset so the wait below sees only the toast from this click.
		ShadowToast.reset();
		nick.findViewById(R.id.modify_nickname_btn).performClick();
		waitUntil(() -> loadError.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(nick.isFinishing());
		// A failed save leaves the stored name unchanged.
		assertEquals("", new MemberStorageUtil(main).getMemberName());

		main.findViewById(R.id.mine_password_layout).performClick();
		UserFindStepThreeActivity pw = next(main, UserFindStepThreeActivity.class);
		((TextView) pw.findViewById(R.id.user_find_new_password)).setText("abc123");
		((TextView) pw.findViewById(R.id.user_find_password_confirm)).setText("abc123");
		ShadowToast.reset();
		pw.findViewById(R.id.user_find_submit_btn).performClick();
		waitUntil(() -> loadError.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pw.isFinishing());

		ShadowToast.reset();
		main.findViewById(R.id.mine_signout).performClick();
		waitUntil(() -> loadError.equals(ShadowToast.getTextOfLatestToast()));
		// A failed sign-out keeps the member signed in.
		assertTrue(new MemberStorageUtil(main).isLogin());

		// The server is restored before checking that the failed change left the old password in
		// place.
		System.setProperty("xiaocai.server", server.getBaseUrl());
		assertFalse(login("13900060009", "abc123"));
	}
}
