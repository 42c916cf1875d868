/*
 * Callbacks to create a dialog from an id and to remove one.
 */
package com.ixvitro.xiaocai.custominterface;

import android.app.Dialog;

public interface OnDialogListener {
	public Dialog addDialog(int id);
	public void removeDialog(Dialog dialog);
}
