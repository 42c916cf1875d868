/*
 * Builds the main screen as three bottom tabs on a FragmentTabHost, driven by parallel arrays of
 * fragment classes, icons and titles that share indexes. When the second or third tab is chosen
 * without a stored token, it remembers that tab, switches back to the previous one and opens the
 * sign-in screen. onResume then moves to the remembered tab if a token exists. A static instance
 * lets other screens switch tabs, and Back must be pressed twice within mWaitTime to close all
 * activities.
 */
package com.ixvitro.xiaocai.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateFragmentActivity;
import com.ixvitro.xiaocai.activity.user.UserSignActivity;
import com.ixvitro.xiaocai.custom.FragmentTabHost;
import com.ixvitro.xiaocai.db.SearchDB;
import com.ixvitro.xiaocai.fragment.main.MainFragment;
import com.ixvitro.xiaocai.fragment.mine.MineFragment;
import com.ixvitro.xiaocai.fragment.order.OrderTabListFragment;
import com.ixvitro.xiaocai.manager.ActivityManager;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;

/**
 * 主界面
 */
@ContentView(R.layout.main_tab_fragment)
public class MainFragmentTabActivity extends AbstractTemplateFragmentActivity {
	@ViewInject(R.id.tabhost)
	private FragmentTabHost mTabHost;
	/**
	 * Index i in each of these four arrays describes tab i, and titleArray[i] also serves as that
	 * tab's tag.
	 */
	private Class fragmentArray[] = {MainFragment.class, OrderTabListFragment.class, MineFragment.class};
	private int iconSelectedArray[] = {R.drawable.icon_tab_main, R.drawable.icon_tab_order_form,R.drawable.icon_tab_mine};
	private int iconArray[] = {R.drawable.icon_tab_main_unselected, R.drawable.icon_tab_order_form_unselected, R.drawable.icon_tab_mine_unselected};
	private String titleArray[] = {"购菜","订单","我的"};
	@ResInject(id=R.color.color_green_main, type=ResType.Color)
	private int greenColor;
	@ResInject(id=R.color.color_text_light_gray, type=ResType.Color)
	private int grayColor;
	@ResInject(id=R.color.color_white, type=ResType.Color)
	private int whitecolor;

	private boolean mIsDoubleBack = false;
	/**
	 * This is the double-back window in milliseconds. mTouchTime holds the time of the last press
	 * that showed the toast.
	 */
	private long mWaitTime = 3000;
	private long mTouchTime = 0;
	// 上次点击的tab名称
	public String lastTabTag;	                             
	// 当前点击的tab名称
	public String curTabTag;
	// 用户签到成功后的tab名称
	public String signSuccessTabTag;					
	/**
	 * instance is set in onCreate and cleared in onDestroy, so getInstance returns null when no
	 * main screen exists.
	 */
	private static MainFragmentTabActivity instance;
	
	public static MainFragmentTabActivity getInstance() {
        return instance;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		// Injection runs before setupTabView because the tab host and the three colours used there
		// are injected fields.
		ViewUtils.inject(this);
		setupTabView();
		mTabHost.setOnTabChangedListener(tabListener);
		UmengUpdateAgent.setUpdateOnlyWifi(false);                                          // 非Wi-Fi网络下也进行更新提醒
		UmengUpdateAgent.update(this);
		super.onCreate(savedInstanceState);
	}
	
	private TabHost.OnTabChangeListener tabListener = new TabHost.OnTabChangeListener() {
		
		@Override
		public void onTabChanged(String tabId) {
			curTabTag = tabId;
			// Tabs 1 and 2 need a login, and an empty token counts as not signed in.
			if (tabId.equals(titleArray[1]) || tabId.equals(titleArray[2])) {// 需要判断登录信息的两个TAB
				if (new MemberStorageUtil(getApplicationContext()).getToken().equals("")) {
					noLoginProcess();
					// Returning here skips the recolouring and leaves lastTabTag on the tab to
					// return to.
					return;
				}
			}
			int total = fragmentArray.length;
			for (int i = 0; i < total; i++) {
				// Each indicator is read as child 0 for the icon and child 1 for the text, which
				// depends on the child order in tab_bottom_nav.
				LinearLayout linearLayout = (LinearLayout) mTabHost.getTabWidget().getChildAt(i);
				ImageView imageIcon = (ImageView) linearLayout.getChildAt(0);
				TextView textIcon = (TextView) linearLayout.getChildAt(1);
				if (tabId.equals(titleArray[i])) {
					imageIcon.setImageResource(iconSelectedArray[i]);
					textIcon.setTextColor(greenColor);
				}
				else {
					imageIcon.setImageResource(iconArray[i]);
					textIcon.setTextColor(grayColor);
				}
			}
			lastTabTag = tabId;
		}
	};
	
	/**
	 * 点击订单或者我时，用户未签到时的处理
	 */
	private void noLoginProcess() {
		signSuccessTabTag = curTabTag;
		// Switching back calls onTabChanged again with the old tag. For example, going from tab 0
		// to tab 2 without a token stores tab 2's tag, returns to tab 0, recolours tab 0 as
		// selected, and sets both tags back to tab 0's title.
		mTabHost.setCurrentTabByTag(lastTabTag);
		Intent signIntent = new Intent(this,UserSignActivity.class);
		startActivityForResult(signIntent, 0);
	}
	
	private void setupTabView() {
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null); /* 去除分割线 */

		int total = fragmentArray.length;
		for (int i = 0; i < total; i++) {
			TabHost.TabSpec spec = mTabHost.newTabSpec(titleArray[i]).setIndicator(getTabItemView(i));
			mTabHost.addTab(spec, fragmentArray[i], null);
			// Each indicator gets a white background as it is added.
			mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(whitecolor);
		}
		// Both tags start on the first tab, which getTabItemView also draws as selected.
		lastTabTag = titleArray[0];
		curTabTag = titleArray[0];
	}
	
	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_bottom_nav, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
		imageView.setImageResource(iconArray[index]);

		TextView textViewg = (TextView) view.findViewById(R.id.tv_icon);
		textViewg.setText(titleArray[index]);
		textViewg.setTextColor(grayColor);
		if (index == 0) {
			imageView.setImageResource(iconSelectedArray[index]);
			textViewg.setTextColor(greenColor);
		}
		return view;
	}

	/**
	 * This goes through the tab listener, so the login check also applies to tabs chosen from
	 * other screens.
	 */
	public void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
	}
	
	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
	
	public void jumpMainPage() {
		mTabHost.setCurrentTabByTag(titleArray[0]);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// signSuccessTabTag is set only by noLoginProcess. It is cleared whether or not sign-in
		// succeeded, so a cancelled sign-in leaves the user on the previous tab.
		if (signSuccessTabTag != null) {// 之前tab界面有进行登录操作
			// 查看是否有签到成功
			if (!(new MemberStorageUtil(getApplicationContext()).getToken().equals(""))) {
				// This switch runs the tab listener again, which now finds a token and lights the
				// tab.
				mTabHost.setCurrentTabByTag(signSuccessTabTag);
			}
			signSuccessTabTag = null;
		}
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override  
    public void onBackPressed() {  
		Log.e("--------onBackPressed", "onBackPressed");
		SearchDB searchDB =new SearchDB(getApplicationContext());
        // Old search history is deleted on every Back press, including the one that only shows the
        // toast.
        searchDB.deleteOldHistoricalSearch();
        long currentTime = System.currentTimeMillis();
        // For example, the first press finds a difference far above 3000, so it shows the toast
        // and stores the time. A second press 1200 ms later is under 3000 and closes all
        // activities, while a press after 3000 ms shows the toast again.
        if ((currentTime - mTouchTime) >= mWaitTime) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mTouchTime = currentTime;
        } else {
        		 ActivityManager.getScreenManager().removeAllActivity();
        }  
    } 
}
