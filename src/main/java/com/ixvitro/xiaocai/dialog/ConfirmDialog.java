/*
 * Opens a yes/no confirmation dialog that the back key can't dismiss. The constructors build the
 * views at once, so setTitle works before show. Each button closes the dialog and then reports
 * "ok" or "cancel" to the optional CompleteListener as a string.
 */
package com.ixvitro.xiaocai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.custominterface.CompleteListener;

public class ConfirmDialog extends Dialog {
	Button mOK;
	Button mCancel;

	private TextView titleTV;

	private CompleteListener completeListener;

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);

		init(context, theme);
	}

	public ConfirmDialog(Context context) {
		super(context);

		init(context, 0);
	}

	/**
	 * titleTV exists because init runs in both constructors.
	 */
	public void setTitle(String title) {
		titleTV.setText(title);
	}

	/**
	 * 
	 * 初始化对话框 Description
	 * 
	 */
	private void init(Context context, int theme) {
		setCancelable(false);
		setContentView(R.layout.dialog_confirm);
		titleTV = (TextView) findViewById(R.id.title_tv);
		mOK = (Button) findViewById(R.id.btn_ok);
		mCancel = (Button) findViewById(R.id.btn_cancel);

		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the listener runs with the dialog already closing. With
				// no listener set, the tap just closes the dialog.
				dismiss();
				if (completeListener != null) {
					completeListener.complete("cancel");
				}
			}
		});

		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

				if (completeListener != null) {
					completeListener.complete("ok");
				}
			}
		});
	}

	public void setCompleteListener(CompleteListener listener) {
		completeListener = listener;
	}

}
