/*
 * Ties a bottom cart bar layout (total, count badge, checkout text, cart icon) to the cart held by
 * XiaocaiApplication. The constructor wires both click handlers and draws the bar once. While the
 * view is attached, a receiver redraws it through initOrRefresh on each cart broadcast.
 * isShoppingCartCanClick picks the mode: when true, the icon and the checkout text both open the
 * cart screen; when false, the icon does nothing and checkout goes to sign-in or order
 * confirmation, depending on the stored token.
 */
package com.ixvitro.xiaocai.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.order.OrderConfirmActivity;
import com.ixvitro.xiaocai.activity.order.ShoppingCartfFragmentActivity;
import com.ixvitro.xiaocai.activity.user.UserSignActivity;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.data.goods.OrderGoodsInfo;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BottomShopingCardBar {
	
	/**
	 * Must match the action that XiaocaiApplication.sendUpdateBroadcast sends.
	 */
	public static final String BOTTOM_SHOPING_CARDBAR_REFRESH_ACTION = "com.ixvitro.xiaocai.custom.BottomShopingCardBar.refresh";
	
	private boolean isShoppingCartCanClick = true;
	private XiaocaiApplication app;
	private TextView shopingCartTotalMoneyTV;
	private TextView goodsNumTV;
	private TextView jiesuanTV;
	private ImageView shoppingCartIV;
	
	private Activity act ;
	
	public BottomShopingCardBar(final Activity act, View view){
		
		this.act = act;
		// The cast requires the app's Application class to be XiaocaiApplication.
		app = (XiaocaiApplication)act.getApplicationContext();
		
		shopingCartTotalMoneyTV = (TextView) view.findViewById(R.id.shoping_cart_total_money_tv);
		//goods num
		goodsNumTV = (TextView) view.findViewById(R.id.goods_num_tv);
		//jiesuan tv
		jiesuanTV = (TextView) view.findViewById(R.id.jiesuan_tv);
		jiesuanTV.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				if(app.getOrderGoodsNum()==0){
					Toast.makeText(act, "购物车为空!", Toast.LENGTH_SHORT).show();
				}else{
					// False means checkout mode: go on to sign-in or order confirmation instead of
					// opening the cart.
					if(isShoppingCartCanClick == false){
						final MemberStorageUtil util = new MemberStorageUtil(act);
						// An empty token counts as signed out; starting for result with request
						// code 0 lets the activity handle the sign-in outcome.
						if(util.getToken().equals("")){
							//go userLogin,start activityForResult
				            Intent i = new Intent(act, UserSignActivity.class);
				            act.startActivityForResult(i, 0);
						}else{
							Intent data = new Intent(act, OrderConfirmActivity.class);
						    // The cast works because the application creates the list as an
						    // ArrayList, which lets it go into the Intent as a Serializable extra.
						    data.putExtra("orderGoodsList", (ArrayList<OrderGoodsInfo>) ((XiaocaiApplication)act.getApplicationContext()).getOrderGoodsList());
						    act.startActivity(data);
						}
					}else{
						Intent data = new Intent(act,ShoppingCartfFragmentActivity.class);
						act.startActivity(data);
					}
				}
			}
		});
		
		shoppingCartIV = (ImageView) view.findViewById(R.id.shopping_cart_iv);
		shoppingCartIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isShoppingCartCanClick){
				    //清除购物车
				    if(app.getOrderGoodsNum()<=0){
				    	app.emptyShoppingCart();
				    }
				    //shopping cart intent
				    Intent data = new Intent(act,ShoppingCartfFragmentActivity.class);
				    act.startActivity(data);
				}
			}
		});
		
		// First draw, before the view is attached or the receiver is registered.
		initOrRefresh();
		//在屏幕上时，购物车变化即刷新
		final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				initOrRefresh();
			}
		};
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
				// Registration is tied to attach and detach so each register has a matching
				// unregister; the refresh catches changes made while detached.
				act.registerReceiver(refreshReceiver, new IntentFilter(BOTTOM_SHOPING_CARDBAR_REFRESH_ACTION));
				initOrRefresh();
			}

			public void onViewDetachedFromWindow(View v) {
				act.unregisterReceiver(refreshReceiver);
			}
		});
	}
	
	public boolean isShoppingCartCanClick() {
		return isShoppingCartCanClick;
	}
	
	public void setJiesuanText(String text){
		jiesuanTV.setText(text);
	}
	
	public void setShoppingCartCanClick(boolean isShoppingCartCanClick) {
		this.isShoppingCartCanClick = isShoppingCartCanClick;
	}

	public void initOrRefresh() {
		//init data
		if(app.getOrderGoodsNum()>99){
			goodsNumTV.setVisibility(View.VISIBLE);
			goodsNumTV.setText("99+");
			shoppingCartIV.setImageResource(R.drawable.icon_tab_shopping_cart);
			jiesuanTV.setBackgroundResource(R.drawable.background_red_corners);
		}else if(app.getOrderGoodsNum()==0){
			goodsNumTV.setVisibility(View.GONE);
			goodsNumTV.setText("0");
			shoppingCartIV.setImageResource(R.drawable.icon_tab_shopping_cart_unselected);
			jiesuanTV.setBackgroundResource(R.drawable.background_gray_corners_top);
		}else{
			goodsNumTV.setVisibility(View.VISIBLE);
			goodsNumTV.setText(""+app.getOrderGoodsNum());
			shoppingCartIV.setImageResource(R.drawable.icon_tab_shopping_cart);
			jiesuanTV.setBackgroundResource(R.drawable.background_red_corners);
		}
		
		//总金额
		DecimalFormat fnum = new DecimalFormat("##0.00");
		shopingCartTotalMoneyTV.setText(""+fnum.format(app.getAmounts()));
	}
}
