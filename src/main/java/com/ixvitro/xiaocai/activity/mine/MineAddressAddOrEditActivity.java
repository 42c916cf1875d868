/*
 * Lets the user create a delivery address or edit one passed in as the "editAddr" extra. Contact,
 * phone and detail are typed into the form. The city and area come back from
 * MineAddressAddPCAActivity, and the street comes back from MineAddressAddStreetActivity. Both
 * pickers report through onActivityResult, which keeps the name and code fields current. The
 * street picker can only open once areaData exists. On save, the five displayed values are checked
 * in order. The address is then sent to MemberNetworkUtil.addOrUpdateAddress, and the screen
 * finishes on success.
 */
package com.ixvitro.xiaocai.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.member.AddressListBodyJsonInfo;
import com.ixvitro.xiaocai.data.member.GetCityListBodyJsonInfo;
import com.ixvitro.xiaocai.dialog.MessageDialog;
import com.ixvitro.xiaocai.event.HandlerEvent;
import com.ixvitro.xiaocai.util.StringUtil;
import com.ixvitro.xiaocai.util.common.Toast;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;
import com.ixvitro.xiaocai.view.ClearEditTextView;

import de.greenrobot.event.EventBus;

/**
 * 添加/修改地址
 * 
 * 
 */
@ContentView(R.layout.activity_mine_address_add)
public class MineAddressAddOrEditActivity extends AbstractTemplateActivity implements View.OnClickListener{
	/** 收货人 */
	@ViewInject(R.id.address_person)
	private ClearEditTextView personView;
	/** 手机号 */
	@ViewInject(R.id.address_phone)
	private ClearEditTextView phoneView;
	/** 地址详情 */
	@ViewInject(R.id.address_detail)
	private ClearEditTextView detailView;
	/** 地址选择view */
	@ViewInject(R.id.address_choose_province_layout)
	private RelativeLayout provinceLayout;
	/** 地址选择view */
	@ViewInject(R.id.address_province)
	private TextView provinceView;
	/** 街道选择view */
	@ViewInject(R.id.address_choose_street_layout)
	private RelativeLayout streetLayout;
	/** 街道选择view */
	@ViewInject(R.id.address_street)
	private TextView streetView;
	/** 保存 */
	@ViewInject(R.id.address_add_btn)
	private Button saveBtn;
	
	/** 要被编辑的地址实体 */
	private AddressListBodyJsonInfo editAddr;
	/**
	 * Request codes that let onActivityResult tell the city/area picker (1) apart from the street
	 * picker (2).
	 */
	private static int REQUEST_CODE_P = 1;
	private static int REQUEST_CODE_S = 2;
	private String cityName;
	private String areaName;
	private String streetCode;
	private String cityCode;
	private String areaCode;
	/**
	 * Area handed to the street picker. It stays null until an area is picked or an edited address
	 * prefills it, and while null the street row only shows a toast.
	 */
	private GetCityListBodyJsonInfo areaData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to come before the listener setup below, because the annotated view fields
		// are not bound until it runs.
		ViewUtils.inject(this);

		initBar();
		
		provinceLayout.setOnClickListener(this);
		streetLayout.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		
		// 修改地址
		editAddr = (AddressListBodyJsonInfo) getIntent().getSerializableExtra("editAddr");
		// With no "editAddr" extra the screen stays in add mode: default title, empty fields, and
		// a null id sent on save.
		if (editAddr != null) {
			title_tv.setText(R.string.title_mine_address_edit);
			editUIInit();
		}
	}
	
	/**
	 * 编辑地址时UI初始化
	 */
	private void editUIInit() {
		personView.setText(editAddr.getContactMan());
		phoneView.setText(editAddr.getPhoneNum());
		cityName = editAddr.getCityName() + "";
		areaName = editAddr.getAreaName() + "";
		// The codes are kept as Strings because they are sent on save alongside the names.
		cityCode = editAddr.getCityCode() + "";
		areaCode = editAddr.getAreaCode() + "";
		streetCode = editAddr.getStreetCode() + "";
		
		// Builds areaData from the saved area, storing the area in the city fields, so the street
		// list can be opened without picking the area again.
		areaData = new GetCityListBodyJsonInfo();
		areaData.setCityCode(editAddr.getAreaCode());
		areaData.setCityName(editAddr.getAreaName());
		
		// The province shown is a fixed text, and only the city and area names come from the data.
		provinceView.setText("浙江省" + cityName + areaName);
		streetView.setText(editAddr.getStreetName() + "");
		
		detailView.setText(editAddr.getDetail() + "");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_choose_province_layout: // 城市地区选择
			Intent chooseProvinceIntent = new Intent(MineAddressAddOrEditActivity.this, MineAddressAddPCAActivity.class);
			startActivityForResult(chooseProvinceIntent, REQUEST_CODE_P);
			break;
		case R.id.address_choose_street_layout: // 街道选择
			// Streets are listed per area, so the picker needs the area code carried in areaData.
			if (areaData == null) {
				Toast.show(this, getResources().getString(R.string.toast_mine_address_street_before));
			} else {
				Intent chooseStreetIntent = new Intent(MineAddressAddOrEditActivity.this, MineAddressAddStreetActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("areaData", areaData);
				chooseStreetIntent.putExtras(bundle);
				startActivityForResult(chooseStreetIntent, REQUEST_CODE_S);
			}
			break;
		case R.id.address_add_btn: // 保存
			String person = personView.getText().toString();
			String phone = phoneView.getText().toString();
			String province = provinceView.getText().toString();
			String street = streetView.getText().toString();
			String detail = detailView.getText().toString();
			// Checks run in on-screen order, and only the first empty field is reported before
			// break leaves the switch. For example, with a name filled in but no phone, only the
			// phone dialog appears.
			if (StringUtil.isEmpty(person)) {
				new MessageDialog(this, true, null,
						getResources().getString(R.string.toast_mine_address_person)).show();
				
				break;
			}
			if (StringUtil.isEmpty(phone)) {
				new MessageDialog(this, true, null,
						getResources().getString(R.string.toast_user_no_account)).show();
				
				break;
			}
			if (StringUtil.isEmpty(province)) {
				new MessageDialog(this, true, null,
						getResources().getString(R.string.toast_mine_address_province)).show();
				
				break;
			}
			if (StringUtil.isEmpty(street)) {
				new MessageDialog(this, true, null,
						getResources().getString(R.string.toast_mine_address_street)).show();
				
				break;
			}
			if (StringUtil.isEmpty(detail)) {
				new MessageDialog(this, true, null,
						getResources().getString(R.string.toast_mine_address_detail)).show();
				
				break;
			}
			
			// A null id asks the server to add a new address, while an existing id asks it to
			// update that address.
			Integer addrId = null;
			if (editAddr != null) {
				addrId = editAddr.getId();
			}
			// The street goes out as its displayed name next to the stored codes. The city and
			// area names come from the fields, not from the province text.
			new MemberNetworkUtil(this).addOrUpdateAddress(new MemberStorageUtil(MineAddressAddOrEditActivity.this).getMemberId(), 
					addrId, person, phone, cityName, areaName, street, 
					cityCode, areaCode, streetCode, detail, "", true, new XiaocaiRequestCallBack() {
				@Override
				public void onSuccess(Object object) {
					// Only a new address changes the count, so edits leave the stored number and
					// the event untouched.
					if (editAddr == null) {
						// The count is stored as a String, so it is parsed, incremented and
						// written back. For example, "3" becomes "4".
						int num = Integer.valueOf(new MemberStorageUtil(MineAddressAddOrEditActivity.this).getAddressNum()); 
						new MemberStorageUtil(MineAddressAddOrEditActivity.this).saveAddressNum(String.valueOf(num + 1));
						
						EventBus.getDefault().post(new HandlerEvent(17));
					}
					
					finish();
				}
				
				@Override
				public void onFail(Object object) {
				}
			});
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns its own RESULT_CODE (2), not RESULT_OK, so the check compares against
		// that constant.
		if (requestCode == REQUEST_CODE_P && resultCode == MineAddressAddPCAActivity.RESULT_CODE && data != null) {
			cityName = data.getStringExtra("cityName");
			areaName = data.getStringExtra("areaName");
			cityCode = data.getStringExtra("cityCode");
			// 换了地区，原来选的街道不再属于它
			if (areaCode == null || !areaCode.equals(data.getStringExtra("areaCode"))) {
				streetCode = null;
				streetView.setText("");
			}
			// This assignment must come after the comparison above, or the old code would be lost.
			// For example, if the area was B and B is picked again, the street is kept, while
			// picking C clears it.
			areaCode = data.getStringExtra("areaCode");
			Log.d("TAG", cityName + "--------------" + areaName + "----------");
			provinceView.setText("浙江省" + cityName + areaName);
			areaData = (GetCityListBodyJsonInfo) data.getSerializableExtra("areaData");
		}
		// A street result only updates streetCode and the label, and an empty name shows as blank
		// text.
		if (requestCode == REQUEST_CODE_S && resultCode == MineAddressAddStreetActivity.RESULT_CODE_STREET && data != null) {
			String streetStr = data.getStringExtra("streetName");
			streetCode = data.getStringExtra("streetCode");
			Log.d("TAG", streetCode);
			Log.d("TAG", streetStr + "");
			streetView.setText(StringUtil.isEmpty(streetStr) ? "" : streetStr);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics calls are paired in onResume and onPause so each visible period of the
		// page is recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
