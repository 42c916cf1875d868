/*
 * Sends the member's order requests (submit, confirm, cancel, the two lists, detail, info and
 * return application) as UTF-8 form POSTs through the inherited send method, and reports each
 * outcome to a XiaocaiRequestCallBack. Every request follows one path: optionally show a progress
 * dialog when ctx is an Activity, add all values as string body parameters, then, in the
 * asynchronous callback, parse the JSON reply with the shared Gson instance, treat code 1 as
 * success and dismiss the dialog. Arguments that arrive as lists are turned into a JSON string by
 * a public overload before a private overload posts them. The dialog handle is kept in the
 * inherited dialog field, and the callback reads it when it fires.
 */
package com.ixvitro.xiaocai.util.order;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.common.NoBodyJsonInfo;
import com.ixvitro.xiaocai.data.order.BackDetailJsonInfo;
import com.ixvitro.xiaocai.data.order.GetOrderInfoByJsonInfo;
import com.ixvitro.xiaocai.data.order.OrderDetailByUserJsonInfo;
import com.ixvitro.xiaocai.data.order.OrderListByUserJsonInfo;
import com.ixvitro.xiaocai.data.order.SubmitOrderByUserJsonInfo;
import com.ixvitro.xiaocai.data.order.SummitOrderGoodsDetailInfo;
import com.ixvitro.xiaocai.util.GsonUtil;
import com.ixvitro.xiaocai.util.common.DialogUtil;
import com.ixvitro.xiaocai.util.common.NetworkUtil;
import com.ixvitro.xiaocai.util.common.Toast;

import java.util.List;

public class OrderNetworkUtil extends NetworkUtil {

    /**
     * Hands the context to NetworkUtil; its ctx field decides whether a dialog is shown and
     * supplies the toasts in every method here.
     */
    public OrderNetworkUtil(Context ctx) {
        super(ctx);
    }

    /**
     * Converts the goods list to a JSON array string with the shared Gson instance and passes it
     * to the private overload, which posts it as detail; a null list becomes the JSON text null.
     */
    public void submitOrderByUser(int address_id, String userId, String time, int invoiceFlag, String invoiceTitle, String remark, String amounts, List<SummitOrderGoodsDetailInfo> detailList, String formId, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
        Gson gson = GsonUtil.getGsonInstance();
        String detail = gson.toJson(detailList);
        submitOrderByUser(address_id, userId, time, invoiceFlag, invoiceTitle, remark, amounts, detail, formId, isShowProgressDialog, xiaocaiRequestCallBack);
    }

    private void submitOrderByUser(int address_id, String userId, String time, int invoiceFlag, String invoiceTitle, String remark, String amounts, String detail, String formId, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
        // The dialog is shown, and later removed, only when the caller asks for it and ctx is an
        // Activity, since DialogUtil works on an Activity; a plain Context skips both steps.
        if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
            // Stored in the inherited field rather than a local, so the callback dismisses
            // whatever dialog that field holds at the moment it runs.
            dialog = DialogUtil.addDialog((Activity) ctx);
        }
        RequestParams params = new RequestParams("utf-8");
        // Each value is joined to "" so ints become decimal text and a null String is posted as
        // the text null; for example address_id 12 is sent as "12".
        params.addBodyParameter("address_id", "" + address_id);
        params.addBodyParameter("userId", "" + userId);
        params.addBodyParameter("time", "" + time);
        params.addBodyParameter("invoiceFlag", "" + invoiceFlag);
        params.addBodyParameter("invoiceTitle", "" + invoiceTitle);
        params.addBodyParameter("remark", "" + remark);
        params.addBodyParameter("amounts", "" + amounts);
        params.addBodyParameter("detail", "" + detail);
        params.addBodyParameter("formId", "" + formId);
        // send returns before the server answers; everything below runs later in the callback, and
        // the method itself gives the caller nothing back.
        send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/order/OrderAction/submitOrderByUser.json", params, new RequestCallBack<String>() {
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
                    String jsonStr = responseInfo.result;
                    Gson gson = GsonUtil.getGsonInstance();
                    // An empty reply makes fromJson return null; in that case neither onSuccess
                    // nor onFail runs and only the dialog is dismissed.
                    SubmitOrderByUserJsonInfo jsonInfo = gson.fromJson(jsonStr, SubmitOrderByUserJsonInfo.class);
                    if (jsonInfo != null) {
                        // Code 1 is the only value treated as success; the body typed by
                        // SubmitOrderByUserJsonInfo is handed to onSuccess.
                        if (jsonInfo.getCode() == 1) {
                            if (xiaocaiRequestCallBack != null) {
                                xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
                            }
                        } else {
                            // Any other code shows the generic load-error toast and calls onFail
                            // with null, so on this path callers get no server message.
                            Toast.show(ctx, ctx.getString(R.string.load_error));
                            if (xiaocaiRequestCallBack != null) {
                                xiaocaiRequestCallBack.onFail(null);
                            }
                        }
                    }
                    // Placed outside the code check so the dialog closes after both a success and
                    // a server-side rejection.
                    if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
                        DialogUtil.removeDialog((Activity) ctx, dialog);
                    }
                }
            }
        });
    }

    /**
     * Posts a new status for one order; the reply type has no body, so success is reported as
     * onSuccess(null).
     */
    public void confirmOrder(String orderId, String status, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
        if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
            dialog = DialogUtil.addDialog((Activity) ctx);
        }
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("orderId", "" + orderId);
        params.addBodyParameter("status", "" + status);
        send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/order/OrderAction/confirmOrder.json", params, new RequestCallBack<String>() {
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
                    String jsonStr = responseInfo.result;
                    Gson gson = GsonUtil.getGsonInstance();
                    // NoBodyJsonInfo carries only a code and a message, which is all this reply
                    // needs.
                    NoBodyJsonInfo jsonInfo = gson.fromJson(jsonStr, NoBodyJsonInfo.class);
                    if (jsonInfo != null) {
                        if (jsonInfo.getCode() == 1) {
                            if (xiaocaiRequestCallBack != null) {
                                xiaocaiRequestCallBack.onSuccess(null);
                            }
                        } else {
                            // Unlike submit, a rejection shows the server's own msg and passes the
                            // same msg to onFail; appending "" makes a null msg show as the text
                            // null in the toast, while onFail still gets the raw null.
                            Toast.show(ctx, jsonInfo.getMsg() + "");
                            if (xiaocaiRequestCallBack != null) {
                                xiaocaiRequestCallBack.onFail(jsonInfo.getMsg());
                            }
                        }
                    }
                    // Closes the dialog whatever the code was, once a reply has been received.
                    if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
                        DialogUtil.removeDialog((Activity) ctx, dialog);
                    }
                }
            }
        });
    }

    /**
     * Same flow as confirmOrder with an extra reason parameter; a non-1 code both shows the server
     * msg and passes it to onFail.
     */
    public void cancelOrder(String orderId, String status, String reason, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
        if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
            dialog = DialogUtil.addDialog((Activity) ctx);
        }
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("orderId", "" + orderId);
        params.addBodyParameter("status", "" + status);
        params.addBodyParameter("reason", "" + reason);
        send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/order/OrderAction/cancelOrderByUser.json", params, new RequestCallBack<String>() {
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
                    String jsonStr = responseInfo.result;
                    Gson gson = GsonUtil.getGsonInstance();
                    // Parsed as NoBodyJsonInfo, so success carries no data to the caller.
                    NoBodyJsonInfo jsonInfo = gson.fromJson(jsonStr, NoBodyJsonInfo.class);
                    if (jsonInfo != null) {
                        if (jsonInfo.getCode() == 1) {
                            if (xiaocaiRequestCallBack != null) {
                                xiaocaiRequestCallBack.onSuccess(null);
                            }
                        } else {
                            Toast.show(ctx, jsonInfo.getMsg() + "");
                            if (xiaocaiRequestCallBack != null) {
                                xiaocaiRequestCallBack.onFail(jsonInfo.getMsg());
                            }
                        }
                    }
                    if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
                        DialogUtil.removeDialog((Activity) ctx, dialog);
                    }
                }
            }
        });
    }

    /**
     * Fetches the member's orders; start and pageCount are posted exactly as given, and on code 1
     * the OrderListByUserJsonInfo body goes to onSuccess.
     */
    public void getOrderListByUser(String memberId, String start, String pageCount, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
        if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
            dialog = DialogUtil.addDialog((Activity) ctx);
        }
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("memberId", "" + memberId);
        params.addBodyParameter("start", "" + start);
        params.addBodyParameter("pageCount", "" + pageCount);
        send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/order/OrderAction/getOrderListByUser.json", params, new RequestCallBack<String>() {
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
                    String jsonStr = responseInfo.result;
                    Gson gson = GsonUtil.getGsonInstance();
                    // A reply that parses to null calls no callback method at all; only the dialog
                    // is dismissed below.
                    OrderListByUserJsonInfo jsonInfo = gson.fromJson(jsonStr, OrderListByUserJsonInfo.class);
                    if (jsonInfo != null) {
                        if (jsonInfo.getCode() == 1) {
                            if (xiaocaiRequestCallBack != null) {
                                xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
                            }
                        } else if (xiaocaiRequestCallBack != null) {
                            xiaocaiRequestCallBack.onFail(null);
                        }
                    }
                    if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
                        DialogUtil.removeDialog((Activity) ctx, dialog);
                    }
                }
            }
        });
    }

    /**
     * Same parameters and the same OrderListByUserJsonInfo reply type as getOrderListByUser; only
     * the endpoint differs, so callers receive the same body type from both.
     */
    public void getGoingOrderListByUser(String memberId, String start, String pageCount, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
        if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
            dialog = DialogUtil.addDialog((Activity) ctx);
        }
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("memberId", "" + memberId);
        params.addBodyParameter("start", "" + start);
        params.addBodyParameter("pageCount", "" + pageCount);
        send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/order/OrderAction/getGoingOrderListByUser.json", params, new RequestCallBack<String>() {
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
                    String jsonStr = responseInfo.result;
                    Gson gson = GsonUtil.getGsonInstance();
                    OrderListByUserJsonInfo jsonInfo = gson.fromJson(jsonStr, OrderListByUserJsonInfo.class);
                    if (jsonInfo != null) {
                        if (jsonInfo.getCode() == 1) {
                            if (xiaocaiRequestCallBack != null) {
                                xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
                            }
                        } else if (xiaocaiRequestCallBack != null) {
                            xiaocaiRequestCallBack.onFail(null);
                        }
                    }
                    // Runs after both branches, so a reply that parses to null still closes the
                    // dialog.
                    if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
                        DialogUtil.removeDialog((Activity) ctx, dialog);
                    }
                }
            }
        });
    }

    /**
     * Fetches one order by orderId; on code 1 the OrderDetailByUserJsonInfo body goes to
     * onSuccess, otherwise onFail(null) with no toast.
     */
    public void getOrderDetailByUser(String orderId, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
        if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
            dialog = DialogUtil.addDialog((Activity) ctx);
        }
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("orderId", "" + orderId);
        send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/order/OrderAction/getOrderDetail.json", params, new RequestCallBack<String>() {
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
                    String jsonStr = responseInfo.result;
                    Gson gson = GsonUtil.getGsonInstance();
                    // The reply type decides the body type the caller receives in onSuccess;
                    // changing it changes what callers must cast to.
                    OrderDetailByUserJsonInfo jsonInfo = gson.fromJson(jsonStr, OrderDetailByUserJsonInfo.class);
                    if (jsonInfo != null) {
                        if (jsonInfo.getCode() == 1) {
                            if (xiaocaiRequestCallBack != null) {
                                xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
                            }
                        } else if (xiaocaiRequestCallBack != null) {
                            xiaocaiRequestCallBack.onFail(null);
                        }
                    }
                    if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
                        DialogUtil.removeDialog((Activity) ctx, dialog);
                    }
                }
            }
        });
    }

    /**
     * Same request shape as getOrderDetailByUser but a different endpoint and reply type,
     * GetOrderInfoByJsonInfo, whose body goes to onSuccess.
     */
    public void getOrderInfo(String orderId, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
        if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
            dialog = DialogUtil.addDialog((Activity) ctx);
        }
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("orderId", "" + orderId);
        send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/order/OrderAction/getOrderInfo.json", params, new RequestCallBack<String>() {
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
                    String jsonStr = responseInfo.result;
                    Gson gson = GsonUtil.getGsonInstance();
                    // An empty reply parses to null and skips both callback methods.
                    GetOrderInfoByJsonInfo jsonInfo = gson.fromJson(jsonStr, GetOrderInfoByJsonInfo.class);
                    if (jsonInfo != null) {
                        if (jsonInfo.getCode() == 1) {
                            if (xiaocaiRequestCallBack != null) {
                                xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
                            }
                        } else if (xiaocaiRequestCallBack != null) {
                            xiaocaiRequestCallBack.onFail(null);
                        }
                    }
                    // Dismissed whether the code was 1 or not.
                    if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
                        DialogUtil.removeDialog((Activity) ctx, dialog);
                    }
                }
            }
        });
    }


    /**
     * Turns the returned items into a JSON array string, as submitOrderByUser does, before the
     * private overload posts it as detail.
     */
    public void backOrderApplyByUser(String orderId, String reason, String backamounts, List<BackDetailJsonInfo> detailList, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
        Gson gson = GsonUtil.getGsonInstance();
        String detail = gson.toJson(detailList);
        backOrderApplyByUser(orderId, reason, backamounts, detail, isShowProgressDialog, xiaocaiRequestCallBack);
    }

    /**
     * backamounts and reason are posted exactly as given; the detail string must already be JSON
     * when it reaches this overload.
     */
    private void backOrderApplyByUser(String orderId, String reason, String backamounts, String detail, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
        if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
            dialog = DialogUtil.addDialog((Activity) ctx);
        }
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("orderId", "" + orderId);
        params.addBodyParameter("reason", "" + reason);
        params.addBodyParameter("backamounts", "" + backamounts);
        params.addBodyParameter("detail", "" + detail);

         send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/order/OrderAction/backOrderApplyByUser.json", params, new RequestCallBack<String>() {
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
                    String jsonStr = responseInfo.result;
                    Gson gson = GsonUtil.getGsonInstance();
                    // Parsed as NoBodyJsonInfo, so success gives onSuccess(null).
                    NoBodyJsonInfo jsonInfo = gson.fromJson(jsonStr, NoBodyJsonInfo.class);
                    if (jsonInfo != null) {
                        if (jsonInfo.getCode() == 1) {
                            if (xiaocaiRequestCallBack != null) {
                                xiaocaiRequestCallBack.onSuccess(null);
                            }
                        } else {
                            // A rejection shows the server msg and passes it to onFail, as
                            // confirmOrder and cancelOrder do.
                            Toast.show(ctx, jsonInfo.getMsg() + "");
                            if (xiaocaiRequestCallBack != null) {
                                xiaocaiRequestCallBack.onFail(jsonInfo.getMsg());
                            }
                        }
                    }
                    // Closes the dialog after any reply that arrived, whether or not it parsed.
                    if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
                        DialogUtil.removeDialog((Activity) ctx, dialog);
                    }
                }
            }
        });
    }
}
