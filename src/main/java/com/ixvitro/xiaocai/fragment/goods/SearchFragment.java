/*
 * Lets the user search goods by keyword. A typed or picked keyword is saved to SearchDB, then a
 * MainShoppingSmallTypeListFragment built with a "queryValue" argument is shown over a
 * HistoricalSearchListFragment in the R.id.main_fram container. Both screens are added through the
 * activity's fragment manager, and each result fragment is tagged with its keyword, so repeating a
 * keyword re-shows the earlier result instead of building a new one. Clearing the box hides every
 * result fragment and brings the refreshed history back.
 */
package com.ixvitro.xiaocai.fragment.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.db.SearchDB;
import com.ixvitro.xiaocai.fragment.main.MainShoppingSmallTypeListFragment;

import java.util.List;

/**
 * 搜索界面
 * 
 */
public class SearchFragment extends Fragment {

	private SearchDB searchDB;

	/**
	 * The hosting activity's manager, so the history and result fragments sit alongside the
	 * activity's other fragments; this matters for the count check in searchProscess.
	 */
	private FragmentManager fragmentManager;
	private String goodsFragmentTag = "goodsFragmentTag";
	/**
	 * The result fragment shown last; it is reassigned on every non-empty search.
	 */
	private MainShoppingSmallTypeListFragment goodsFragment;

	private HistoricalSearchListFragment hslFragment;

	@ViewInject(R.id.search_et)
	private EditText searchET;

	@ViewInject(R.id.search_tv)
	private TextView searchTV;

	@ViewInject(R.id.search_clear_iv)
	private ImageView searchClearIV;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);
		ViewUtils.inject(this, view);
		searchDB = new SearchDB(getActivity());

		if (fragmentManager == null) {
			fragmentManager = getActivity().getSupportFragmentManager();
		}
		// 重建（如旋转屏幕）时用恢复的历史记录Fragment，不再添加
		hslFragment = (HistoricalSearchListFragment) fragmentManager.findFragmentByTag("hslFragment");
		if (hslFragment == null) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			hslFragment = new HistoricalSearchListFragment();
			fragmentTransaction.add(R.id.main_fram, hslFragment, "hslFragment");
			fragmentTransaction.commitAllowingStateLoss();
		}
		// The listener is set each time the view is made, a restored fragment included, so picking
		// a history row fills the box and runs the same search as the button.
		hslFragment
				.setOnHistoricalSearchSelectedListener(new HistoricalSearchListFragment.OnHistoricalSearchSelectedListener() {
					@Override
					public void onHistoricalSearchSelected(String key) {
						searchET.setText(key);
						searchProscess();
					}
				});

		return view;
	}

	@OnClick({ R.id.search_tv })
	public void search(View v) {
		searchProscess();
	}

	private void searchProscess() {
		String key = searchET.getText().toString();
		// An empty box only shows a toast, and nothing is saved or shown; whitespace is not
		// trimmed, so a key of spaces passes.
		if (key.equals("")) {
			Toast.makeText(getActivity(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
		} else {
			InputMethodManager imm = (InputMethodManager) searchET
					.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before the screens switch.
			imm.hideSoftInputFromWindow(searchET.getWindowToken(), 0);
			FragmentTransaction fragmentTransaction;
			// The keyword is stored before the lookup, so a repeated search still goes through
			// insertHistoricalSearch again.
			searchDB.insertHistoricalSearch(key);
			goodsFragmentTag = key;
			if (fragmentManager.findFragmentByTag(goodsFragmentTag) == null) {
				List<Fragment> fragmentList = fragmentManager.getFragments();
				// When the manager holds more than five fragments of any kind, every result
				// fragment is removed in its own committed transaction before the new one is made.
				// For example, the history plus five results makes six, and all five results are
				// cleared.
				if (fragmentList.size() > 5) {
					fragmentTransaction = fragmentManager.beginTransaction();
					for (int i = 0; i < fragmentList.size(); i++) {
						if (fragmentList.get(i) instanceof MainShoppingSmallTypeListFragment)
							fragmentTransaction.remove(fragmentList.get(i));
					}
					fragmentTransaction.commitAllowingStateLoss();
				}
				try {
					goodsFragment = new MainShoppingSmallTypeListFragment();
					Bundle bundle = new Bundle();
					bundle.putString("queryValue", key);
					goodsFragment.setArguments(bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				goodsFragment = (MainShoppingSmallTypeListFragment) fragmentManager
						.findFragmentByTag(goodsFragmentTag);
			}
			// Stays null only if building the fragment threw; in that case nothing is shown.
			if (goodsFragment != null) {
				fragmentTransaction = fragmentManager.beginTransaction();
				if (hslFragment != null)
					fragmentTransaction.hide(hslFragment);
				// 之前搜索的结果可能还显示着（后添加的在上面），都隐藏
				for (Fragment f : fragmentManager.getFragments()) {
					if (f instanceof MainShoppingSmallTypeListFragment && f != goodsFragment)
						fragmentTransaction.hide(f);
				}
				// A new fragment is added under its keyword tag so that a later search for the
				// same key finds it; one that was found is only shown again.
				if (!goodsFragment.isAdded()) {
					fragmentTransaction.add(R.id.main_fram, goodsFragment,
							goodsFragmentTag);
				} else {
					fragmentTransaction.show(goodsFragment);
				}
				fragmentTransaction.commitAllowingStateLoss();
			}

		}
	}

	@OnClick({ R.id.search_clear_iv })
	public void searchClear(View v) {
		searchET.setText("");
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		List<Fragment> fragmentList = fragmentManager.getFragments();
		// Result fragments are hidden, not removed, so searching an earlier keyword can re-show
		// its screen.
		for (int i = 0; i < fragmentList.size(); i++) {
			if (fragmentList.get(i) instanceof MainShoppingSmallTypeListFragment)
				fragmentTransaction.hide(fragmentList.get(i));
		}
		// Relies on onCreateView having already set hslFragment.
		fragmentTransaction.show(hslFragment);
		fragmentTransaction.commitAllowingStateLoss();
		// Reloads the history list so that keywords saved since it was built appear.
		hslFragment.refresh();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking under this screen's name; each start is matched by onPageEnd in
		// onPause.
		MobclickAgent.onPageStart("SearchFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchFragment");
	}
}
