package com.ixvitro.xiaocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixvitro.xiaocai.activity.main.MainFragmentTabActivity;

/**
 * The start: splash, the guide on a first run, the main screen with its three tabs, and leaving with two backs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ShopTestBase {

	@Test
	public void firstRunGuideLeadsToMainTabsAndTwoBacksCloseTheApp() {
		MainFragmentTabActivity main = openMain();
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		assertEquals(3, tabs.getTabCount());
		String[] titles = {"购菜", "订单", "我的"};
		// Tab order 购菜, 订单, 我的; SignInTest relies on index 1 being the orders tab.
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_icon)).getText());
		}
		// The first back must leave the app open; only the second finishes it.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
