/*
 * Address book used for managing entries: tapping an address opens MineAddressAddOrEditActivity,
 * with the tapped entry passed as the "editAddr" extra.
 */
package com.ixvitro.xiaocai.activity.mine;

import android.content.Intent;

import com.lidroid.xutils.view.annotation.ContentView;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.data.member.AddressListBodyJsonInfo;

/**
 * 编辑或删除地址簿
 */
@ContentView(R.layout.activity_mine_address_list)
public class MineAddressListForDetailActivity extends MineAddressListActivity {

    @Override
    public void toTargetActivity(AddressListBodyJsonInfo itemData, int position) {
        Intent intent = new Intent(this, MineAddressAddOrEditActivity.class);
        intent.putExtra("editAddr", itemData);
        startActivity(intent);
    }
}
