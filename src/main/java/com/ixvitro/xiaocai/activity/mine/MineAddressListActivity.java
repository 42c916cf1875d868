/*
 * Shows the signed-in member's address book as a list and leaves what a tap does to subclasses
 * through toTargetActivity. Each onResume fetches the list from the server again and swaps in a
 * new adapter, so changes made on the add/edit screen appear when the user comes back. A long
 * press opens AddressDialog, which calls back into setDefault or delete on this activity. Both
 * calls change the adapter's list in place after the server succeeds, without reloading it. Delete
 * also lowers the stored address count and posts HandlerEvent 17 on EventBus.
 */
package com.ixvitro.xiaocai.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.adapter.AddressListAdapter;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.member.AddressListBodyJsonInfo;
import com.ixvitro.xiaocai.dialog.AddressDialog;
import com.ixvitro.xiaocai.event.HandlerEvent;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址簿管理
 */
public abstract class MineAddressListActivity extends AbstractTemplateActivity implements AddressDialog.DeleteListener, AddressDialog.SetListener {
    private MemberNetworkUtil memberNetworkUtil;
    private MemberStorageUtil memberStorageUtil;
    /**
     * Replaced as a whole on each successful load. Later edits go through adapter.getList() rather
     * than this field.
     */
    private List<AddressListBodyJsonInfo> addressList = new ArrayList<>();
    /**
     * Null until the first successful load in initData. setDefault, delete and the long-press
     * listener all read it.
     */
    private AddressListAdapter adapter;

    @ViewInject(R.id.address_list_add)
    private TextView addView;

    @ViewInject(R.id.address_list)
    private ListView addressListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initBar();

        memberNetworkUtil = new MemberNetworkUtil(this);
        memberStorageUtil = new MemberStorageUtil(this);
        addView = (TextView) findViewById(R.id.address_list_add);
        addressListView = (ListView) findViewById(R.id.address_list);

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineAddressListActivity.this, MineAddressAddOrEditActivity.class);
                startActivity(intent);
            }
        });

        addressListView.setOnItemLongClickListener(itemLongClickListener);
        addressListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Runs on the first start too, because onResume follows onCreate. It is the only place the
        // list is loaded.
        initData();
    }

    private void initData(){
        // The request uses the member id from local storage. On success it builds a fresh adapter
        // over the returned list. On failure the list on screen stays as it was.
        memberNetworkUtil.getAddressList(memberStorageUtil.getMemberId(), true, new XiaocaiRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                addressList = (List<AddressListBodyJsonInfo>) o;
                adapter = new AddressListAdapter(addressList);
                addressListView.setAdapter(adapter);
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void setDefault(final int addrId) {
        memberNetworkUtil.setDefaultAddress(addrId, memberStorageUtil.getMemberId(), true, new XiaocaiRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Sets "1" only on the entry whose id matches and "0" on all others, so at most
                // one row shows as default after the server agrees.
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (adapter.getList().get(i).getId() == addrId) {
                        adapter.getList().get(i).setDefaultFlag("1");
                    } else {
                        adapter.getList().get(i).setDefaultFlag("0");
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    @Override
    public void delete(final int addrId) {
        memberNetworkUtil.deleteAddress(addrId, true, new XiaocaiRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Removes the first matching entry and stops at once, because removing shifts the
                // later indices.
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (adapter.getList().get(i).getId() == addrId) {
                        adapter.getList().remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                //更新地址簿数量
                int num = Integer.valueOf(new MemberStorageUtil(MineAddressListActivity.this).getAddressNum());
                new MemberStorageUtil(MineAddressListActivity.this).saveAddressNum(String.valueOf(num - 1));
                EventBus.getDefault().post(new HandlerEvent(17));
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position indexes the adapter's list to find the address id. This activity
            // is passed twice, once as the delete listener and once as the set-default listener.
            AddressDialog dialog = new AddressDialog(MineAddressListActivity.this,
                    adapter.getList().get(position).getId(),
                    MineAddressListActivity.this,
                    MineAddressListActivity.this);
            dialog.show();
            // Returning true consumes the long press, so the plain item click does not also fire.
            return true;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's data comes from the adapter through the parent view and is passed with its
            // position to the subclass hook.
            AddressListBodyJsonInfo itemData = (AddressListBodyJsonInfo)parent.getItemAtPosition(position);
            toTargetActivity(itemData, position);
        }
    };

    public abstract void toTargetActivity(AddressListBodyJsonInfo itemData, int position);
}
