/*
 * Hosts the two order lists as tabs, ongoing orders at position 0 and recent orders at position 1,
 * as child fragments tagged "0" and "1". A tab tap marks the matching child of the tab layout as
 * selected, then shows its fragment, creating it on first use and hiding the previous one. When a
 * list fragment is first created, its refresh receiver is registered on the activity under one of
 * the two action strings here, so either list can ask the other to reload; both receivers are
 * unregistered in onDestroy.
 */
package com.ixvitro.xiaocai.fragment.order;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.util.UmengAnalyticsUtil;

/**
 * 订单列表
 */
public class OrderTabListFragment extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.left_iv)
    private ImageView backIV;

    @ViewInject(R.id.order_tab_layout)
    private LinearLayout tabLayout;

    @ViewInject(R.id.order_ing)
    private TextView operatingOrder;

    @ViewInject(R.id.order_recently)
    private TextView recentlyOrder;

    @ViewInject(R.id.title_tv)
    private TextView mTittle;

    /**
     * Index of the tab whose fragment is shown; setSelectedFragment reads it as the tab being
     * left, so it is updated only after the switch.
     */
    private int currentPostion = 0;

    //管理fragment的Manager
    private FragmentManager fragmentManager;

    /**
     * Kept so the receivers registered on the activity can be unregistered in onDestroy; each
     * stays null until its tab is first opened.
     */
    private OrderOperatingFfagment.RefreshBroadcastReceiver operatingFBR;
    private OrderRecentlyFragment.RefreshBroadcastReceiver recentlyBR;
    /**
     * Action strings for the refresh broadcasts; the receivers registered below filter on them,
     * and OrderRecentlyFragment sends the operating one after confirming an order.
     */
    public static final String BROADCAST_ACTION_REFRESH_OPERATINGF="OrderOperatingFfagment";
    public static final String BROADCAST_ACTION_REFRESH_RECENTLY="OrderRecentlyFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.fragment_order_tab_list, container,false);
        ViewUtils.inject(this, view);
        backIV.setVisibility(View.GONE);

        operatingOrder.setOnClickListener(this);
        recentlyOrder.setOnClickListener(this);

        mTittle.setText(getActivity().getResources().getString(R.string.title_order));

        // On the first layout the requested tab equals currentPostion, so setSelectedFragment
        // takes the replace path and puts that tab into the container.
        setSelectTab(currentPostion);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        if (operatingFBR != null) {//取消广播注册
            getActivity().unregisterReceiver(operatingFBR);
        }
        if (recentlyBR != null) {//取消广播注册
            getActivity().unregisterReceiver(recentlyBR);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_ing:
                // setSelectTab runs before currentPostion changes so the old index still names the
                // fragment to hide; tapping the tab already shown does nothing.
                if(currentPostion != 0){
                    setSelectTab(0);
                    currentPostion = 0;
                }

                break;
            case R.id.order_recently:
                if(currentPostion != 1){
                    setSelectTab(1);
                    currentPostion = 1;
                }

                break;
            default:
                break;
        }
    }

    private void setSelectTab(int postion){
        int count = tabLayout.getChildCount();

        // Ignores positions outside the tab layout's children, for example 2 with two tabs, and
        // does nothing when the layout is empty.
        if(count == 0 ||postion < 0 || postion >= count){
            return;
        }
        for(int i=0;i<count;i++){
            if(postion  == i){
                tabLayout.getChildAt(i).setSelected(true);
            }else{
                tabLayout.getChildAt(i).setSelected(false);
            }
        }
        setSelectedFragment(postion);
    }

    private void setSelectedFragment(int selectPosition)
    {
        // 要切换到的fragment的Tag
        String toFragmentTag = selectPosition + "";
        // 获取fragment管理器
        if (fragmentManager == null)
        {
            fragmentManager = getChildFragmentManager();
        }

        // Reuses a fragment already held by the child manager under this tag, so a receiver is
        // created and registered only along with a newly built fragment.
        Fragment fragment = fragmentManager.findFragmentByTag(toFragmentTag);
        if (fragment == null)
        {
            try
            {
                if(selectPosition == 0){
                    fragment = new OrderOperatingFfagment();

                    operatingFBR = ((OrderOperatingFfagment) fragment).new RefreshBroadcastReceiver();
                    //注册广播
                    IntentFilter mfilter = new IntentFilter();
                    mfilter.addAction(BROADCAST_ACTION_REFRESH_OPERATINGF);
                    getActivity().registerReceiver(operatingFBR, mfilter);
                }else if(selectPosition == 1){
                    fragment = new OrderRecentlyFragment();

                    recentlyBR = ((OrderRecentlyFragment) fragment).new RefreshBroadcastReceiver();
                    //注册广播
                    IntentFilter mfilter = new IntentFilter();
                    mfilter.addAction(BROADCAST_ACTION_REFRESH_RECENTLY);
                    getActivity().registerReceiver(recentlyBR, mfilter);
                }
            }
            catch (Exception e)
            {
                // The failure is reported to analytics; if no fragment was built, no transaction
                // follows.
                UmengAnalyticsUtil.reportError(getActivity(), "OrderTabListFragment初始化fragment失败");
            }
        }

        if (fragment != null) {
            // Equal positions occur on the initial show, where replace fills the empty container;
            // otherwise the old tab's fragment is hidden and the new one shown or added, so each
            // list keeps its loaded state across switches.
            if (selectPosition == currentPostion) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.order_list_fragment, fragment, toFragmentTag);
                fragmentTransaction.commit();
            } else {
                String fromFragmentTag = currentPostion + "";
                Fragment currentFragment =  fragmentManager.findFragmentByTag(fromFragmentTag);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (currentFragment != null)
                {
                    transaction.hide(currentFragment);
                }
                if (fragment.isAdded())
                {
                    transaction.show(fragment);
                }
                else
                {
                    transaction.add(R.id.order_list_fragment, fragment, toFragmentTag);
                }

                transaction.commit();
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderTabListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderTabListFragment");
    }
}
