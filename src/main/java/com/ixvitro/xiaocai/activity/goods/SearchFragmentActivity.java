/*
 * Hosts a SearchFragment in the shared shopping frame layout, under a title bar that shows the
 * activity title and whose back arrow finishes the activity. The fragment is added only when the
 * container is empty, so a recreated activity keeps the fragment the system restored instead of
 * stacking a second one. Resume and pause are forwarded to Umeng analytics.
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
import com.ixvitro.xiaocai.fragment.goods.SearchFragment;

@ContentView(R.layout.activity_fragment_main_shopping)
public class SearchFragmentActivity extends AbstractTemplateFragmentActivity {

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
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // On a new instance the field is always null here, so this always fetches the support
        // fragment manager.
        if(fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // 重建（如旋转屏幕）时已恢复原来的Fragment，不再添加
        if (fragmentManager.findFragmentById(R.id.main_shopping_fram) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            // The fragment gets no arguments or setter calls, so it starts with no data from this
            // activity.
            SearchFragment fragment = new SearchFragment();
            fragmentTransaction.add(R.id.main_shopping_fram, fragment);
            fragmentTransaction.commit();
        }
        
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume above so the analytics session for this screen is
        // closed when it leaves the foreground.
        MobclickAgent.onPause(this);
    }
}
