/*
 * Drives the search screen opened from the main screen against the shop server. Each search puts
 * its results in a fragment tagged with the keyword. The helpers wait for that fragment to be
 * shown with goods in its grid. History is read both from the on-screen list and from SearchDB,
 * and one test leaves the main screen with back to check how the stored history is trimmed.
 */
package com.ixvitro.xiaocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.ixvitro.xiaocai.activity.goods.SearchFragmentActivity;
import com.ixvitro.xiaocai.activity.main.MainFragmentTabActivity;
import com.ixvitro.xiaocai.db.SearchDB;

/**
 * Search, its results and its history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ShopTestBase {

	/**
	 * Taps the main screen's search box and starts the search screen it asked for.
	 */
	static SearchFragmentActivity openSearch(MainFragmentTabActivity main) {
		main.findViewById(R.id.main_search).performClick();
		return next(main, SearchFragmentActivity.class);
	}

	/** Types the keyword and taps 搜索; returns the goods the shown results grid holds. */
	static GridView search(final SearchFragmentActivity s, final String key) throws Exception {
		((TextView) s.findViewById(R.id.search_et)).setText(key);
		s.findViewById(R.id.search_tv).performClick();
		return results(s, key);
	}

	static GridView results(final SearchFragmentActivity s, final String key) throws Exception {
		// Waits until the keyword's fragment is added, visible and shows at least one name, so a
		// keyword matching nothing times out.
		waitUntil(() -> {
			Fragment f = s.getSupportFragmentManager().findFragmentByTag(key);
			return f != null && f.isVisible() && !BrowseTest.names((GridView) f.getView().findViewById(R.id.load_more_grid_view)).isEmpty();
		});
		return (GridView) s.getSupportFragmentManager().findFragmentByTag(key).getView().findViewById(R.id.load_more_grid_view);
	}

	static ListView history(SearchFragmentActivity s) {
		// Tapping the clear icon empties the keyword field and shows the history list, as the test
		// checks.
		s.findViewById(R.id.search_clear_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) s.findViewById(R.id.historical_search_list);
	}

	@Test
	public void searchShowsMatchingGoodsAndKeepsAHistoryLatestFirstThatSearchesAgainAndClears() throws Exception {
		SearchFragmentActivity s = openSearch(openMain());
		// With an empty keyword the tap only toasts.
		s.findViewById(R.id.search_tv).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		assertEquals("小白菜\n大白菜\n", BrowseTest.names(search(s, "白菜")));
		ListView list = history(s);
		assertTrue(list.isShown());
		assertEquals("", ((TextView) s.findViewById(R.id.search_et)).getText().toString());
		assertEquals("苹果\n", BrowseTest.names(search(s, "苹果")));
		list = history(s);
		// Latest first: 苹果, searched last, leads.
		assertTrue(visibleTexts(list).startsWith("苹果\n白菜\n"));

		// Tapping row 1 (白菜) searches it again and moves it to the top.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("小白菜\n大白菜\n", BrowseTest.names(results(s, "白菜")));
		list = history(s);
		assertTrue(visibleTexts(list).startsWith("白菜\n苹果\n"));

		s.findViewById(R.id.empty_historical_search_tv).performClick();
		assertFalse(list.isShown());
		assertTrue(new SearchDB(s).getHistoricalSearchKeyList().isEmpty());
	}

	@Test
	public void leavingTheMainScreenWithBackTrimsTheHistoryToItsLimit() throws Exception {
		MainFragmentTabActivity main = openMain();
		SearchFragmentActivity s = openSearch(main);
		String[] keys = {"小白菜", "大白菜", "菠菜", "生菜", "油麦菜", "空心菜", "芹菜", "韭菜", "茼蒿", "青菜", "苋菜"};
		for (String key : keys) {
			search(s, key);
		}
		// All eleven keywords are still stored after searching. The trim comes only when back
		// leaves the main screen, and it drops the oldest, 小白菜.
		s.finish();
		SearchDB db = new SearchDB(main);
		assertTrue(db.isExisted("小白菜"));
		main.onBackPressed();
		assertFalse(db.isExisted("小白菜"));
		assertTrue(db.isExisted("大白菜"));
		assertEquals(SearchDB.LIMIT, db.getHistoricalSearchKeyList().size());
	}

	@Test
	public void searchingAnEarlierKeywordAgainShowsItsResultsAlone() throws Exception {
		SearchFragmentActivity s = openSearch(openMain());
		search(s, "白菜");
		search(s, "苹果");
		assertEquals("小白菜\n大白菜\n", BrowseTest.names(search(s, "白菜")));
		// The 苹果 fragment is still found by its tag but is hidden.
		assertFalse(s.getSupportFragmentManager().findFragmentByTag("苹果").isVisible());
	}

	@Test
	public void aSearchThatFailsSaysSoOnItsResults() throws Exception {
		SearchFragmentActivity s = openSearch(openMain());
		// With no shop server at port 1, the search request fails.
		System.setProperty("xiaocai.server", "http://127.0.0.1:1");
		((TextView) s.findViewById(R.id.search_et)).setText("苹果");
		s.findViewById(R.id.search_tv).performClick();
		// Idling first lets the 苹果 fragment be added before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment results = s.getSupportFragmentManager().findFragmentByTag("苹果");
		waitUntil(() -> visibleTexts(results.getView()).contains("请求失败"));
	}
}
