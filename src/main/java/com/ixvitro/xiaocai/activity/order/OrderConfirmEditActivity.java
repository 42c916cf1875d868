/*
 * Edits one free-text value, an invoice or a remark, chosen by the "type" extra and prefilled from
 * the "content" extra. The button returns the text and finishes the screen. An invoice is returned
 * under "invoice" with result 102 and a remark under "remark" with result 103, matching what
 * OrderConfirmActivity checks.
 */
package com.ixvitro.xiaocai.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.view.ClearEditTextView;

/**
 * @description:订单修改备注和发票信息
 *
 */
@ContentView(R.layout.activity_order_confirm_edit)
public class OrderConfirmEditActivity extends AbstractTemplateActivity {
    
    @ViewInject(R.id.edit_text)
    private ClearEditTextView editView;
    @ViewInject(R.id.edit_btn)
    private Button subBtn;

    /**
     * These are compared with the incoming "type" extra; callers pass them when starting this
     * screen.
     */
    public static int REQUEQT_INVOICE = 97;
    public static int REQUEQT_REMARK = 98;
    
    /**
     * Stays -1 when no type is given. The title is then empty, and the button finishes without
     * setting a result, so the caller gets the default canceled result.
     */
    private int reqType = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        
        initBar();
        
        Intent intent = getIntent();
        reqType = intent.getIntExtra("type", -1);
        String content = intent.getStringExtra("content");
        
        String title = "";
        if(reqType == REQUEQT_INVOICE) {
            title = getResources().getString(R.string.title_order_confirm_invoice);
        } else if (reqType == REQUEQT_REMARK) {
            title = getResources().getString(R.string.title_order_confirm_remark);
        }
        
        // Falls back to a direct lookup if the base class has not set title_tv.
        if(null == title_tv) {
            title_tv = (TextView) findViewById(R.id.title_tv);
        }
        
        if(null != title_tv) {
            title_tv.setText(title);
        }
        editView.setText(content);
        subBtn.setOnClickListener(buttonOnclickListener);
    }
    
    // 按钮点击事件
    private View.OnClickListener buttonOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String content = editView.getText().toString();
            
            if(reqType == REQUEQT_INVOICE) {
                // The launching intent is reused as the result data, so it also still carries
                // "type" and "content".
                OrderConfirmEditActivity.this.setResult(102, getIntent().putExtra("invoice", content));
            } else if(reqType == REQUEQT_REMARK) {
                OrderConfirmEditActivity.this.setResult(103, getIntent().putExtra("remark", content));
            }
            
            OrderConfirmEditActivity.this.finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
