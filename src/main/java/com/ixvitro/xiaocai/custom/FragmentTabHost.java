/*
 * A TabHost that puts each tab's fragment into one container and switches tabs by hiding the old
 * fragment and showing the new one, so fragments are kept rather than replaced. Callers call setup
 * first and then addTab for each tab; a tab's fragment is created and added only when that tab is
 * first shown. lastTab is the tab whose fragment is showing. On attach the class takes up the
 * fragments that the FragmentManager restored, and tab changes made while attached go through
 * doTabChanged in one transaction.
 */
package com.ixvitro.xiaocai.custom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 用 hide/show 切换 fragment 的 TabHost（被隐藏的 fragment 会收到 onHiddenChanged）
 * 
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	private TabHost.OnTabChangeListener onTabChangeListener;
	private TabInfo lastTab;
	private boolean attached;

	private static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers itself through super, so the overridden setOnTabChangedListener stores the
		// caller's listener without replacing this one.
		super.setOnTabChangedListener(this);
	}

	/**
	 * @param containerId 放置 fragment 的 FrameLayout 的 id（在 Activity 的布局中）
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
	}

	/**
	 * 添加标签；fragment 在第一次显示时才创建
	 */
	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The content TabHost sees for each tab is an empty view; what the user sees is the
		// fragment in the container.
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(context);
			}
		});
		tabs.add(new TabInfo(tabSpec.getTag(), clss, args));
		addTab(tabSpec);
	}

	@Override
	public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
		onTabChangeListener = l;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		// Activity 重建后 FragmentManager 已恢复了各标签的 fragment：非当前的先隐藏
		String currentTag = getCurrentTabTag();
		FragmentTransaction ft = null;
		// Cleared so that doTabChanged below shows the current tab even if that tab was showing
		// before detach.
		lastTab = null;
		for (TabInfo tab : tabs) {
			tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.tag.equals(currentTag) && !tab.fragment.isHidden()) {
				if (ft == null) {
					ft = fragmentManager.beginTransaction();
				}
				ft.hide(tab.fragment);
			}
		}
		ft = doTabChanged(currentTag, ft);
		if (ft != null) {
			ft.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		// 监听器可能再次切换标签（如未登录时切回），所以先通知，再显示最终的当前标签
		if (onTabChangeListener != null) {
			onTabChangeListener.onTabChanged(tabId);
		}
		if (attached) {
			FragmentTransaction ft = doTabChanged(getCurrentTabTag(), null);
			if (ft != null) {
				ft.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Finds the tab by tag, and the last match wins if tags repeat. An unknown tag, or the tab
	 * already showing, returns ft unchanged, which may be null. Otherwise it hides lastTab's
	 * fragment, shows the new tab's fragment or creates and adds it, and records the new tab as
	 * lastTab.
	 */
	private FragmentTransaction doTabChanged(String tag, FragmentTransaction ft) {
		TabInfo newTab = null;
		for (TabInfo tab : tabs) {
			if (tab.tag.equals(tag)) {
				newTab = tab;
			}
		}
		if (newTab == null || newTab == lastTab) {
			return ft;
		}
		if (ft == null) {
			ft = fragmentManager.beginTransaction();
		}
		if (lastTab != null && lastTab.fragment != null) {
			ft.hide(lastTab.fragment);
		}
		if (newTab.fragment == null) {
			newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
			ft.add(containerId, newTab.fragment, newTab.tag);
		} else {
			ft.show(newTab.fragment);
		}
		lastTab = newTab;
		return ft;
	}
}
