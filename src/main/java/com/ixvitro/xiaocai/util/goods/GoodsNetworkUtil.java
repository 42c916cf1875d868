/*
 * Wraps six goods endpoints as asynchronous POST calls that all follow one pattern. Each
 * optionally shows a progress dialog on the Activity, packs its arguments into UTF-8 form fields,
 * sends through the inherited send method, and routes the reply to a XiaocaiRequestCallBack. A
 * reply succeeds only when the shared Gson instance parses it into that endpoint's JSON info type
 * and its code equals 1; the body then goes to onSuccess, and otherwise the body or null goes to
 * onFail. Every method shares the inherited ctx and dialog fields, and each call that shows a
 * dialog overwrites dialog before the reply that removes it arrives.
 */
package com.ixvitro.xiaocai.util.goods;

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
import com.ixvitro.xiaocai.data.goods.CheckGoodsStoreJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodListJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsBigTypeListJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsDetailJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsSmallTypeListJsonInfo;
import com.ixvitro.xiaocai.util.GsonUtil;
import com.ixvitro.xiaocai.util.common.DialogUtil;
import com.ixvitro.xiaocai.util.common.NetworkUtil;
import com.ixvitro.xiaocai.util.common.Toast;

/**
 * Declares no fields of its own; every method reads ctx and dialog from NetworkUtil.
 */
public class GoodsNetworkUtil extends NetworkUtil {
	
	/**
	 * Only hands the context to NetworkUtil; nothing is sent until one of the methods below is
	 * called.
	 */
	public GoodsNetworkUtil(Context mContext) {
		super(mContext);
	}
	
	/**
	 * 查询大类列表信息
	 * @param isShowProgressDialog
	 * @param xiaocaiRequestCallBack
	 */
	public void getBigTypeList(final boolean isShowProgressDialog, final XiaocaiRequestCallBack  xiaocaiRequestCallBack){
		// A dialog appears only when one is asked for and ctx is an Activity; with a plain Context
		// the request still goes out, just without a dialog. The instanceof test already fails on
		// null, so the null check adds no case.
		if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		// No fields are added, so this endpoint receives an empty form.
		RequestParams params = new RequestParams("utf-8");
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/goods/GoodsAction/getBigTypeList.json", params ,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a transport failure, onFail gets the library's message string, not the
				// HttpException itself.
				if(xiaocaiRequestCallBack !=null){
					xiaocaiRequestCallBack.onFail(arg1);
				}
				// Repeats the guard used when the dialog was shown, so removeDialog runs only in
				// the cases where addDialog did; it removes whatever dialog the shared field holds
				// at this moment.
				if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
					DialogUtil.removeDialog((Activity)ctx,dialog);
				}
				// The load-error toast shows on every transport failure, whether or not a callback
				// was given.
				Toast.show(ctx, ctx.getString(R.string.load_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// When responseInfo is null, neither callback runs and the dialog is not removed.
				if(responseInfo != null){
					String jsonStr = responseInfo.result;
					Gson gson = GsonUtil.getGsonInstance();
					// Gson returns null for an empty result string, and the next check treats that
					// as a failure.
					GoodsBigTypeListJsonInfo jsonInfo = gson.fromJson(jsonStr, GoodsBigTypeListJsonInfo.class);
					// Only code 1 means success. For example, a reply with code 0 sends its body
					// to onFail instead of onSuccess.
					if(jsonInfo !=null && jsonInfo.getCode() == 1){
						if(xiaocaiRequestCallBack !=null){
							xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
						}				
					}else if(xiaocaiRequestCallBack !=null){
						// On a code other than 1, the server's body is the failure payload; if
						// parsing gave null, onFail receives null.
						xiaocaiRequestCallBack.onFail(jsonInfo != null ? jsonInfo.getBody() : null);
					}	
					// The dialog is removed after the callback returns, whichever way the reply
					// went.
					if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
						DialogUtil.removeDialog((Activity)ctx,dialog);
					}			
				}
				
				
			}
		});
	}
	
	/**
	 * 查询某个大类下面的子类列表
	 * @param b_code
	 * @param isShowProgressDialog
	 * @param xiaocaiRequestCallBack
	 */
	public void getSmallTypeList(String  b_code,final boolean isShowProgressDialog,final XiaocaiRequestCallBack  xiaocaiRequestCallBack){
		if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
			dialog= DialogUtil.addDialog((Activity)ctx);
		}
		RequestParams params = new RequestParams("utf-8");
		// The sub-type list is filtered by this one field; the endpoint receives b_code under the
		// same key name.
		params.addBodyParameter("b_code", b_code);
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/goods/GoodsAction/getSmallTypeList.json", params ,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if(xiaocaiRequestCallBack !=null){
					xiaocaiRequestCallBack.onFail(arg1);
				}
				if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
					DialogUtil.removeDialog((Activity)ctx,dialog);
				}
				Toast.show(ctx, ctx.getString(R.string.load_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo != null){
					String jsonStr = responseInfo.result;
					Gson gson = GsonUtil.getGsonInstance();
					GoodsSmallTypeListJsonInfo jsonInfo = gson.fromJson(jsonStr, GoodsSmallTypeListJsonInfo.class);
					// Folding the callback null check into this condition changes nothing: with a
					// null callback the else-if is skipped as well, so the result matches
					// getBigTypeList.
					if(jsonInfo !=null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack !=null){
						xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());									
					}else if(xiaocaiRequestCallBack !=null){
						xiaocaiRequestCallBack.onFail(jsonInfo != null ? jsonInfo.getBody() : null);
					}	
					// Cleanup runs last here as well, so the dialog stays up while onSuccess or
					// onFail runs.
					if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
						DialogUtil.removeDialog((Activity)ctx,dialog);
					}			
				}				
				
			}
		});
	}
	/**
	 * 根据小类查询商品列表
	 * @param s_code
	 * @param isShowProgressDialog
	 * @param xiaocaiRequestCallBack
	 */
	public void getGoodsList(String  s_code ,String  start,String pageCount, final boolean isShowProgressDialog,final XiaocaiRequestCallBack  xiaocaiRequestCallBack){
		if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
			dialog= DialogUtil.addDialog((Activity)ctx);
		}
		RequestParams params = new RequestParams("utf-8");
		// s_code selects the sub-type whose goods are listed.
		params.addBodyParameter("s_code", s_code);
		// start and pageCount are strings sent without parsing, so the caller formats them; for
		// example, start "0" and pageCount "20" go out as exactly those texts.
		params.addBodyParameter("start", start);
		params.addBodyParameter("pageCount", pageCount);
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/goods/GoodsAction/getGoodsList.json", params ,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if(xiaocaiRequestCallBack !=null){
					xiaocaiRequestCallBack.onFail(arg1);
				}
				if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
					DialogUtil.removeDialog((Activity)ctx,dialog);
				}
				Toast.show(ctx, ctx.getString(R.string.load_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo != null){
					String jsonStr = responseInfo.result;
					Gson gson = GsonUtil.getGsonInstance();
					// Shares GoodListJsonInfo with queryGoodsList, so both list endpoints must
					// reply in the same shape.
					GoodListJsonInfo jsonInfo = gson.fromJson(jsonStr, GoodListJsonInfo.class);
					if(jsonInfo !=null && jsonInfo.getCode() == 1){
						if(xiaocaiRequestCallBack !=null){
							xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
						}				
					}else if(xiaocaiRequestCallBack !=null){
						xiaocaiRequestCallBack.onFail(jsonInfo != null ? jsonInfo.getBody() : null);
					}	
					if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
						DialogUtil.removeDialog((Activity)ctx,dialog);
					}			
				}
				
			}
		});
	}
	/**
	 * 查询商品列表
	 * @param value
	 * @param start
	 * @param pageCount
	 * @param isShowProgressDialog
	 * @param xiaocaiRequestCallBack
	 */
	public void queryGoodsList(String  value ,String  start,String pageCount, final boolean isShowProgressDialog,final XiaocaiRequestCallBack  xiaocaiRequestCallBack){
		if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
			dialog= DialogUtil.addDialog((Activity)ctx);
		}
		RequestParams params = new RequestParams("utf-8");
		// value takes the place of s_code as the filter field; the paging fields below are built
		// the same way as in getGoodsList.
		params.addBodyParameter("value", value);
		params.addBodyParameter("start", start);
		params.addBodyParameter("pageCount", pageCount);
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/goods/GoodsAction/queryGoodsList.json", params ,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if(xiaocaiRequestCallBack !=null){
					xiaocaiRequestCallBack.onFail(arg1);
				}
				if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
					DialogUtil.removeDialog((Activity)ctx,dialog);
				}
				Toast.show(ctx, ctx.getString(R.string.load_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo != null){
					String jsonStr = responseInfo.result;
					Gson gson = GsonUtil.getGsonInstance();
					// Parses into the same type as getGoodsList, so callers of either method can
					// handle the body with one code path.
					GoodListJsonInfo jsonInfo = gson.fromJson(jsonStr, GoodListJsonInfo.class);
					// The callback null check is folded in as in getSmallTypeList, with the same
					// outcome.
					if(jsonInfo !=null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack !=null){
						xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());									
					}else if(xiaocaiRequestCallBack !=null){
						xiaocaiRequestCallBack.onFail(jsonInfo != null ? jsonInfo.getBody() : null);
					}	
					if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
						DialogUtil.removeDialog((Activity)ctx,dialog);
					}			
				}
				
			}
		});
	}
	/**
	 * 根据goods_id 查询商品的详细信息
	 * @param goods_id
	 * @param isShowProgressDialog
	 * @param xiaocaiRequestCallBack
	 */
	public void getGoodsDetail(int goods_id, final boolean isShowProgressDialog,final XiaocaiRequestCallBack  xiaocaiRequestCallBack){
		if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
			dialog= DialogUtil.addDialog((Activity)ctx);
		}
		RequestParams params = new RequestParams("utf-8");
		// goods_id+"" turns the int into its decimal text, for example 42 becomes "42", because
		// form fields take strings.
		params.addBodyParameter("goods_id", goods_id+"");
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/goods/GoodsAction/getGoodsDetail.json", params ,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if(xiaocaiRequestCallBack !=null){
					xiaocaiRequestCallBack.onFail(arg1);
				}
				if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
					DialogUtil.removeDialog((Activity)ctx,dialog);
				}
				Toast.show(ctx, ctx.getString(R.string.load_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo != null){
					String jsonStr = responseInfo.result;
					Gson gson = GsonUtil.getGsonInstance();
					// A detail reply is parsed into its own GoodsDetailJsonInfo type; the success
					// rule is still code 1.
					GoodsDetailJsonInfo jsonInfo = gson.fromJson(jsonStr, GoodsDetailJsonInfo.class);
					if(jsonInfo !=null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack !=null){
						xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());									
					}else if(xiaocaiRequestCallBack !=null){
						xiaocaiRequestCallBack.onFail(jsonInfo != null ? jsonInfo.getBody() : null);
					}	
					// Same guard as at the start of the method, so a dialog is only removed where
					// one was added.
					if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
						DialogUtil.removeDialog((Activity)ctx,dialog);
					}			
				}
				
				
			}
		});
	}
	/**
	 * 判断商品的最新库存是否足够
	 * @param goods_id
	 * @param isShowProgressDialog
	 * @param xiaocaiRequestCallBack
	 */
	public void checkGoodsStore(int goods_id, final boolean isShowProgressDialog,final XiaocaiRequestCallBack  xiaocaiRequestCallBack){
		if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
			dialog= DialogUtil.addDialog((Activity)ctx);
		}
		RequestParams params = new RequestParams("utf-8");
		// The id is converted to text in the same way as in getGoodsDetail, so 42 is sent as "42".
		params.addBodyParameter("goods_id", goods_id+"");
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/goods/GoodsAction/checkGoodsStore.json", params ,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if(xiaocaiRequestCallBack !=null){
					xiaocaiRequestCallBack.onFail(arg1);
				}
				if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
					DialogUtil.removeDialog((Activity)ctx,dialog);
				}
				// As in the other methods, the toast follows the callback, so onFail runs before
				// the user sees the error.
				Toast.show(ctx, ctx.getString(R.string.load_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo != null){
					String jsonStr = responseInfo.result;
					Gson gson = GsonUtil.getGsonInstance();
					// Success here means only code 1; what the body says about the stock is left
					// to the caller's onSuccess.
					CheckGoodsStoreJsonInfo jsonInfo = gson.fromJson(jsonStr, CheckGoodsStoreJsonInfo.class);
					if(jsonInfo !=null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack !=null){
						xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());									
					}else if(xiaocaiRequestCallBack !=null){
						xiaocaiRequestCallBack.onFail(jsonInfo != null ? jsonInfo.getBody() : null);
					}	
					if(isShowProgressDialog && ctx != null && ctx instanceof Activity){
						// Removing the dialog last keeps it visible while the callback runs,
						// matching every other method in this class.
						DialogUtil.removeDialog((Activity)ctx,dialog);
					}			
				}
				
				
			}
		});
	}
	
	
	
	
}
