/*
 * Edits the member's nickname. The field is filled from the "memberName" extra. Submitting empty
 * text shows a dialog. Otherwise the new name is sent to the server, and only after success is it
 * saved locally and handed back to the caller with result code 9 before the screen closes.
 */
package com.ixvitro.xiaocai.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.dialog.MessageDialog;
import com.ixvitro.xiaocai.util.StringUtil;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;
import com.ixvitro.xiaocai.view.ClearEditTextView;

/**
 * 修改昵称
 */
@ContentView(R.layout.activity_mine_modify_nickname)
public class MinemodifyNicknameActivity extends AbstractTemplateActivity {

    @ViewInject(R.id.modify_nickname)
    private ClearEditTextView nicknameView;
    @ViewInject(R.id.modify_nickname_btn)
    private Button subBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initBar();
        String memberName = getIntent().getStringExtra("memberName");
        nicknameView.setText(memberName);
        subBtn.setOnClickListener(updateNickNameListener);
    }

    private View.OnClickListener updateNickNameListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty field stops here with a message and sends no request.
            if (StringUtil.isEmpty(nicknameView.getText().toString())) {
                new MessageDialog(MinemodifyNicknameActivity.this,
                        true,
                        null,
                        getResources().getString(R.string.toast_mine_nickname)).show();
            } else {
                // The request carries the member id from local storage and the current text of the
                // field.
                new MemberNetworkUtil(MinemodifyNicknameActivity.this).updateMemberName(new MemberStorageUtil(MinemodifyNicknameActivity.this).getMemberId(), nicknameView.getText().toString(),
                        true, new XiaocaiRequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // The name is saved locally only after the server accepts it, so a failed
                        // update leaves the stored name and the open screen unchanged.
                        new MemberStorageUtil(MinemodifyNicknameActivity.this).saveMemberName(nicknameView.getText().toString());
                        // The new name goes back on the launching intent under the same
                        // "memberName" key it was read from.
                        setResult(9, getIntent().putExtra("memberName", nicknameView.getText().toString()));
                        finish();
                    }

                    @Override
                    public void onFail(Object o) {

                    }
                });
            }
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
