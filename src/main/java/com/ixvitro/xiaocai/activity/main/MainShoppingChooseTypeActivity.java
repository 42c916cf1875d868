/*
 * Lets the user pick a goods category before entering the shopping screen, shown as a two-level
 * expandable list. On creation it fetches the top-level types and wraps each one in a
 * GoodsTypeListJsonInfo with an empty sub-type list, with a matching false flag in hasDataList.
 * Clicking a group loads that group's sub-types on demand. Expanding a group collapses every other
 * group. Clicking a child opens MainShoppingFragmentActivity with both chosen types. Umeng
 * analytics is resumed and paused along with the activity.
 */
package com.ixvitro.xiaocai.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.adapter.TypeListAdapter;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.goods.GoodsBigTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsSmallTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsSmallTypeListJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsTypeListJsonInfo;
import com.ixvitro.xiaocai.util.goods.GoodsNetworkUtil;
import com.ixvitro.xiaocai.view.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车 页面，先要选择类型
 *
 */
@ContentView(R.layout.activity_main_shopping_types)
public class MainShoppingChooseTypeActivity extends AbstractTemplateActivity {

    @ViewInject(R.id.types_close)
    private ImageView closeView;

    @ViewInject(R.id.type_list_view)
    private AnimatedExpandableListView listView;

    private TypeListAdapter adapter;

    /**
     * One entry per top-level type, in the order returned. Group positions in the list view index
     * straight into it, and the adapter is given this same list object.
     */
    private List<GoodsTypeListJsonInfo> list = new ArrayList<GoodsTypeListJsonInfo>();

    /**
     * Runs parallel to list: entry i becomes true once group i's sub-types have been fetched. It
     * is created only when the top-level fetch succeeds, sized to match list.
     */
    private List<Boolean> hasDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields. closeView and listView are null until this runs, so it
        // must come before the listener setup below.
        ViewUtils.inject(this);

        initBar();
        left_iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_close_white));
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainShoppingChooseTypeActivity.this.finish();
            }
        });

        // Fetches the top-level types asynchronously. The list view has no adapter until this
        // succeeds, and a failure or null result leaves it empty.
        new GoodsNetworkUtil(MainShoppingChooseTypeActivity.this).getBigTypeList(true, new XiaocaiRequestCallBack() {

            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    List<GoodsBigTypeListBodyJsonInfo> bigList = (List<GoodsBigTypeListBodyJsonInfo>) obj;
                    hasDataList = new ArrayList<Boolean>(bigList.size());
                    for (int i = 0; i < bigList.size(); i++) {
                        GoodsTypeListJsonInfo goodType = new GoodsTypeListJsonInfo();
                        goodType.setBigType(bigList.get(i));
                        GoodsSmallTypeListJsonInfo small = new GoodsSmallTypeListJsonInfo();
                        // Each group starts with an empty, non-null body, so the adapter sees zero
                        // children until onGroupClick replaces it.
                        List<GoodsSmallTypeListBodyJsonInfo> body = new ArrayList<GoodsSmallTypeListBodyJsonInfo>();
                        small.setBody(body);
                        goodType.setSmallList(small);
                        list.add(goodType);
                        hasDataList.add(false);
                    }
                    adapter = new TypeListAdapter(MainShoppingChooseTypeActivity.this);
                    adapter.setListData(list);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Object obj) {
            }
        });

        // Listeners are attached before the data arrives; they can only fire once the adapter has
        // groups to show.
        listView.setOnGroupClickListener(onGroupClickListener);
        listView.setOnGroupExpandListener(onGroupExpandListener);
        listView.setOnChildClickListener(onChildClickListener);
    }

    private OnGroupClickListener onGroupClickListener = new OnGroupClickListener() {

        // 加载该大类的小类list
        @Override
        public boolean onGroupClick(ExpandableListView parent, View view, final int groupPosition, long id) {
            // The fetch is skipped when the group is null or its sub-types are already loaded, so
            // a repeated click only toggles expansion.
            final GoodsTypeListJsonInfo goodsType = list.get(groupPosition);
            // 若是该大类的小类数据已经加载，则返回
            if (goodsType == null || hasDataList.get(groupPosition)) {
                return false;
            }
            // 加载该大类的小类list
            new GoodsNetworkUtil(MainShoppingChooseTypeActivity.this).getSmallTypeList(goodsType.getBigType().getB_code(), true,
                new XiaocaiRequestCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            List<GoodsSmallTypeListBodyJsonInfo> smallList = (List<GoodsSmallTypeListBodyJsonInfo>) obj;
                            GoodsSmallTypeListJsonInfo smalltype = new GoodsSmallTypeListJsonInfo();
                            smalltype.setBody(smallList);
                            // Replaces the empty placeholder body; list.get(groupPosition) is the
                            // same object as goodsType.
                            list.get(groupPosition).setSmallList(smalltype);
                            hasDataList.set(groupPosition, true);
                            adapter.notifyDataSetChanged();
                            // By the time the data arrives, the click has already expanded the
                            // group, so after refreshing the rows the adapter is also told this
                            // group is expanded.
                            adapter.notifyGroupExpanded(groupPosition);
                        }
                    }

                    @Override
                    public void onFail(Object obj) {
                    }
                });
            // Returns false whether or not a fetch started, so the list view expands the group at
            // once, at first with no children.
            return false;
        }

    };

    private OnGroupExpandListener onGroupExpandListener = new OnGroupExpandListener() {

        @Override
        public void onGroupExpand(int groupPosition) {
            // Accordion behaviour: with 3 groups, expanding group 1 collapses groups 0 and 2, so
            // at most one group is open.
            for (int i = 0; i < list.size(); i++) {
                if (groupPosition != i) {
                    listView.collapseGroup(i);
                }
            }
        }

    };

    private OnChildClickListener onChildClickListener = new OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
            GoodsBigTypeListBodyJsonInfo bigType = list.get(groupPosition).getBigType();
            // A group only has children after its sub-types are loaded, so childPosition indexes
            // the fetched list.
            GoodsSmallTypeListBodyJsonInfo smallType = list.get(groupPosition).getSmallList().getBody().get(childPosition);
            if (bigType != null && smallType != null) {
                // 进入购物车
                Intent intent = new Intent(MainShoppingChooseTypeActivity.this, MainShoppingFragmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BigType", bigType);
                bundle.putSerializable("SmallType", smallType);
                intent.putExtras(bundle);
                // If a MainShoppingFragmentActivity is already in the task, the activities above
                // it are cleared instead of a second copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // Returns false, leaving the click unconsumed, whether or not navigation happened.
            return false;
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking is paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
