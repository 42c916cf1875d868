/*
 * Shows a centred message with an optional title and a single OK button. The back key and outside
 * touches can't close it. The views are built in onCreate from values saved by the constructor. By
 * default OK only dismisses, but setOkOnClickListener can replace that behaviour before the dialog
 * is shown.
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
import com.ixvitro.xiaocai.util.StringUtil;

public class MessageDialog extends Dialog implements View.OnClickListener {
	
	private TextView titleView;
	
	private TextView contentView;
	
	private Button button;
	
	/**
	 * showTittle decides whether the title row is shown at all. title fills it only when it is
	 * non-empty.
	 */
	public MessageDialog(Context context, boolean showTittle, String title, String content) {
		super(context, R.style.AlertDialogStyle);
		
		this.showTittle = showTittle;
		this.title = title;
		this.content = content;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_common_message);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		//	设置dialog大小	
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = 4 * PixValue.m.widthPixels / 5;
		
		titleView = (TextView) findViewById(R.id.message_title);
		contentView = (TextView) findViewById(R.id.message_content);
		button = (Button) findViewById(R.id.message_ok);
		button.setOnClickListener(this);
		
		if (!showTittle) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			// An empty title leaves the layout's default title text in place.
			if (!StringUtil.isEmpty(title)) {
				titleView.setText(title);
			}
		}
		
		contentView.setText(content);
	}

	/**
	 * These fields are assigned in the constructor and read in onCreate.
	 */
	private boolean showTittle;

	private  String title;

	private String content;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_ok:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public void setOkOnClickListener(final DialogOkListener listener) {
		if (listener != null) {
			// create() triggers onCreate, so button exists here, and the listener set below
			// replaces the default one set there. The new listener doesn't dismiss the dialog, so
			// okClick must close it if needed.
			create(); // show()之前调用时，先建好按钮
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.okClick();
				}
			});
		}
	}
	
	public interface DialogOkListener {
		void okClick();
	}
}
