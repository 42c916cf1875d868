/*
 * Address picker: tapping an entry asks the server to make it the default, returns it as
 * "curAddrInfo" with result code 3, and closes the screen.
 */
package com.ixvitro.xiaocai.activity.mine;

import com.lidroid.xutils.view.annotation.ContentView;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.data.member.AddressListBodyJsonInfo;

/**
 * 选择配送地点
 */
@ContentView(R.layout.activity_mine_address_list)
public class MineAddressListForSelectActivity extends MineAddressListActivity {

    public static int RESULT_CODE_SELECTED = 51;

    @Override
    public void toTargetActivity(AddressListBodyJsonInfo itemData, int position) {
        setDefault(itemData.getId());
        setResult(3, getIntent().putExtra("curAddrInfo", itemData));
        finish();
    }
}
