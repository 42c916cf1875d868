/*
 * Collects a reason for cancelling or returning an order. The "type" extra picks both the labels
 * shown and the request sent. The four options act like radio buttons: each tap sets one
 * checkmark, clears the others and records the chosen label, while "others" shows a free-text
 * field that is read only at submit time. Submit checks that the reason is not empty. A cancel
 * then calls cancelOrder and shows a dialog whose OK closes the screen. A return builds one refund
 * line per goods item, totals them with BigDecimal, and calls backOrderApplyByUser.
 */
package com.ixvitro.xiaocai.activity.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.order.BackDetailJsonInfo;
import com.ixvitro.xiaocai.data.order.OrderDetailByUserBodyJsonInfo;
import com.ixvitro.xiaocai.dialog.MessageDialog;
import com.ixvitro.xiaocai.event.HandlerEvent;
import com.ixvitro.xiaocai.util.StringUtil;
import com.ixvitro.xiaocai.util.common.Toast;
import com.ixvitro.xiaocai.util.order.OrderNetworkUtil;
import com.ixvitro.xiaocai.view.ClearEditTextView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 取消退货理由
 */
@ContentView(R.layout.activity_order_cancel_return)
public class OrderCancelReturnActivity extends AbstractTemplateActivity implements View.OnClickListener {
    /**
     * The caller passes one of these two values in the "type" extra. Any other value keeps the
     * layout's own labels, and submit does nothing after the reason check.
     */
    public static final int REQUEST_CANCEL = 17;
    public static final int REQUEST_RETURN = 18;

    private int type = -1;	//区别取消或退货
    private String orderId;
    /**
     * Holds the trimmed label of the last preset tapped. It stays null until a preset is tapped or
     * free text is read at submit.
     */
    private String reason;
    private ArrayList<OrderDetailByUserBodyJsonInfo> list = new ArrayList<OrderDetailByUserBodyJsonInfo>();
    private boolean otherReason = false; // 用于标识选择的是不是其他理由，默认不是其他理由，点击“其他理由”选项照常勾选


    @ViewInject(R.id.reason_title)
    private TextView reasonTitleView;

    @ViewInject(R.id.reason_one)
    private TextView reasonOneView;

    @ViewInject(R.id.reason_two)
    private TextView reasonTwoView;

    @ViewInject(R.id.reason_three)
    private TextView reasonThreeView;

    @ViewInject(R.id.reason_others)
    private TextView reasonOtherView;

    @ViewInject(R.id.reason_other_text)
    private ClearEditTextView reasonOtherDetailView;

    @ViewInject(R.id.reason_btn)
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initBar();
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        // May be null when the extra is absent. The return branch then sends nothing.
        list = (ArrayList<OrderDetailByUserBodyJsonInfo>) intent.getSerializableExtra("goodList");
        orderId = intent.getStringExtra("orderId");
        // Only the matching block rewrites the title, the three preset labels and the hint of the
        // free-text field.
        if (type == REQUEST_CANCEL) {
            reasonTitleView.setText(this.getResources().getString(R.string.order_cancel_reason));
            reasonOneView.setText(this.getResources().getString(R.string.order_cancel_reason_wrong));
            reasonTwoView.setText(this.getResources().getString(R.string.order_cancel_reason_address));
            reasonThreeView.setText(this.getResources().getString(R.string.order_cancel_reason_donot_want));
            reasonOtherDetailView.setHint(this.getResources().getString(R.string.order_cancel_reason_others_detail));
        }
        if (type == REQUEST_RETURN) {
            reasonTitleView.setText(this.getResources().getString(R.string.order_return_reason));
            reasonOneView.setText(this.getResources().getString(R.string.order_return_reason_late));
            reasonTwoView.setText(this.getResources().getString(R.string.order_return_reason_stale));
            reasonThreeView.setText(this.getResources().getString(R.string.order_return_reason_poor_attitude));
            reasonOtherDetailView.setHint(this.getResources().getString(R.string.order_return_reason_other_hint));
        }
        reasonOneView.setOnClickListener(this);
        reasonTwoView.setOnClickListener(this);
        reasonThreeView.setOnClickListener(this);
        reasonOtherView.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reason_one:
                setRightDrawable(reasonOneView, R.drawable.icon_checkmark);
                setRightDrawable(reasonTwoView, R.drawable.icon_uncheckmark);
                setRightDrawable(reasonThreeView, R.drawable.icon_uncheckmark);
                setRightDrawable(reasonOtherView, R.drawable.icon_uncheckmark);
                reasonOtherDetailView.setVisibility(View.GONE);
                otherReason = false;
                // The visible label text itself becomes the reason sent to the server.
                reason = reasonOneView.getText().toString().trim();
                break;
            case R.id.reason_two:
                setRightDrawable(reasonOneView, R.drawable.icon_uncheckmark);
                setRightDrawable(reasonTwoView, R.drawable.icon_checkmark);
                setRightDrawable(reasonThreeView, R.drawable.icon_uncheckmark);
                setRightDrawable(reasonOtherView, R.drawable.icon_uncheckmark);
                reasonOtherDetailView.setVisibility(View.GONE);
                otherReason = false;
                reason = reasonTwoView.getText().toString().trim();
                break;
            case R.id.reason_three:
                setRightDrawable(reasonOneView, R.drawable.icon_uncheckmark);
                setRightDrawable(reasonTwoView, R.drawable.icon_uncheckmark);
                setRightDrawable(reasonThreeView, R.drawable.icon_checkmark);
                setRightDrawable(reasonOtherView, R.drawable.icon_uncheckmark);
                reasonOtherDetailView.setVisibility(View.GONE);
                otherReason = false;
                reason = reasonThreeView.getText().toString().trim();
                break;
            case R.id.reason_others:
                setRightDrawable(reasonOneView, R.drawable.icon_uncheckmark);
                setRightDrawable(reasonTwoView, R.drawable.icon_uncheckmark);
                setRightDrawable(reasonThreeView, R.drawable.icon_uncheckmark);
                setRightDrawable(reasonOtherView, R.drawable.icon_checkmark);
                reasonOtherDetailView.setVisibility(View.VISIBLE);
                // The reason is left untouched here; the free text replaces it at submit.
                otherReason = true;
                break;
            case R.id.reason_btn:
                if (otherReason) {
                    // The free text wins over any preset tapped earlier, so an empty text box
                    // fails the check even if a preset was chosen before.
                    reason = reasonOtherDetailView.getText().toString().trim();
                }
                if (StringUtil.isEmpty(reason)) { // 没选理由或没填其他理由
                    // With "others" selected the message is the text field's hint; otherwise it is
                    // the title text.
                    Toast.show(this, (otherReason ? reasonOtherDetailView.getHint() : reasonTitleView.getText()).toString());
                    break;
                }
                if (type == REQUEST_CANCEL) {
                    // A missing order id sends no request and shows nothing.
                    if (orderId != null) {
                        new OrderNetworkUtil(getApplicationContext()).cancelOrder(orderId, "0", reason, true, new XiaocaiRequestCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                EventBus.getDefault().post(new HandlerEvent(18));
                                EventBus.getDefault().post(new HandlerEvent(19));
                                // The OK listener is attached after show(), and the screen closes
                                // only when OK is tapped.
                                final MessageDialog dialog = new MessageDialog(OrderCancelReturnActivity.this, true, getResources().getString(R.string.dialog_title),
                                        OrderCancelReturnActivity.this.getResources().getString(R.string.toast_order_cancel));
                                dialog.show();
                                dialog.setOkOnClickListener(new MessageDialog.DialogOkListener() {
                                    @Override
                                    public void okClick() {
                                        OrderCancelReturnActivity.this.finish();
                                    }
                                });
                            }

                            @Override
                            public void onFail(Object o) {

                            }
                        });
                    }
                }
                if (type == REQUEST_RETURN) {
                    try {
                        // A missing or empty goods list sends no return request, and the screen
                        // stays open.
                        if (list != null && list.size() > 0) {
                            List<BackDetailJsonInfo> detailList = new ArrayList<BackDetailJsonInfo>();
                            BigDecimal allBackMoney = BigDecimal.ZERO; // 十进制计算，金额不带二进制小数的误差
                            for (int i = 0; i < list.size(); i++) {
                                BackDetailJsonInfo info = new BackDetailJsonInfo();
                                // Items with no price or no count get an empty backmoney and add
                                // nothing to the total.
                                if (!StringUtil.isEmpty(list.get(i).getShowPrice()) && !StringUtil.isEmpty(list.get(i).getNum())) {
                                    // Example: price "12.50" with count "3" gives 37.50, and a
                                    // second item "0.10" with count "2" gives 0.20, so the total
                                    // is "37.70".
                                    BigDecimal money = new BigDecimal(list.get(i).getShowPrice());
                                    // A count that is not a whole number throws here, just as a
                                    // malformed price throws in the BigDecimal constructor. The
                                    // catch below then prints the trace, and no request is sent.
                                    int num = Integer.valueOf(list.get(i).getNum());
                                    BigDecimal backMoney = money.multiply(BigDecimal.valueOf(num));
                                    allBackMoney = allBackMoney.add(backMoney);
                                    info.setBackmoney(backMoney.toPlainString());
                                } else {
                                    info.setBackmoney("");
                                }
                                // The count is copied as the original string, even for items that
                                // got an empty backmoney.
                                info.setBacknum(list.get(i).getNum());
                                info.setDetailId(list.get(i).getDetailId());
                                info.setGoods_id(list.get(i).getGoods_id() + "");
                                detailList.add(info);
                            }

                            // toPlainString keeps the total out of exponent notation in the
                            // request.
                            final String backamounts = allBackMoney.toPlainString();
                            OrderNetworkUtil orderNetworkUtil = new OrderNetworkUtil(getApplicationContext());
                            orderNetworkUtil.backOrderApplyByUser(orderId, reason, backamounts, detailList, true, new XiaocaiRequestCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    // A return also posts event 20, and the screen closes at once
                                    // without a dialog.
                                    EventBus.getDefault().post(new HandlerEvent(18));
                                    EventBus.getDefault().post(new HandlerEvent(19));
                                    EventBus.getDefault().post(new HandlerEvent(20));
                                    OrderCancelReturnActivity.this.finish();
                                }

                                @Override
                                public void onFail(Object o) {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set to
     * the drawable's minimum size first. The left, top and bottom drawables are cleared.
     */
    private void setRightDrawable(TextView view, int resid) {
        Drawable drawableright = getResources().getDrawable(resid);
        drawableright.setBounds(0, 0, drawableright.getMinimumWidth(), drawableright.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawableright, null);
    }
}
