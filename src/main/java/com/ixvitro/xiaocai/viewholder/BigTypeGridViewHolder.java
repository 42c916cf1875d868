/*
 * Renders one goods big-type entry as a grid cell. createView inflates the cell layout and keeps
 * its image, name and description views in fields, and showData later fills those same views from
 * one data item, so createView must run on a holder before showData. Empty text fields fall back
 * to an empty string, and the picture goes through an ImageNetworkUtil built once per holder from
 * the application.
 */
package com.ixvitro.xiaocai.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.cube.views.list.ViewHolderBase;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.data.goods.GoodsBigTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.util.StringUtil;
import com.ixvitro.xiaocai.util.common.ImageNetworkUtil;

/**
 * 商品大类型 列表样式 Holder.
 * 
 */
public class BigTypeGridViewHolder extends ViewHolderBase<GoodsBigTypeListBodyJsonInfo> {
	// 商品图片
	private ImageView imageView;
	// 商品名称
	private TextView nameView;
	// 商品描述信息
	private TextView descriptionView;

	private ImageNetworkUtil imageNetworkUtil;

	public BigTypeGridViewHolder(XiaocaiApplication xiaocaiApplication) {
		// The same loader is reused for every item this holder shows.
		imageNetworkUtil = new ImageNetworkUtil(xiaocaiApplication);
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.item_main_shopping_big_type, null);
		imageView = (ImageView) convertView.findViewById(R.id.shopping_item_image);
		nameView = (TextView) convertView.findViewById(R.id.shopping_item_name);
		descriptionView = (TextView) convertView.findViewById(R.id.shopping_item_description);
		return convertView;
	}

	@Override
	public void showData(int position, GoodsBigTypeListBodyJsonInfo itemData) {
		// A null item changes nothing, so the views keep whatever the previous item left in them.
		if(null != itemData){
			//名称
			nameView.setText(StringUtil.isEmpty(itemData.getB_name())?"":itemData.getB_name());
			//描述
			descriptionView.setText(StringUtil.isEmpty(itemData.getB_desc())?"":itemData.getB_desc());
			//图片
			if(!StringUtil.isEmpty(itemData.getB_pic())){
				imageNetworkUtil.displayImage(imageView, itemData.getB_pic());
			}else{ // 没有图片：显示默认图片，不留复用行上一项的图片
				imageNetworkUtil.displayImage(imageView, null);
			}
		}
	}
	
}
