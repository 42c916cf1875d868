/*
 * Asks the server to build a payment form for one order and hands the reply text to the caller
 * without parsing it. It uses the same dialog, POST and callback steps as the order requests built
 * on NetworkUtil, but does no JSON decoding and checks no result code.
 */
package com.ixvitro.xiaocai.util.order;

import android.app.Activity;
import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.util.common.DialogUtil;
import com.ixvitro.xiaocai.util.common.NetworkUtil;
import com.ixvitro.xiaocai.util.common.Toast;

public class PayNetworkUtil extends NetworkUtil {

    public PayNetworkUtil(Context ctx) {
        super(ctx);
    }

    /**
     * Posts orderId together with a fixed clientType of "0"; the reply body text goes to
     * onSuccess, and the caller must interpret it.
     */
    public void icbcCreatePayForm(String orderId, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
        if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
            dialog = DialogUtil.addDialog((Activity) ctx);
        }
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("orderId", "" + orderId);
        params.addBodyParameter("clientType", "0");
        send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/pay/PayAction/testPay.json", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                if (xiaocaiRequestCallBack != null) {
                    xiaocaiRequestCallBack.onFail(msg);
                }
                if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
                    DialogUtil.removeDialog((Activity) ctx, dialog);
                }
                Toast.show(ctx, ctx.getString(R.string.load_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    // No code field is checked, so every reply that arrives is passed to onSuccess
                    // as a success.
                    if (xiaocaiRequestCallBack != null) {
                        xiaocaiRequestCallBack.onSuccess(result);
                    }
                    if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
                        DialogUtil.removeDialog((Activity) ctx, dialog);
                    }
                }
            }
        });
    }
}
