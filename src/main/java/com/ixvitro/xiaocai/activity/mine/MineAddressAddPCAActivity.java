/*
 * Runs a two-step picker, city first and then area, inside one frame. Each step is a
 * MineAddressAddFragment tagged with its step number. A fragment reports a tap through selectItem,
 * which either advances to the next step or, at the last step, returns the city and area names and
 * codes and finishes. The back arrow removes the current step's fragment and re-shows the previous
 * one. currentPostion is the shared state that setSelectedFragment reads to decide which fragment
 * to hide.
 */
package com.ixvitro.xiaocai.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateFragmentActivity;
import com.ixvitro.xiaocai.custominterface.AddressSteptListener;
import com.ixvitro.xiaocai.data.member.GetCityListBodyJsonInfo;
import com.ixvitro.xiaocai.fragment.mine.MineAddressAddFragment;

/**
 * 地址-省市县(区)
 * 
 */
@ContentView(R.layout.activity_mine_address_add_list)
public class MineAddressAddPCAActivity extends AbstractTemplateFragmentActivity implements AddressSteptListener {
	/** 头部 */
	@ViewInject(R.id.left_iv)
	private ImageView mBack;
	@ViewInject(R.id.title_tv)
	private TextView mTitle;
	@ViewInject(R.id.head_text)
	private TextView headView;
	/** 列表 */
	@ViewInject(R.id.common_list)
	private ListView listView;

	/** 总步数 **/
	private static final int ALL_COUNT = 2;
	/** 当前步数 */
	private int currentPostion = 1;
	
	/**
	 * Choices collected across the steps and returned together once the final step is chosen.
	 */
	private String sCity;
	private String sCityCode;
	private String sArea;
	private String sAreaCode;
	
	/**
	 * Result code that the caller checks. It equals ALL_COUNT, so it is 2.
	 */
	public static int RESULT_CODE = ALL_COUNT;

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		mTitle.setText(getTitle());

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// At the first step there is nothing earlier to show, so back closes the picker
				// without a result.
				if (currentPostion > 1) {
					int forePosition = currentPostion - 1;
					if (fragmentManager == null) {
						fragmentManager = getSupportFragmentManager();
					}
					// The fragment for the current step is found by its tag, which is the step
					// number as a string.
					Fragment fromFragment = fragmentManager
							.findFragmentByTag(String.valueOf(currentPostion));
					FragmentTransaction beginTransaction = fragmentManager
							.beginTransaction();
					beginTransaction.remove(fromFragment);
					beginTransaction.commit();

					// Returning to step 1 clears the stored city, because a different one may be
					// picked next.
					if (forePosition == 1) {
						sCity = "";
						sCityCode = "";
					} else if (forePosition == ALL_COUNT) {
						sArea = "";
						sAreaCode = "";
					}
					// currentPostion is updated only after this call, because setSelectedFragment
					// uses the old value to find the fragment to hide.
					setSelectedFragment(forePosition, null);
					currentPostion = forePosition;
				} else {
					finish();
				}
			}
		});
		// On the first call the requested step equals currentPostion, so the fragment goes in with
		// replace and no data.
		setSelectedFragment(currentPostion, null);
	}

	@Override
	public void selectItem(GetCityListBodyJsonInfo item) {
		// For example, at step 1 a tapped city is stored and step 2 is built with that city as its
		// data. At step 2 a tapped area finishes the picker.
		int nextPosition = currentPostion + 1;
		if (currentPostion == 1) {
			sCity = item.getCityName();
			sCityCode = item.getCityCode();
		}
		if (currentPostion < ALL_COUNT) {
			setSelectedFragment(nextPosition, item);
			currentPostion = nextPosition;
		} else {
			sArea = item.getCityName();
			sAreaCode = item.getCityCode();
			// The result is placed on the launching intent and carries the chosen area item as
			// "areaData", which the form then passes to the street picker.
			setResult(RESULT_CODE, getIntent()
					.putExtra("cityName", sCity)
					.putExtra("cityCode", sCityCode)
					.putExtra("areaName", sArea)
					.putExtra("areaCode", sAreaCode)
					.putExtra("areaData", item));
			finish();
		}
	}

	public void setSelectedFragment(int selectPosition, GetCityListBodyJsonInfo data) {
		String toFragmentTag = String.valueOf(selectPosition);
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		Fragment toFragment = fragmentManager.findFragmentByTag(toFragmentTag);
		// A fragment is created only when its tag is missing. Its step number and the item chosen
		// in the previous step go in as "position" and "data".
		if (toFragment == null) {
			try {
				toFragment = new MineAddressAddFragment();
				Bundle args = new Bundle();
				args.putInt("position", selectPosition);
				args.putSerializable("data", data);
				toFragment.setArguments(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (toFragment != null) {
			// Equal positions mean the first show, so the fragment replaces whatever is in the
			// frame.
			if (selectPosition == currentPostion) {
				FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
				beginTransaction.replace(R.id.address_add_frame, toFragment, toFragmentTag);	
				beginTransaction.commit();
			} else {
				// Moving between steps hides the current fragment rather than removing it. The
				// earlier step's fragment can therefore be shown again when the user goes back.
				Fragment fromFragment = fragmentManager.findFragmentByTag(String.valueOf(currentPostion));
				FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
				if (null != fromFragment) {
					beginTransaction.hide(fromFragment);
				}
				if (toFragment.isAdded()) {
					beginTransaction.show(toFragment);
				} else {
					beginTransaction.add(R.id.address_add_frame, toFragment,
							toFragmentTag);
				}
				beginTransaction.commit();
			}
		}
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
