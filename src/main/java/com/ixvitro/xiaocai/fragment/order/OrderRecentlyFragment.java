/*
 * Shows the user's recent orders as a paged list with pull-to-refresh and load-more, and acts on
 * each row's button according to the order's status. The data model fetches pages into a page-info
 * object it shares with the adapter, then reports back through result(), which ends the refresh or
 * load-more indicators and redraws. A full reload can be started by a pull, by an EventBus event
 * with state 18, by the nested broadcast receiver, or after an order is confirmed here. Analytics
 * page tracking is started in onResume and ended in onPause.
 */
package com.ixvitro.xiaocai.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.cube.views.list.PagedListViewDataAdapter;
import com.ixvitro.cube.views.list.ViewHolderBase;
import com.ixvitro.cube.views.list.ViewHolderCreator;
import com.ixvitro.cube.views.loadmore.LoadMoreContainer;
import com.ixvitro.cube.views.loadmore.LoadMoreHandler;
import com.ixvitro.cube.views.loadmore.LoadMoreListViewContainer;
import com.ixvitro.cube.views.ptr.PtrClassicFrameLayout;
import com.ixvitro.cube.views.ptr.PtrDefaultHandler;
import com.ixvitro.cube.views.ptr.PtrFrameLayout;
import com.ixvitro.cube.views.ptr.PtrHandler;
import com.ixvitro.cube.views.ptr.util.LocalDisplay;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.order.OrderDetailActivity;
import com.ixvitro.xiaocai.activity.order.ShoppingCartfFragmentActivity;
import com.ixvitro.xiaocai.activity.pay.IcbcPayOrderActivity;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.custominterface.RequestResult;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.goods.OrderGoodsInfo;
import com.ixvitro.xiaocai.data.order.OrderDetailByUserBodyJsonInfo;
import com.ixvitro.xiaocai.data.order.OrderListByUserBodyJsonInfo;
import com.ixvitro.xiaocai.datamodel.OrderRecentListDataModel;
import com.ixvitro.xiaocai.event.HandlerEvent;
import com.ixvitro.xiaocai.util.order.OrderNetworkUtil;
import com.ixvitro.xiaocai.viewholder.OrderListViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 最近订单
 */
public class OrderRecentlyFragment extends Fragment implements RequestResult,OrderListViewHolder.OrderItemBtnListener {

    /**
     * Number of orders requested per page; passed to the data model when the view is created.
     */
    private int PAGE_SIZE = 12;

    @ViewInject(R.id.load_more_list_view_ptr_frame)
    private PtrClassicFrameLayout mPtrFrameLayout;

    @ViewInject(R.id.load_more_list_view_container)
    private LoadMoreListViewContainer loadMoreContainer;

    @ViewInject(R.id.load_more_small_image_list_view)
    private ListView mListView;

    /**
     * Owns the paging state and the queries; its results come back through result() because this
     * fragment is passed to it as the callback.
     */
    private OrderRecentListDataModel pagedListDataModel;
    /**
     * Renders the page-info list owned by the data model, with one OrderListViewHolder per row,
     * each reporting button taps to clickListener.
     */
    private PagedListViewDataAdapter<OrderListByUserBodyJsonInfo> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_operating, container, false);
        ViewUtils.inject(this, view);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events
        // while the fragment exists.
        EventBus.getDefault().register(this);
        pagedListDataModel = new OrderRecentListDataModel(getActivity(),PAGE_SIZE, this);
        adapter = new PagedListViewDataAdapter<OrderListByUserBodyJsonInfo>();
        adapter.setViewHolderCreator(new ViewHolderCreator<OrderListByUserBodyJsonInfo>() {
            @Override
            public ViewHolderBase<OrderListByUserBodyJsonInfo> createViewHolder(int viewType) {
                return new OrderListViewHolder(getActivity(),OrderRecentlyFragment.this);
            }
        });
        // The adapter reads the same page-info object the model fills, so new pages appear only
        // once result() calls notifyDataSetChanged.
        adapter.setListPageInfo(pagedListDataModel.getListPageInfo());
        // Keeps the refresh header visible for at least 1000 ms even when the query returns
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                // Checks the list itself rather than the passed content view, so a pull only
                // starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mListView, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Reset comes first so the first-page query starts from cleared paging state
                // instead of adding to pages already loaded.
                pagedListDataModel.reset();
                pagedListDataModel.queryFirstPage();
            }
        });

        // A 20 dp blank header row above the orders; it takes list position 0, and its item is
        // null, which the click listener relies on.
        final View headerMarginView = new View(getActivity());
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20.0F)));

        mListView.addHeaderView(headerMarginView);

        loadMoreContainer.useDefaultHeader();
        mListView.setAdapter(adapter);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Fetches the page after the last loaded one; completion is reported through
                // result().
                pagedListDataModel.queryNextPage();
            }
        });
        // Triggers onRefreshBegin, so the first page loads as soon as the view is created.
        mPtrFrameLayout.autoRefresh(true);

        mListView.setOnItemClickListener(itemClickListener);
        return view;
    }

    @Override
    public void clickListener(OrderListByUserBodyJsonInfo orderListByUserBodyJsonInfo) {
        if("1".equals(orderListByUserBodyJsonInfo.getStatus())){
            Intent intent = new Intent(getActivity(), IcbcPayOrderActivity.class);
            intent.putExtra("money", orderListByUserBodyJsonInfo.getAmounts());
            intent.putExtra("orderId", orderListByUserBodyJsonInfo.getOrderId());
            startActivity(intent);
        }else if("7".equals(orderListByUserBodyJsonInfo.getStatus())||"8".equals(orderListByUserBodyJsonInfo.getStatus())||"0".equals(orderListByUserBodyJsonInfo.getStatus())){
            OrderNetworkUtil orderUtil = new OrderNetworkUtil(getActivity());
            orderUtil.getOrderDetailByUser(orderListByUserBodyJsonInfo.getOrderId(), true, new XiaocaiRequestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if(object != null && getActivity() != null){ // 已离开页面则不再处理
                        // The callback result is cast to a list of order-detail items; each
                        // becomes an OrderGoodsInfo carrying id, name, quantity, the show price,
                        // b_name and the first picture.
                        ArrayList<OrderDetailByUserBodyJsonInfo> orderGoodsList =  (ArrayList<OrderDetailByUserBodyJsonInfo>)object;
                        for(int i=0; i< orderGoodsList.size();i++){
                            XiaocaiApplication application = (XiaocaiApplication) getActivity().getApplicationContext();
                            OrderGoodsInfo goodsInfo = new OrderGoodsInfo();
                            goodsInfo.setGoods_id(orderGoodsList.get(i).getGoods_id());
                            goodsInfo.setName(orderGoodsList.get(i).getName());
                            goodsInfo.setNum(Integer.parseInt(orderGoodsList.get(i).getNum()));
                            goodsInfo.setPrice(Float.parseFloat(orderGoodsList.get(i).getShowPrice()));
                            goodsInfo.setB_name(orderGoodsList.get(i).getB_name());
                            goodsInfo.setPic(orderGoodsList.get(i).getG_pic1());
                            // Goods already in the cart get the quantities added: for example 2 in
                            // the cart plus 3 in this order updates the entry to 5; new goods are
                            // added with the order's quantity.
                            if(application.isExisted(orderGoodsList.get(i).getGoods_id())){ //存在
                                int num = application.getGoodsNum(orderGoodsList.get(i).getGoods_id());
                                goodsInfo.setNum(num+Integer.parseInt(orderGoodsList.get(i).getNum()));
                                application.updateOrderGoods(goodsInfo);
                            }else {
                                application.addOrderGoods(goodsInfo);
                            }
                        }
                        // The cart screen opens only after every item is merged and only on
                        // success; onFail leaves the screen unchanged.
                        Intent intent = new Intent(getActivity(),ShoppingCartfFragmentActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFail(Object object) {

                }
            });
        }else{
            OrderNetworkUtil orderUtil = new OrderNetworkUtil(getActivity());
            orderUtil.confirmOrder(orderListByUserBodyJsonInfo.getOrderId(), "7", true, new XiaocaiRequestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    // The request can finish after the fragment has left its activity; returning
                    // here keeps the broadcast from using a null activity.
                    if (getActivity() == null) { // 已离开页面
                        return;
                    }
                    if (mPtrFrameLayout != null) {
                        mPtrFrameLayout.autoRefresh(true);
                    }
                    Intent i = new Intent();
                    // Uses the tab container's action string that the operating list's receiver is
                    // registered for, so that list reloads too.
                    i.setAction(OrderTabListFragment.BROADCAST_ACTION_REFRESH_OPERATINGF);
                    getActivity().sendBroadcast(i);
                }

                @Override
                public void onFail(Object object) {

                }
            });
        }


    }

    @Override
    public void result(int result) {
        if (result == 1) {
            mPtrFrameLayout.refreshComplete();
            loadMoreContainer.loadMoreFinish(pagedListDataModel.getListPageInfo().isEmpty(), pagedListDataModel.getListPageInfo().hasMore());
            adapter.notifyDataSetChanged();
        } else if (result == 2) {
            mPtrFrameLayout.refreshComplete();
            loadMoreContainer.loadMoreError(0, "失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderRecentlyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderRecentlyFragment");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread by EventBus; only state 18 triggers a full reload, other states
     * are ignored.
     */
    public void onEventMainThread(HandlerEvent event) {
        switch (event.getState()) {
            case 18:
                if(mPtrFrameLayout != null){
                    mPtrFrameLayout.autoRefresh(true);
                }
                break;
            default:
                break;
        }
    }
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition accounts for the header, so the item matches the tapped row; the
            // margin header yields null.
            OrderListByUserBodyJsonInfo clickItem = (OrderListByUserBodyJsonInfo) parent.getItemAtPosition(position);
            if (clickItem == null) { // 顶部留白行，没有订单
                return;
            }
            Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
            // Passes the whole order item to the detail screen, so its type must fit a putExtra
            // overload such as Serializable or Parcelable.
            intent.putExtra("item", clickItem);
            getActivity().startActivity(intent);
        }
    };

    /**
     * 广播接受者
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        public static final String TAG = "MyBroadcastReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only for the recently-orders action; any other action is ignored.
            if (intent.getAction().equals(OrderTabListFragment.BROADCAST_ACTION_REFRESH_RECENTLY)) {
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.autoRefresh(true);
                }
            }
        }
    }
}
