/*
 * Shows a tappable list for one step of adding an address: with argument position 1 it loads
 * cities under a fixed province header, and with position 2 it loads the areas of the city passed
 * as "data". Area results are copied into city-shaped records, so one adapter and one click path
 * serve both steps. A tap hands the chosen record to the hosting activity when that activity
 * implements AddressSteptListener. The arguments are read in onCreateView before getDatas runs,
 * because the request chosen depends on them.
 */
package com.ixvitro.xiaocai.fragment.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.adapter.AddressCityAreaListAdapter;
import com.ixvitro.xiaocai.custominterface.AddressSteptListener;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.member.GetAreaListBodyJsonInfo;
import com.ixvitro.xiaocai.data.member.GetCityListBodyJsonInfo;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加地址时选择城市/区域的列表
 */
public class MineAddressAddFragment extends Fragment {

	@ViewInject(R.id.common_list)
	private ListView listView;
	@ViewInject(R.id.head_text)
	private TextView headView;
	/**
	 * Step selector from the arguments: 1 lists cities and 2 lists areas. Any other value,
	 * including the default 0 when the key or the whole bundle is missing, leaves both the header
	 * and the list empty.
	 */
	private int position;
	/**
	 * City chosen in the previous step. It is used only when position is 2, where its code drives
	 * the area request and its name becomes the header.
	 */
	private GetCityListBodyJsonInfo itemData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_address_add, container, false);
		ViewUtils.inject(this, view);
		Bundle bundle = getArguments();
		if (bundle != null) {
			position = bundle.getInt("position", 0);
			itemData = (GetCityListBodyJsonInfo) bundle.getSerializable("data");
			if (position == 1) {
				headView.setText("浙江省");
			} else if (position == 2) {
				// With position 2 the "data" argument is required; if it is absent, itemData is
				// null and this call throws.
				headView.setText(itemData.getCityName());
			}
		}
		getDatas();
		listView.setOnItemClickListener(itemClickListener);
		return view;
	}

	/**
	 * onFail is empty in both branches, so a failed request leaves the list with no adapter at
	 * all.
	 */
	private void getDatas() {
		if (position == 1) {
			new MemberNetworkUtil(getActivity()).getCityList(true, new XiaocaiRequestCallBack() {

				@Override
				public void onSuccess(Object bData) {
					List<GetCityListBodyJsonInfo> dataList = (List<GetCityListBodyJsonInfo>) bData;
					listView.setAdapter(new AddressCityAreaListAdapter(dataList));
				}

				@Override
				public void onFail(Object bData) {
				}
			});
		} else if (position == 2) {
			new MemberNetworkUtil(getActivity()).getAreaList(itemData.getCityCode(), true, 
					new XiaocaiRequestCallBack() {

				@Override
				public void onSuccess(Object bData) {
					List<GetAreaListBodyJsonInfo> dataList = (List<GetAreaListBodyJsonInfo>) bData;
					// Each area becomes a GetCityListBodyJsonInfo, with the area code as the city
					// code and the area name as the city name. A null result still sets an
					// adapter, backed by an empty list.
					List<GetCityListBodyJsonInfo> list = new ArrayList<GetCityListBodyJsonInfo>();
					if (dataList != null) {
						for (int i = 0; i < dataList.size(); i++) {
							GetCityListBodyJsonInfo data = new GetCityListBodyJsonInfo();
							data.setCityCode(dataList.get(i).getAreaCode());
							data.setCityName(dataList.get(i).getAreaName());
							list.add(data);
						}
					}
					listView.setAdapter(new AddressCityAreaListAdapter(list));
				}

				@Override
				public void onFail(Object bData) {
				}
			});
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The cast holds for both steps because area rows were converted to the city type
			// above. If the host does not implement the listener, the tap does nothing.
			if (getActivity() instanceof AddressSteptListener) {
				((AddressSteptListener) getActivity()).selectItem((GetCityListBodyJsonInfo) parent.getItemAtPosition(position));
			}
		}

	};
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MineAddressAddFragment"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("MineAddressAddFragment");
	}

}
