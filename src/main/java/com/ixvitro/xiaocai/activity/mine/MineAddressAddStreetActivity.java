/*
 * Shows the streets of one area and returns the tapped one to the caller. The area arrives as the
 * "areaData" extra, and its code is used to fetch the street list. Each street is copied into a
 * GetCityListBodyJsonInfo, so the shared city/area adapter can display it. Without the extra, no
 * request is made and the list gets no adapter.
 */
package com.ixvitro.xiaocai.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.adapter.AddressCityAreaListAdapter;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.member.GetCityListBodyJsonInfo;
import com.ixvitro.xiaocai.data.member.GetStreetListBodyJsonInfo;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址-街道
 * 
 */
@ContentView(R.layout.activity_mine_address_add_street)
public class MineAddressAddStreetActivity extends AbstractTemplateActivity {
	/** 列表 */
	@ViewInject(R.id.common_list)
	private ListView listView;

	private AddressCityAreaListAdapter adapter;
	/**
	 * Result code that the form checks. It is 18, which is distinct from the area picker's 2.
	 */
	public static int RESULT_CODE_STREET = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		initBar();
		
		GetCityListBodyJsonInfo areaData = (GetCityListBodyJsonInfo) getIntent().getSerializableExtra("areaData");
		if (areaData != null) {
			initData(areaData);
		}

		listView.setOnItemClickListener(itemClickListener);
	}
	
	private void initData(GetCityListBodyJsonInfo data) {
		// The area's code sits in the city-code field of the item, so getCityCode supplies the
		// area code for the request.
		new MemberNetworkUtil(MineAddressAddStreetActivity.this).getStreetList(data.getCityCode(), true, new XiaocaiRequestCallBack() {
			@Override
			public void onSuccess(Object object) {
				List<GetStreetListBodyJsonInfo> streetList = (List<GetStreetListBodyJsonInfo>) object;
				List<GetCityListBodyJsonInfo> areaList = new ArrayList<GetCityListBodyJsonInfo>();
				// A null list leaves areaList empty, so the adapter shows no rows. For example,
				// three streets give three items with the street code in the city-code field.
				if (streetList != null) {
					areaList = new ArrayList<GetCityListBodyJsonInfo>(streetList.size());
					for (int i = 0; i < streetList.size(); i++) {
						GetCityListBodyJsonInfo bodyJson = new GetCityListBodyJsonInfo();
						bodyJson.setCityCode(streetList.get(i).getStreetCode());
						bodyJson.setCityName(streetList.get(i).getStreetName());
						areaList.add(bodyJson);
					}
				}
				// 页面填充数据
				adapter = new AddressCityAreaListAdapter(areaList);
				listView.setAdapter(adapter);
			}
			
			@Override
			public void onFail(Object object) {
			}
		});
	}
	
	/**
	 * 列表点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Both extras are added to the same launching intent, so the result carries the street
			// name and code together. The second setResult repeats the same code.
			setResult(RESULT_CODE_STREET, getIntent().putExtra("streetName", ((GetCityListBodyJsonInfo)parent.getItemAtPosition(position)).getCityName()));
			setResult(RESULT_CODE_STREET, getIntent().putExtra("streetCode", ((GetCityListBodyJsonInfo)parent.getItemAtPosition(position)).getCityCode()));
			finish();
		}
	};
	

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
