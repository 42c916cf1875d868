/*
 * A centered dialog that dials the service number from string resources through an ACTION_CALL
 * intent, or closes on cancel; both choices dismiss it.
 */
package com.ixvitro.xiaocai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.util.PixValue;

/**
 * 拨打客服电话
 * 
 */
public class CallingDialog extends Dialog implements View.OnClickListener {

	public CallingDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_calling);

		findViewById(R.id.dialog_phone_layout).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);

		//	设置dialog大小	
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		// Color 0 is fully transparent, so the window adds no background of its own behind the
		// layout.
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams lp = window.getAttributes();
		// Four fifths of the screen width from PixValue.m, computed in integer pixels; for
		// example, 1080 gives 864.
		lp.width = 4 * PixValue.m.widthPixels / 5;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_phone_layout:
			// ACTION_CALL places the call directly rather than opening the dialer, and it needs
			// the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ getContext().getString(R.string.mine_service_phone_no)));
			getContext().startActivity(intent);
			dismiss();
			break;
		case R.id.dialog_cancel:
			dismiss();
			break;
		}
	}
}
