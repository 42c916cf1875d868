package com.ixvitro.xiaocai;

import static com.ixvitro.xiaocai.MineTest.dialogText;
import static com.ixvitro.xiaocai.MineTest.openMine;
import static com.ixvitro.xiaocai.MineTest.returnResult;
import static com.ixvitro.xiaocai.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.ixvitro.xiaocai.activity.mine.MineAddressAddOrEditActivity;
import com.ixvitro.xiaocai.activity.mine.MineAddressAddPCAActivity;
import com.ixvitro.xiaocai.activity.mine.MineAddressAddStreetActivity;
import com.ixvitro.xiaocai.activity.mine.MineAddressListForDetailActivity;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.member.AddressListBodyJsonInfo;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;

import java.util.List;

/**
 * The address book reached from 我的: the list with delete and default, adding and editing an address.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopTestBase {

	/** The member's addresses on the server, through the app's own call. */
	static List<AddressListBodyJsonInfo> serverAddresses() throws Exception {
		final Object[] list = {null};
		new MemberNetworkUtil(RuntimeEnvironment.getApplication()).getAddressList(
				new MemberStorageUtil(RuntimeEnvironment.getApplication()).getMemberId(), false, new XiaocaiRequestCallBack() {
					public void onSuccess(Object o) {
						list[0] = o;
					}

					public void onFail(Object o) {
					}
				});
		waitUntil(() -> list[0] != null);
		return (List<AddressListBodyJsonInfo>) list[0];
	}

	static void addOnServer(String person, String street, String detail) throws Exception {
		final boolean[] done = {false};
		new MemberNetworkUtil(RuntimeEnvironment.getApplication()).addOrUpdateAddress(
				new MemberStorageUtil(RuntimeEnvironment.getApplication()).getMemberId(), null, person, "13900060199",
				"杭州市", "上城区", street, "330100", "330102", "330102001", detail, "", false, new XiaocaiRequestCallBack() {
					public void onSuccess(Object o) {
						done[0] = true;
					}

					public void onFail(Object o) {
					}
				});
		waitUntil(() -> done[0]);
	}

	/** Opens the address book from the 我的 tab and waits for its list. */
	static MineAddressListForDetailActivity openAddresses(MainFragmentTabActivity main, int count) throws Exception {
		main.findViewById(R.id.mine_addresses_layout).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		MineAddressListForDetailActivity book = Robolectric.buildActivity(MineAddressListForDetailActivity.class,
				started.intent).setup().get();
		final ListView list = (ListView) book.findViewById(R.id.address_list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return book;
	}

	static void longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	@Test
	public void addressBookListsDeletesSetsDefaultAndOpensForEditing() throws Exception {
		signIn("13900060101");
		addOnServer("张三", "清波街道", "1号");
		addOnServer("李四", "湖滨街道", "2号");
		MainFragmentTabActivity main = openMine("13900060101");
		assertEquals("2个", text(main, R.id.mine_address_no));
		MineAddressListForDetailActivity book = openAddresses(main, 2);
		ListView list = (ListView) book.findViewById(R.id.address_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三  13900060199", ((TextView) row.findViewById(R.id.item_name_phone)).getText().toString());
		assertEquals("杭州市上城区清波街道1号", ((TextView) row.findViewById(R.id.item_address)).getText().toString());
		assertEquals(R.drawable.icon_addr_green, mark(list, 0));
		assertEquals(R.drawable.icon_addr_gray, mark(list, 1));

		longPress(list, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_set_default).performClick();
		waitUntil(() -> mark(list, 1) == R.drawable.icon_addr_green);
		assertEquals(R.drawable.icon_addr_gray, mark(list, 0));
		assertEquals("0", serverAddresses().get(0).getDefaultFlag());
		assertEquals("1", serverAddresses().get(1).getDefaultFlag());

		longPress(list, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("李四", serverAddresses().get(0).getContactMan());
		assertEquals(1, serverAddresses().size());
		assertTrue(text(main, R.id.mine_address_no).startsWith("1"));

		list.performItemClick(null, 0, 0);
		MineAddressAddOrEditActivity edit = next(book, MineAddressAddOrEditActivity.class);
		assertEquals(edit.getString(R.string.title_mine_address_edit), text(edit, R.id.title_tv));
		assertEquals("李四", text(edit, R.id.address_person));
		assertEquals("浙江省杭州市上城区", text(edit, R.id.address_province));
		type(edit, R.id.address_detail, "3号");
		click(edit, R.id.address_add_btn);
		waitUntil(edit::isFinishing);
		assertEquals("3号", serverAddresses().get(0).getDetail());
		assertEquals(1, serverAddresses().size());
		assertEquals("1", new MemberStorageUtil(main).getAddressNum());

		click(book, R.id.address_list_add);
		edit = next(book, MineAddressAddOrEditActivity.class);
		assertEquals("", text(edit, R.id.address_person));
	}

	static int mark(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return shadowOf(((ImageView) row.findViewById(R.id.item_locate_image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void newAddressAsksForEachFieldPicksRegionAndStreetAndRaisesTheCount() throws Exception {
		MainFragmentTabActivity main = openMine("13900060102");
		MineAddressListForDetailActivity book = openAddresses(main, 0);
		click(book, R.id.address_list_add);
		MineAddressAddOrEditActivity add = next(book, MineAddressAddOrEditActivity.class);
		click(add, R.id.address_add_btn);
		assertEquals(add.getString(R.string.toast_mine_address_person), dialogText());
		type(add, R.id.address_person, "王五");
		click(add, R.id.address_add_btn);
		assertEquals(add.getString(R.string.toast_user_no_account), dialogText());
		type(add, R.id.address_phone, "13900060102");
		click(add, R.id.address_add_btn);
		assertEquals(add.getString(R.string.toast_mine_address_province), dialogText());
		click(add, R.id.address_choose_street_layout);
		assertEquals(add.getString(R.string.toast_mine_address_street_before), ShadowToast.getTextOfLatestToast());

		// city, then area; back goes one step back
		click(add, R.id.address_choose_province_layout);
		ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
		MineAddressAddPCAActivity pca = Robolectric.buildActivity(MineAddressAddPCAActivity.class, started.intent).setup().get();
		pick(pca, "1", "杭州市");
		assertEquals("杭州市", ((TextView) step(pca, "2").findViewById(R.id.head_text)).getText().toString());
		click(pca, R.id.left_iv);
		shadowOf(pca.getMainLooper()).idle();
		assertFalse(pca.isFinishing());
		assertTrue(step(pca, "1").isShown());
		pick(pca, "1", "宁波市");
		pick(pca, "2", "鄞州区");
		returnResult(add, started, pca);
		assertEquals("浙江省宁波市鄞州区", text(add, R.id.address_province));
		click(add, R.id.address_choose_street_layout);
		started = shadowOf(add).getNextStartedActivityForResult();
		MineAddressAddStreetActivity street = Robolectric.buildActivity(MineAddressAddStreetActivity.class, started.intent)
				.setup().get();
		pickIn(street.findViewById(android.R.id.content), "中河街道");
		returnResult(add, started, street);
		assertEquals("中河街道", text(add, R.id.address_street));
		// another area: the street picked for the old one is cleared
		click(add, R.id.address_choose_province_layout);
		started = shadowOf(add).getNextStartedActivityForResult();
		pca = Robolectric.buildActivity(MineAddressAddPCAActivity.class, started.intent).setup().get();
		pick(pca, "1", "宁波市");
		pick(pca, "2", "海曙区");
		returnResult(add, started, pca);
		assertEquals("浙江省宁波市海曙区", text(add, R.id.address_province));
		assertEquals("", text(add, R.id.address_street));

		click(add, R.id.address_add_btn);
		assertEquals(add.getString(R.string.toast_mine_address_street), dialogText());
		click(add, R.id.address_choose_street_layout);
		started = shadowOf(add).getNextStartedActivityForResult();
		street = Robolectric.buildActivity(MineAddressAddStreetActivity.class, started.intent).setup().get();
		pickIn(street.findViewById(android.R.id.content), "鼓楼街道");
		returnResult(add, started, street);
		assertEquals("鼓楼街道", text(add, R.id.address_street));

		click(add, R.id.address_add_btn);
		assertEquals(add.getString(R.string.toast_mine_address_detail), dialogText());
		type(add, R.id.address_detail, "8号");
		click(add, R.id.address_add_btn);
		waitUntil(add::isFinishing);
		AddressListBodyJsonInfo a = serverAddresses().get(0);
		assertEquals("王五 13900060102 330200宁波市 330203海曙区 330203002鼓楼街道 8号", a.getContactMan() + " " + a.getPhoneNum()
				+ " " + a.getCityCode() + a.getCityName() + " " + a.getAreaCode() + a.getAreaName() + " " + a.getStreetCode()
				+ a.getStreetName() + " " + a.getDetail());
		assertTrue(text(main, R.id.mine_address_no).startsWith("1"));
		// back on the address book, it reloads
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(book);
		ListView list = (ListView) book.findViewById(R.id.address_list);
		waitUntil(() -> list.getAdapter().getCount() == 1);
	}

	static View step(MineAddressAddPCAActivity pca, String tag) {
		return pca.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	static void pick(MineAddressAddPCAActivity pca, String tag, String name) throws Exception {
		shadowOf(pca.getMainLooper()).idle();
		pickIn(step(pca, tag), name);
	}

	/** Waits for the region list inside {@code root} and taps the row named {@code name}. */
	static void pickIn(View root, String name) throws Exception {
		final ListView list = (ListView) root.findViewById(R.id.common_list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.address_list_item_name)).getText().toString())) {
				list.performItemClick(row, i, i);
				shadowOf(list.getContext().getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	@Test
	public void refusedChangesAndBackingOutLeaveTheAddressBookAsItWas() throws Exception {
		signIn("13900060103");
		addOnServer("张三", "清波街道", "1号");
		addOnServer("李四", "湖滨街道", "2号");
		MainFragmentTabActivity main = openMine("13900060103");
		MineAddressListForDetailActivity book = openAddresses(main, 2);
		ListView list = (ListView) book.findViewById(R.id.address_list);
		// the second address is gone on the server (deleted elsewhere): both changes are refused
		final boolean[] gone = {false};
		new MemberNetworkUtil(book).deleteAddress(serverAddresses().get(1).getId(), false, new XiaocaiRequestCallBack() {
			public void onSuccess(Object o) {
				gone[0] = true;
			}

			public void onFail(Object o) {
			}
		});
		waitUntil(() -> gone[0]);
		for (int action : new int[] {R.id.dialog_set_default, R.id.dialog_delete}) {
			longPress(list, 1);
			ShadowDialog.getLatestDialog().findViewById(action).performClick();
			final Dialog progress = ShadowDialog.getLatestDialog();
			waitUntil(() -> !progress.isShowing());
		}
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(R.drawable.icon_addr_green, mark(list, 0));
		assertEquals(R.drawable.icon_addr_gray, mark(list, 1));
		assertEquals("2个", text(main, R.id.mine_address_no));
		assertEquals("2", new MemberStorageUtil(main).getAddressNum());

		// back on the first step of the region pick closes it without a choice
		click(book, R.id.address_list_add);
		MineAddressAddOrEditActivity add = next(book, MineAddressAddOrEditActivity.class);
		click(add, R.id.address_choose_province_layout);
		ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
		MineAddressAddPCAActivity pca = Robolectric.buildActivity(MineAddressAddPCAActivity.class, started.intent).setup().get();
		click(pca, R.id.left_iv);
		returnResult(add, started, pca);
		assertEquals("", text(add, R.id.address_province));
		click(add, R.id.address_choose_street_layout);
		assertEquals(add.getString(R.string.toast_mine_address_street_before), ShadowToast.getTextOfLatestToast());
	}
}
