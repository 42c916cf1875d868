/*
 * Callback that receives one changed value as an untyped Object.
 */
package com.ixvitro.xiaocai.custominterface;

public interface OnChangeListener {
	public void onChange(Object arg0);
}
