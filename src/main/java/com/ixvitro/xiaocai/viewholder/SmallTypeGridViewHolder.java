/*
 * Renders one goods entry in a small-type grid. createView inflates the cell and keeps its views
 * in fields, and showData fills them with the picture, name and description, price per unit, and
 * the quantity already chosen. That quantity comes from the XiaocaiApplication reached through the
 * context's application context, so that cast must hold. A tap on the buy area passes the buy
 * icon's drawable, its window position and the item to the HolderClickListener, if one was given.
 */
package com.ixvitro.xiaocai.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvitro.cube.views.list.ViewHolderBase;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.data.goods.GoodListBodyJsonInfo;
import com.ixvitro.xiaocai.util.StringUtil;
import com.ixvitro.xiaocai.util.common.ImageNetworkUtil;

/**
 * 商品小类型 列表样式 Holder.
 * 
 */

public class SmallTypeGridViewHolder extends
		ViewHolderBase<GoodListBodyJsonInfo> {
	// 商品购买数量
	private TextView typeNum;
	// 商品图片
	private ImageView typeImage;
	// 商品名称
	private TextView typeName;
	// 商品价格
	private TextView typePrice;
	// 加入购物车按钮
	private ImageView buyImage;
	// 加入购物车点击区域
	private RelativeLayout buyRL;

	private Context context;
	private ImageNetworkUtil imageNetworkUtil;
	private HolderClickListener mHolderClickListener;

	public SmallTypeGridViewHolder(Context ctx,
			HolderClickListener holderClickListener) {
		this.context = ctx;
		this.imageNetworkUtil = new ImageNetworkUtil(ctx);
		mHolderClickListener = holderClickListener;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(
				R.layout.item_main_shopping_small_type, null);

		typeImage = (ImageView) convertView.findViewById(R.id.item_type_pic);

		typeNum = (TextView) convertView.findViewById(R.id.item_type_num);

		typeName = (TextView) convertView.findViewById(R.id.item_type_name);

		typePrice = (TextView) convertView.findViewById(R.id.item_type_price);

		buyImage = (ImageView) convertView.findViewById(R.id.item_type_buy);
		buyRL = (RelativeLayout) convertView.findViewById(R.id.buy_rl);
		return convertView;
	}

	@Override
	public void showData(int position, final GoodListBodyJsonInfo itemData) {
		if (null != itemData) {
			// 商品图片
			if (!StringUtil.isEmpty(itemData.getG_pic1())) {
				imageNetworkUtil.displayImage(typeImage, itemData.getG_pic1());
			} else { // 没有图片：显示默认图片，不留复用行上一项的图片
				imageNetworkUtil.displayImage(typeImage, null);
			}
			// 商品名称、描述
			typeName.setText((StringUtil.isEmpty(itemData.getName()) ? "" : itemData.getName())
					+ "\n" + (StringUtil.isEmpty(itemData.getDesc()) ? "" : itemData.getDesc()));
			// 商品价格 单位
			typePrice.setText("￥" + (StringUtil.isEmpty(itemData.getPrice()) ? "" : itemData.getPrice())
					+ "/" + (StringUtil.isEmpty(itemData.getUnit()) ? "" : itemData.getUnit()));
			// 商品数量
			XiaocaiApplication application = (XiaocaiApplication) context
					.getApplicationContext();
			// Zero hides the count badge; any other value shows it, e.g. 42 shows "42".
			int num = application.getGoodsNum(itemData.getGoods_id());
			if (num == 0) {
				typeNum.setVisibility(View.GONE);
			} else {
				typeNum.setVisibility(View.VISIBLE);
				typeNum.setText(num + "");
				// The plain number is written first and then overwritten, so only counts of 100 or
				// more show the capped "99+", e.g. 150.
				if (num > 99) {
					typeNum.setText("99+");
				}
			}

			buyRL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no listener the tap does nothing.
					if (mHolderClickListener != null) {

						// The position is read at tap time, so it matches where the cell is on
						// screen when tapped; index 0 holds x and index 1 holds y.
						int[] startLocation = new int[2];
						buyImage.getLocationInWindow(startLocation);
						Drawable imgDrawable = buyImage.getDrawable();
						mHolderClickListener.onHolderClick(imgDrawable,
								startLocation, itemData);
					}
				}
			});
		}
	}

	/**
	 * Called with the buy icon's drawable and window coordinates along with the tapped item.
	 */
	public interface HolderClickListener {
		void onHolderClick(Drawable imgDrawable, int[] startLocation, GoodListBodyJsonInfo data);
	}
}
