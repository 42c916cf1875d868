/*
 * Shows the loading layout and then routes straight on without any delay: to GuideActivity when
 * the guide flag is set, otherwise to MainFragmentTabActivity. Before the check, an installed
 * version code newer than the stored one forces the guide flag on.
 */
package com.ixvitro.xiaocai.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.util.common.GuideStorageUtil;
import com.ixvitro.xiaocai.util.common.VersionStorageUtil;
import com.ixvitro.xiaocai.util.common.VersionUtil;

/**
 * 启动页面
 * 
 */
public class SplashActivity extends Activity {

    private static final int ENTER_ACTION_PAGE_WHAT = 1;
    
    private static final int ENTER_MAIN_PAGE_WHAT = 2;

    private RelativeLayout mLayout;

    private ImageView actionIV;

    private String config = null;
    
    long delay;
    
    protected SharedPreferences.Editor mJsEditor;
    
    protected SharedPreferences mJsSharedPreferences;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ac_loading);
        // Routing runs synchronously inside onCreate, so the loading layout is visible only until
        // the next activity starts.
        enterMainActivity();
    }
    
    /**
     * Compares the installed version code with the stored one. For example, installed 5 against
     * stored 4 sets the guide flag, so the guide appears after an upgrade. An equal or lower code
     * leaves the stored flag as it was.
     */
    public void enterMainActivity() {
        GuideStorageUtil mGuideStorageUtil = new GuideStorageUtil(getApplicationContext());
        VersionStorageUtil mVersionStorageUtil = new VersionStorageUtil(getApplicationContext());
        int curVersionCode = VersionUtil.getCurVersionCode(getApplicationContext());
        int oldVersionCode = mVersionStorageUtil.getVertionCode();
        if (curVersionCode > oldVersionCode) {
            mGuideStorageUtil.setIsShowGuidePage(true);
        }
        if (mGuideStorageUtil.isShowGuidePage()) {
            Intent data = new Intent(this, GuideActivity.class);
            startActivity(data);
            // Both branches call finish() so the splash leaves the back stack and Back from the
            // next screen does not return here.
            finish();
        } else {
            Intent data = new Intent(this, MainFragmentTabActivity.class);
            startActivity(data);
            finish();
        }
    }

}
