/*
 * Success and failure callbacks for a request, each carrying an untyped payload.
 */
package com.ixvitro.xiaocai.custominterface;

public interface XiaocaiRequestCallBack {
	public void onSuccess(Object o);
	public void onFail(Object o);
}
