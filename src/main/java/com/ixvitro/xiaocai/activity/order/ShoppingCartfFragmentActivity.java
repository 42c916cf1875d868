/*
 * Hosts ShoppingCartFragment in R.id.main_shopping_fram under a custom title bar. The back icon
 * finishes the activity. The right-hand text opens a confirmation dialog whose completion callback
 * empties the cart through the hosted fragment.
 */
package com.ixvitro.xiaocai.activity.order;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateFragmentActivity;
import com.ixvitro.xiaocai.custominterface.CompleteListener;
import com.ixvitro.xiaocai.dialog.ConfirmDialog;
import com.ixvitro.xiaocai.fragment.order.ShoppingCartFragment;

/**
 * 购物车
 * 
 */
@ContentView(R.layout.activity_fragment_main_shopping)
public class ShoppingCartfFragmentActivity extends AbstractTemplateFragmentActivity {

	private FragmentManager fragmentManager;
	private ShoppingCartFragment	fragment;

	@ViewInject(R.id.title_tv)
	private TextView mTitle;
	@ViewInject(R.id.right_tv)
	private TextView mRightTv;
	@ViewInject(R.id.left_iv)
	private ImageView mBack;
	private static ShoppingCartfFragmentActivity	instance;

	public static ShoppingCartfFragmentActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitle.setText(getTitle());
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(getString(R.string.shopping_cart_empty));
		mRightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CompleteListener completeListener = new CompleteListener() {

					@Override
					public void complete(Object obj) {
						// Only the "ok" result empties the cart; any other value leaves it
						// unchanged.
						if (obj.equals("ok")) {
							// The fragment field is assigned in onCreate below, before any click
							// can arrive.
							fragment.emptyShoppingCart();
						}
					}
				};
				ConfirmDialog dialog = new ConfirmDialog(ShoppingCartfFragmentActivity.this,
						R.style.BaseDialog);
				dialog.setCompleteListener(completeListener);
				dialog.setTitle("确定要清空购物车吗？");
				dialog.show();

			}
		});

		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		// 重建（如旋转屏幕）时用恢复的Fragment，不再添加
		fragment = (ShoppingCartFragment) fragmentManager.findFragmentById(R.id.main_shopping_fram);
		// The field must point at the restored fragment on recreation, so that the empty-cart
		// action reaches the instance on screen; only a fresh start creates and commits a new one.
		if (fragment == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragment = new ShoppingCartFragment();
			fragmentTransaction.add(R.id.main_shopping_fram, fragment);
			fragmentTransaction.commit();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
}
