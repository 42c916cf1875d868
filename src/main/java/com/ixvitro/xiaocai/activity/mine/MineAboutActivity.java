/*
 * Shows a static about screen: ViewUtils.inject applies the annotated layout and view bindings,
 * then the base class initBar runs.
 */
package com.ixvitro.xiaocai.activity.mine;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;

/**
 * 关于小菜
 * 
 */
@ContentView(R.layout.activity_mine_about)
public class MineAboutActivity extends AbstractTemplateActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		initBar();
	}
}
