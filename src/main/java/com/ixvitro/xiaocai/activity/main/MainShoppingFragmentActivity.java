/*
 * Hosts MainShoppingFragment and passes it the category chosen on the previous screen. onCreate
 * reads the BigType and the optional SmallType extras from the launching intent and copies them
 * into the fragment's arguments under the same keys. The fragment is added to the
 * main_shopping_fram container only when no fragment is there yet. The title comes from the
 * activity's own title, and the back icon finishes the activity.
 */
package com.ixvitro.xiaocai.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateFragmentActivity;
import com.ixvitro.xiaocai.data.goods.GoodsBigTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsSmallTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.fragment.main.MainShoppingFragment;

import java.io.Serializable;

/**
 * 一个容器Activity，用来装本地Fragment Activity中的实现类是MainShoppingFragment
 * 
 */
@ContentView(R.layout.activity_fragment_main_shopping)
public class MainShoppingFragmentActivity extends AbstractTemplateFragmentActivity {

    @ViewInject(R.id.left_iv)
    private ImageView mBack;

    @ViewInject(R.id.title_tv)
    private TextView mTitle;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        mTitle.setText(getTitle());
        mBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MainShoppingFragmentActivity.this.finish();
            }

        });
        Intent intent = getIntent();
        // BigType is cast without a null check; if the extra is missing, null is passed on to the
        // fragment unchanged.
        GoodsBigTypeListBodyJsonInfo bigType = (GoodsBigTypeListBodyJsonInfo) intent.getSerializableExtra("BigType");
        GoodsSmallTypeListBodyJsonInfo smallType = null;
        // SmallType is optional and is cast only when present.
        Serializable obj = intent.getSerializableExtra("SmallType");
        if (obj != null) {
            smallType = (GoodsSmallTypeListBodyJsonInfo) obj;
        }
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // 重建（如旋转屏幕）时已恢复原来的Fragment，不再添加
        if (fragmentManager.findFragmentById(R.id.main_shopping_fram) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new MainShoppingFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BigType", bigType);
            // Put only when present, so the fragment's arguments have no SmallType key at all when
            // none was chosen.
            if (smallType != null) {
                bundle.putSerializable("SmallType", smallType);
            }
            fragment.setArguments(bundle);
            fragmentTransaction.add(R.id.main_shopping_fram, fragment);
            // commit schedules the add rather than running it at once, so the fragment is attached
            // after this method returns.
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking is paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
