/*
 * Shows the detail screen for one goods item by hosting a GoodsDetailFragment in the shared
 * shopping frame layout. The goods id and small picture are read from the launching intent and
 * handed to the fragment. The title bar shows the activity title, its back arrow finishes the
 * activity, and resume and pause are reported to Umeng analytics.
 */
package com.ixvitro.xiaocai.activity.goods;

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
import com.ixvitro.xiaocai.activity.order.ShoppingCartfFragmentActivity;
import com.ixvitro.xiaocai.fragment.goods.GoodsDetailFragment;

@ContentView(R.layout.activity_fragment_main_shopping)
public class GoodsDetailFragmentActivity extends AbstractTemplateFragmentActivity {

    @ViewInject(R.id.left_iv)
    private ImageView mBack;
    private static ShoppingCartfFragmentActivity instance;
    private int goods_id;
    private String small_pic;
    @ViewInject(R.id.title_tv)
    private TextView mTitle;
    private FragmentManager fragmentManager;

    public static ShoppingCartfFragmentActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // The id falls back to 1 when the intent has no "goods_id" extra, while small_pic stays
        // null when its extra is missing.
        goods_id = getIntent().getIntExtra("goods_id", 1);
        small_pic = getIntent().getStringExtra("small_pic");
        mTitle.setText(getTitle());
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // The field starts null on each new instance, so this check always fetches the support
        // fragment manager here.
        if(fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // 重建（如旋转屏幕）时用恢复的Fragment，不再添加
        GoodsDetailFragment fragment = (GoodsDetailFragment) fragmentManager.findFragmentById(R.id.main_shopping_fram);
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragment = new GoodsDetailFragment();
            // The arguments bundle is left empty, so the goods data reaches the fragment only
            // through the setters below.
            Bundle data = new Bundle();
            fragment.setArguments(data);
            fragmentTransaction.add(R.id.main_shopping_fram, fragment);
            fragmentTransaction.commit();
        }
        // The setters run on every onCreate, both for a newly added fragment and for one the
        // system restored. After commit(), which is asynchronous, they run before a new fragment
        // is attached, so the fragment already holds the id and picture when it is attached.
        fragment.setGoods_id(goods_id);
        fragment.setSmall_pic(small_pic);
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and the matching onPause call below bracket the time this screen
        // is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
}
