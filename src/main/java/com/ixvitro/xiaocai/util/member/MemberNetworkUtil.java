/*
 * Runs the member account, address and region requests as asynchronous form POSTs and hands parsed
 * results back through XiaocaiRequestCallBack. Each public method optionally opens a progress
 * dialog, builds a UTF-8 RequestParams body and passes it with an endpoint URL to the inherited
 * send, along with an anonymous RequestCallBack. On success that callback parses the JSON text
 * with the shared Gson from GsonUtil into a response class and treats code 1 as accepted. It then
 * passes the body, the whole response or null to the caller's callback and closes the dialog. The
 * three login-style calls also save the returned session fields through MemberStorageUtil before
 * notifying the caller. Every handler reads the inherited ctx and dialog fields, so the dialog
 * handle stored when a call starts is the one its callbacks later close.
 */
package com.ixvitro.xiaocai.util.member;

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
import com.ixvitro.xiaocai.data.member.AddressListJsonInfo;
import com.ixvitro.xiaocai.data.member.GetAreaListJsonInfo;
import com.ixvitro.xiaocai.data.member.GetCityListJsonInfo;
import com.ixvitro.xiaocai.data.member.GetDefaultAddressJsonInfo;
import com.ixvitro.xiaocai.data.member.GetStreetListJsonInfo;
import com.ixvitro.xiaocai.data.member.LoginJsonInfo;
import com.ixvitro.xiaocai.data.member.SmsRegCodeJsonInfo;
import com.ixvitro.xiaocai.util.GsonUtil;
import com.ixvitro.xiaocai.util.common.DialogUtil;
import com.ixvitro.xiaocai.util.common.NetworkUtil;
import com.ixvitro.xiaocai.util.common.Toast;

import java.io.File;

/**
 * ģŒ® - ¾W¾j¤ÎÁ÷ÌöÐÐ7
 *
 */
public class MemberNetworkUtil extends NetworkUtil {

	/**
	 * Hands the context to NetworkUtil; the methods below read the inherited ctx for dialogs,
	 * toasts, string resources and MemberStorageUtil, so a null context means no dialog is shown.
	 */
	public MemberNetworkUtil(Context ctx) {
		super(ctx);
	}

	/**
	 * •¢áÑ„ì¼e - ´Á°t
	 * @param loginName 
	 * @param checkCode 
	 * @param type 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack 
	 */
	public void register(String loginName, String checkCode, String type, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// A dialog is opened only when the flag is set and ctx is an Activity, because
			// DialogUtil.addDialog takes an Activity; the handle goes into the inherited dialog
			// field, which the callbacks read back to close it, and they test the same three
			// conditions before doing so.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}

		// A fresh RequestParams with the "utf-8" charset is built on every call, so body
		// parameters are encoded as UTF-8 and none carry over from an earlier request.
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("loginName", loginName);
		params.addBodyParameter("checkCode", checkCode);
		// register sends the same three field names, loginName, checkCode and type, that
		// loginByCode sends to its own endpoint.
		params.addBodyParameter("type", type);
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/register.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// The failure path closes the dialog and then shows the load_error
							// string; xiaocaiRequestCallBack is not called here, so the caller
							// hears nothing of a transport failure through it.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					// onSuccess only means the HTTP exchange finished with a body; whether the
					// server accepted the registration is decided below by the code field, where 1
					// counts as success.
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Every step below, closing the dialog included, runs only for a non-null
						// response. The session fields are saved only when code is 1 and the
						// caller passed a non-null callback. So a successful registration made
						// with a null callback stores no token, member id, login name, member name
						// or address count. A new MemberStorageUtil is created for each save, and
						// the caller is notified only after all five values are written.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							LoginJsonInfo jsonInfo = gson.fromJson(jsonStr, LoginJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// È«°ÉöDöœÁÐÐ
								new MemberStorageUtil(ctx).savaToken(jsonInfo.getBody().getToken());
								// È«°Éöv•T·¿ì
								new MemberStorageUtil(ctx).saveMemberId(jsonInfo.getBody().getMemberId());
								// È«°Éöv•Ì×¿¡Q
								new MemberStorageUtil(ctx).saveLoginName(jsonInfo.getBody().getLoginName());
								// È«°Éöv•Qœ·¿
								new MemberStorageUtil(ctx).saveMemberName(jsonInfo.getBody().getMemberName());
								// È«°Éöv•¤ñŸv¿½Ö
								new MemberStorageUtil(ctx).saveAddressNum(jsonInfo.getBody().getAddressNum());
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// The dialog closes after the storage writes and the caller's
								// onSuccess have run, so it stays up during the caller's work. It
								// closes whatever the code value is.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
							
							// …UÍåøöÌáÊŸÏ¢
							if (jsonInfo != null) {
								// The server message is shown for accepted and rejected codes
								// alike; appending "" turns a null msg into the text "null"
								// instead of passing null to Toast.show.
								Toast.show(ctx, jsonInfo.getMsg() + "");
							}
						}
					}
			 });
	}
	
	/**
	 * ×”á - ´Á°t
	 * @param loginName 
	 * @param passWord 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack 
	 */
	public void login(String loginName, String passWord, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// The login request gets the same dialog handling as register, keyed on the flag and
			// an Activity context.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("loginName", loginName);
		// The password goes into the form body as given; no hashing or encoding happens here
		// beyond the UTF-8 charset of RequestParams.
		params.addBodyParameter("passWord", passWord);
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/login.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// A transport failure closes the dialog and shows the generic
							// load_error toast; the caller's callback is not called.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					// Login parses into LoginJsonInfo, the same response class that register and
					// loginByCode use, so all three store the same five member fields.
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// As in register, the token, member id, login name, member name and
						// address count are persisted only for code 1 with a non-null callback,
						// and the body reaches the caller only after they are saved.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							LoginJsonInfo jsonInfo = gson.fromJson(jsonStr, LoginJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// È«°ÉöDöœÁÐÐ
								new MemberStorageUtil(ctx).savaToken(jsonInfo.getBody().getToken());
								// È«°Éöv•T·¿ì
								new MemberStorageUtil(ctx).saveMemberId(jsonInfo.getBody().getMemberId());
								// È«°Éöv•Ì×¿¡Q
								new MemberStorageUtil(ctx).saveLoginName(jsonInfo.getBody().getLoginName());
								// È«°Éöv•Qœ·¿
								new MemberStorageUtil(ctx).saveMemberName(jsonInfo.getBody().getMemberName());
								// È«°Éöv•¤ñŸv¿½Ö
								new MemberStorageUtil(ctx).saveAddressNum(jsonInfo.getBody().getAddressNum());
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// The dialog closes for any non-null response, whether or not the
								// login was accepted.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
							
							// …UÍåøöÌáÊŸÏ¢
							if (jsonInfo != null) {
								// The server's msg is toasted for both outcomes, so a rejected
								// login still shows the server text even though the caller is not
								// notified.
								Toast.show(ctx, jsonInfo.getMsg() + "");
							}
						}
					}
			 });
	}
	
	/**
	 * ×”ˆö - ´Á°t
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack 
	 */
	public void logout(final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// The dialog condition matches the one the callbacks check, so a dialog opened here is
			// the one closed there.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}

		// Logout posts an empty form body; no member id or token is added to the parameters in
		// this method.
		RequestParams params = new RequestParams("utf-8");
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/logout.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// Network failure only closes the dialog and shows load_error; no
							// callback fires.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The response is read as NoBodyJsonInfo, so only code and msg matter, and
						// the caller gets onSuccess(null) when code is 1. Values saved by the
						// login calls through MemberStorageUtil are not modified in this handler.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							NoBodyJsonInfo jsonInfo = gson.fromJson(jsonStr, NoBodyJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(null);
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// Unlike login, the success path shows no toast; the dialog is
								// closed for any non-null response.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
						}
					}
			 });
	}
	
	/**
	 * éSŽÛÎÄ¼¡ - ´Á°t
	 * @param loginName 
	 * @param memberId 
	 * @param passWord 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack 
	 */
	public void updatePassword(String loginName, String memberId, String passWord, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// updatePassword follows the same dialog pattern as every other request here.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("loginName", loginName);
		params.addBodyParameter("memberId", memberId);
		// loginName, memberId and the new password are each sent as a separate body field.
		params.addBodyParameter("passWord", passWord);
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/updatePassword.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// A failed request closes the dialog and shows load_error without
							// calling the caller's callback.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// A code of 1 yields onSuccess(null); other codes skip the callback but
						// still reach the dialog close and the toast below.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							NoBodyJsonInfo jsonInfo = gson.fromJson(jsonStr, NoBodyJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(null);
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// The dialog is closed before the message is shown, so the toast
								// appears without the dialog on top.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
							
							// …UÍåøöÌáÊŸÏ¢
							if (jsonInfo != null) {
								// The server message is shown whatever the code, with a null msg
								// shown as the text "null".
								Toast.show(ctx, jsonInfo.getMsg() + "");
							}
						}
					}
			 });
	}
	
	/**
	 * éworŸv - ´Á°t
	 * @param memberId 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack	 
	 */
	public void getDefaultAddress(String memberId, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// The dialog is opened only for an Activity context with the flag set.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		
		RequestParams params = new RequestParams("utf-8");
		// Only memberId is posted; the server works out the default address from it.
		params.addBodyParameter("memberId", memberId);
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/getDefaultAddress.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// On transport failure the caller gets no callback, unlike the
							// rejected-code case handled below.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// This handler calls back in two cases. Code 1 passes the parsed body, and
						// any other code with a non-null parse passes null. For example code 1
						// gives onSuccess(body), while code 0 gives onSuccess(null). A caller can
						// therefore see that the server answered even when no default is returned.
						// It cannot tell that apart from a code-1 response whose body is null.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							GetDefaultAddressJsonInfo jsonInfo = gson.fromJson(jsonStr, GetDefaultAddressJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
							}
							// ††’ì¼eËÑ¶šÊ§°Ü
							else if (jsonInfo != null && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(null);
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// No toast is shown for this request; the dialog is closed after
								// whichever callback ran.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
						}
					}
			 });
	}
	
	
	/**
	 * éSupŸv°ÐÁÐ - ´Á°t
	 * @param memberId 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack	 
	 */
	public void getAddressList(String memberId, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// The dialog handle goes into the shared dialog field for the callbacks below.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		
		RequestParams params = new RequestParams("utf-8");
		// The address list is requested for the given memberId only; no paging parameters are
		// sent.
		params.addBodyParameter("memberId", memberId);
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/getAddressList.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// Failure shows load_error and closes the dialog; the caller is not
							// called back.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Only code 1 reaches the caller, with the AddressListJsonInfo body; any
						// other code is dropped silently apart from closing the dialog.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							AddressListJsonInfo jsonInfo = gson.fromJson(jsonStr, AddressListJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// The dialog is closed for any non-null response whatever the
								// code, and no message is toasted.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
						}
					}
			 });
	}
	
	/**
	 * åh³ýŸv°Ðëp - ´Á°t
	 * @param addressId 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack
	 */
	public void deleteAddress(Integer addressId, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// deleteAddress opens its dialog under the same condition every method here uses.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		
		RequestParams params = new RequestParams("utf-8");
		// addressId is sent only when it is non-null and non-zero; for example 0 or null produces
		// a request with no addressId field, while 17 sends "17".
		if (addressId != null && addressId != 0) {
			// Appending "" converts the Integer to its decimal text for the string body parameter.
			params.addBodyParameter("addressId", addressId + "");
		}
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/deleteAddress.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// A transport failure gives only the load_error toast; the caller is
							// not notified.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// A code of 1 yields onSuccess(null); rejected deletions produce no
						// callback and no toast.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							NoBodyJsonInfo jsonInfo = gson.fromJson(jsonStr, NoBodyJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(null);
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// The dialog is closed once the response is handled, even when the
								// server rejected the request.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
						}
					}
			 });
	}
	
	/**
	 * èO¶šÄ¬ÈÏŸv°Ðëp - ´Á°t
	 * @param addressId 
	 * @param memberId 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack
	 */
	public void setDefaultAddress(Integer addressId, String memberId, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// The dialog is opened only when requested and ctx is an Activity.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		
		RequestParams params = new RequestParams("utf-8");
		// As in deleteAddress, a null or zero addressId leaves the field out of the request
		// entirely.
		if (addressId != null && addressId != 0) {
			params.addBodyParameter("addressId", addressId + "");
		}
		// memberId is concatenated with "", so a null memberId is sent as the text "null" rather
		// than being left out.
		params.addBodyParameter("memberId", memberId + "");
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/setDefaultAddress.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// On failure the dialog is closed and load_error is toasted; no
							// callback.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Setting the default reports only through onSuccess(null) on code 1;
						// other codes are silent.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							NoBodyJsonInfo jsonInfo = gson.fromJson(jsonStr, NoBodyJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(null);
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// The dialog is closed for any non-null response, and no server
								// message is shown.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
						}
					}
			 });
	}
	
	/**
	 * –ÂŸv°Ðëp - ´Á°t
	 * @param id 
	 * @param contactMan 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack
	 */
	public void addOrUpdateAddress(String memberId, Integer id, String contactMan, String phoneNum, String cityName, String areaName, String streetName,
			String cityCode, String areaCode, String streetCode, String detail, String storeArea, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// The dialog handle goes into the inherited dialog field so the callback can close it.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("memberId", memberId);
		// id is added only when non-null and non-zero, so null or 0 sends a request without id,
		// while 5 sends "5"; this is the only conditional field in the request.
		if (id != null && id != 0) {
			params.addBodyParameter("id", id + "");
		}
		// The remaining fields are added unconditionally in this order, each name paired with the
		// matching argument; a null string argument is passed straight to addBodyParameter.
		params.addBodyParameter("contactMan", contactMan);
		params.addBodyParameter("phoneNum", phoneNum);
		params.addBodyParameter("cityCode", cityCode);
		params.addBodyParameter("cityName", cityName);
		params.addBodyParameter("areaCode", areaCode);
		params.addBodyParameter("areaName", areaName);
		params.addBodyParameter("streetCode", streetCode);
		params.addBodyParameter("streetName", streetName);
		params.addBodyParameter("detail", detail);
		// storeArea is the last body field; all eleven values travel in one form POST.
		params.addBodyParameter("storeArea", storeArea);
		
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/addOrUpdateAddress.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// Failure closes the dialog and toasts load_error without notifying
							// the caller.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Success means code 1 and gives onSuccess(null); the caller gets no saved
						// address object back from this request.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							NoBodyJsonInfo jsonInfo = gson.fromJson(jsonStr, NoBodyJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(null);
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// The dialog closes after the callback, and no server message is
								// toasted for this request.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
						}
					}
			 });
	}
	
	/**
	 * ÐÞžÄÓÃ»§Ãû³Æ - ´Á°t
	 * @param memberId 
	 * @param memberName 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack 
	 */
	public void updateMemberName(String memberId, String memberName, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// The dialog follows the same show-and-close pattern as the other requests.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("memberId", memberId);
		// memberId and the new memberName are posted; the member name saved locally by the login
		// calls is not updated in this method.
		params.addBodyParameter("memberName", memberName);
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/updateMemberName.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// A transport failure only closes the dialog and shows load_error.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Code 1 gives onSuccess(null); other codes leave the caller without a
						// callback.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							NoBodyJsonInfo jsonInfo = gson.fromJson(jsonStr, NoBodyJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(null);
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// No toast follows, so a rejected rename is silent apart from the
								// dialog closing.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
						}
					}
			 });
	}
	
	/**
	 * É¹T·¿Í¼ÏñÉÏ°l - ´Á°t
	 * @param memberId 
	 * @param memberPic 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack
	 */
	public void uploadMemberPic(String memberId, File memberPic, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// The upload dialog is opened under the same flag and Activity condition.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("memberId", memberId);
		// Adding a File as a body parameter makes xUtils send the request as a multipart form,
		// with memberId as a text part and the picture as a file part.
		params.addBodyParameter("memberPic", memberPic);
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/uploadMemberPic.json", params, 
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// Upload failure closes the dialog and toasts load_error; no callback
							// fires.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Code 1 gives onSuccess(null); the caller gets no URL or body back from
						// the upload here.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							NoBodyJsonInfo jsonInfo = gson.fromJson(jsonStr, NoBodyJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(null);
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// The dialog is closed before the server message is shown.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
							
							// …UÍåøöÌáÊŸÏ¢
							if (jsonInfo != null) {
								// The msg from the response is shown for both outcomes, with null
								// shown as "null".
								Toast.show(ctx, jsonInfo.getMsg() + "");
							}
						}
					}
			 });
	}
	
	/**
	 * ¶ÌÐÅŒÄÚ× - ´Á°t
	 * @param phoneNum 
	 * @param type 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack
	 */
	public void smsRegCode(String phoneNum, String type, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// The dialog is opened only for an Activity context with the flag set.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("phoneNum", phoneNum);
		// phoneNum and type are the only fields; type is passed through as given.
		params.addBodyParameter("type", type);
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/smsRegCode.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// Failure gives the load_error toast and no callback.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Unlike the other requests, code 1 passes the whole SmsRegCodeJsonInfo to
						// the caller rather than a body or null; other codes skip the callback.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							SmsRegCodeJsonInfo jsonInfo = gson.fromJson(jsonStr, SmsRegCodeJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(jsonInfo);
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// The dialog closes for any non-null response.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
							
							// …UÍåøöÌáÊŸÏ¢
							if (jsonInfo != null) {
								// The server message is toasted after the dialog closes, whether
								// the SMS request was accepted or not.
								Toast.show(ctx, jsonInfo.getMsg() + "");
							}
						}
					}
			 });
	}
	
	/**
	 * 요¨žúáÐ±í - ´Á°t
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack
	 */
	public void getCityList(final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// The city list request uses the same dialog pattern.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		
		// An empty form body is posted; this and the area and street requests go to CommonAction
		// rather than MemberAction.
		RequestParams params = new RequestParams("utf-8");
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/CommonAction/getCityList.json", params, 
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// Failure closes the dialog and toasts load_error without a callback.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Only code 1 reaches the caller, with the GetCityListJsonInfo body; other
						// codes are silent.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							GetCityListJsonInfo jsonInfo = gson.fromJson(jsonStr, GetCityListJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// No message is shown; the dialog is closed after any callback.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
						}
					}
			 });
	}
	
	/**
	 * 요¨žú¶ÔÓŠµÄÇø»ÖÁÐ±í - ´Á°t
	 * @param cityCode 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack
	 */
	public void getAreaList(String cityCode, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// The dialog handle is stored in the shared dialog field for the callback.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		
		RequestParams params = new RequestParams("utf-8");
		// Only cityCode is posted; the server returns the areas for that city.
		params.addBodyParameter("cityCode", cityCode);
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/CommonAction/getAreaList.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// On failure the caller gets no callback, only the load_error toast.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The parsed GetAreaListJsonInfo body goes to the caller only when code is
						// 1.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							GetAreaListJsonInfo jsonInfo = gson.fromJson(jsonStr, GetAreaListJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// The dialog closes for any non-null response, and no toast is
								// shown.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
						}
					}
			 });
	}
	
	/**
	 * 요¨ž¹Ò»áÐ±í - ´Á°t
	 * @param areaCode 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack
	 */
	public void getStreetList(String areaCode, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// The street list request opens its dialog under the same condition.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}
		
		RequestParams params = new RequestParams("utf-8");
		// Only areaCode is posted; the server returns the streets for that area.
		params.addBodyParameter("areaCode", areaCode);
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/CommonAction/getStreetList.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// Failure closes the dialog and shows load_error without a callback.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Code 1 passes the GetStreetListJsonInfo body to the caller; other codes
						// produce no callback.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							GetStreetListJsonInfo jsonInfo = gson.fromJson(jsonStr, GetStreetListJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// The dialog is closed after handling, with no message toasted.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
						}
					}
			 });
	}
	
	/**
	 * ˜Ë¿ìÉúÑˆÒ»˜œÊ‡=×”á - ´Á°t
	 * @param loginName 
	 * @param code 
	 * @param type 
	 * @param isShowProgressDialog 
	 * @param xiaocaiRequestCallBack 
	 */
	public void loginByCode(String loginName, String code, String type, final boolean isShowProgressDialog, final XiaocaiRequestCallBack xiaocaiRequestCallBack) {
		// Ù@ê¾öÄŒ\“ä¸=
		if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
			// loginByCode opens its dialog under the same flag and Activity check as the other
			// requests.
			dialog = DialogUtil.addDialog((Activity)ctx);
		}

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("loginName", loginName);
		// The code argument is sent under the field name checkCode, the same name register uses
		// for its code.
		params.addBodyParameter("checkCode", code);
		params.addBodyParameter("type", type);
		// –P?Øº??U
		send(ctx, HttpRequest.HttpMethod.POST, "https://203.0.113.10/xiaocai/member/MemberAction/fastLogin.json", params,
				new RequestCallBack<String>() {
					// žÁÐÐ³šÉú³„˜…³e
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// ÉèÖÃö‹Ê‚ÇëÇóĞÅÏ¢
						// Ø¢±Õ“ä¸=
						if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
							// A failure closes the dialog and shows load_error; the caller is not
							// notified.
							DialogUtil.removeDialog((Activity)ctx, dialog);
						}
						
						// …UÍå–[Ò»žöøöÌáÊŸŸä”g
						Toast.show(ctx, ctx.getString(R.string.load_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// This is the same flow as login but against the fastLogin endpoint: the
						// five member fields are saved through MemberStorageUtil only for code 1
						// with a non-null callback, then the body goes to the caller.
						if (arg0 != null) {
							// wÓ^??
							String jsonStr = arg0.result;
							// Ól¨„¤JGson
							Gson gson = GsonUtil.getGsonInstance();
							// ‡`×x
							LoginJsonInfo jsonInfo = gson.fromJson(jsonStr, LoginJsonInfo.class);
							// ††’ì¼e†TĞ°
							if (jsonInfo != null && jsonInfo.getCode() == 1 && xiaocaiRequestCallBack != null) {
								// È«°ÉöDöœÁÐÐ
								new MemberStorageUtil(ctx).savaToken(jsonInfo.getBody().getToken());
								// È«°Éöv•T·¿ì
								new MemberStorageUtil(ctx).saveMemberId(jsonInfo.getBody().getMemberId());
								// È«°Éöv•Ì×¿¡Q
								new MemberStorageUtil(ctx).saveLoginName(jsonInfo.getBody().getLoginName());
								// È«°Éöv•Qœ·¿
								new MemberStorageUtil(ctx).saveMemberName(jsonInfo.getBody().getMemberName());
								// È«°Éöv•¤ñŸv¿½Ö
								new MemberStorageUtil(ctx).saveAddressNum(jsonInfo.getBody().getAddressNum());
								// †‹´_ž²ÖØ‚K
								xiaocaiRequestCallBack.onSuccess(jsonInfo.getBody());
							}
							// Ø¢±Õ“ä¸=
							if (isShowProgressDialog && ctx != null && ctx instanceof Activity) {
								// The dialog closes after storage and callback, for accepted and
								// rejected logins alike.
								DialogUtil.removeDialog((Activity)ctx, dialog);
							}
							
							// …UÍåøöÌáÊŸÏ¢
							if (jsonInfo != null) {
								// The server message is toasted for both outcomes, with a null msg
								// shown as the text "null".
								Toast.show(ctx, jsonInfo.getMsg() + "");
							}
						}
					}
			 });
	}
	
}
