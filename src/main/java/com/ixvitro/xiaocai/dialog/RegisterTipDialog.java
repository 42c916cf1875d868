/*
 * Shows a centred prompt with a text message and two buttons. The back key and outside touches
 * can't close it. Cancel only dismisses. OK calls the SignListener and leaves the dialog open, so
 * the listener is responsible for closing it.
 */
package com.ixvitro.xiaocai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.util.PixValue;

public class RegisterTipDialog extends Dialog implements View.OnClickListener {
	
	private TextView contentView;
	
	private Button cancelBtn;
	
	private Button okBtn;
	
	private SignListener listener;
	
	/**
	 * listener is called without a null check when OK is tapped, so it must be non-null.
	 */
	public RegisterTipDialog(Context context, String content, SignListener listener) {
		super(context, R.style.AlertDialogStyle);
		this.content = content;
	    this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_register_tip);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		//	设置dialog大小	
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams lp = window.getAttributes();
		// Four fifths of the screen width read from PixValue.m, the same as the other dialogs
		// here.
		lp.width = 4 * PixValue.m.widthPixels / 5;
		
		contentView = (TextView) findViewById(R.id.message_content);
		cancelBtn = (Button) findViewById(R.id.message_cancel);
		okBtn = (Button) findViewById(R.id.message_ok);
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);

		contentView.setText(content);
	}

	private String content;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_ok:
			// No dismiss here, so the dialog stays up until the listener or the caller closes it.
			listener.signListener();
			break;
		case R.id.message_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public interface SignListener {
		void signListener();
	}
}
