/*
 * Opens a non-cancelable dialog for editing a whole-number quantity, with plus and minus buttons,
 * keyboard input and OK/Cancel. The constructors build the views at once, so setInitNum and
 * setTitle work before show. A delayed message on the main looper focuses the field and opens the
 * soft keyboard after about 100 ms. OK sends the parsed number to CompleteListener as an int, and
 * Cancel sends "cancel".
 */
package com.ixvitro.xiaocai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.custominterface.CompleteListener;

public class UpdateNumDialog extends Dialog {

	private Button mOK;
	private Button mCancel;

	private EditText numET;
	private ImageView addIV;
	private ImageView subtractIV;

	private TextView titleTV;

	private CompleteListener completeListener;

	public void setInitNum(int num) {
		// numET already exists because init runs inside each constructor.
		numET.setText(num + "");
	}

	public UpdateNumDialog(Context context, int theme) {
		super(context, theme);

		// A maxNum of -1 means the plus button has no upper bound.
		init(context, theme, -1);
	}

	public UpdateNumDialog(Context context, int theme, int maxNum) {
		super(context, theme);

		init(context, theme, maxNum);
	}

	public UpdateNumDialog(Context context) {
		super(context);

		init(context, 0, -1);
	}

	public void setTitle(String title) {
		titleTV.setText(title);
	}

	/**
	 * 
	 * 初始化对话框 Description
	 * 
	 */
	private void init(Context context, int theme, final int maxNum) {
		setCancelable(false);
		setContentView(R.layout.dialog_update_num);
		titleTV = (TextView) findViewById(R.id.title_tv);
		mOK = (Button) findViewById(R.id.btn_ok);
		mCancel = (Button) findViewById(R.id.btn_cancel);
		addIV = (ImageView) findViewById(R.id.add_iv);
		subtractIV = (ImageView) findViewById(R.id.subtract_iv);

		numET = (EditText) findViewById(R.id.num_et);
		// 获取焦点
		numET.requestFocus();

		//监听数量输入
		numET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//调整光标到最后  
				if (numET.length() > 0) {
					// Keeps the cursor after the last digit, including after the buttons rewrite
					// the text.
					numET.setSelection(numET.length());
				}
			}
		});

		//弹出输入法
		mHandler.sendEmptyMessageDelayed(0, 100);

		addIV.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				String text = numET.getText().toString();
				if (maxNum != -1) {
					// Empty text counts as 0, so plus on an empty field gives 1. For example, with
					// maxNum 5 and text "5", the count becomes 6 and is clamped back to 5.
					int num = text.equals("") ? 0 : Integer.parseInt(text);
					num++;
					if (num > maxNum) {
						num = maxNum;
					}

					numET.setText(num + "");
				} else {
					int num = text.equals("") ? 0 : Integer.parseInt(text);
					num++;

					numET.setText(num + "");
				}
			}
		});

		subtractIV.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				String text = numET.getText().toString();
				int num = text.equals("") ? 0 : Integer.parseInt(text);
				num--;
				// Minus never goes below 0, so minus on "0" or on an empty field shows "0".
				if (num < 0) {
					num = 0;
				}

				numET.setText(num + "");
			}
		});

		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (completeListener != null) {
					completeListener.complete("cancel");
				}
			}
		});

		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no listener set, OK does nothing and the dialog stays open, because dismiss
				// is only reached inside this branch.
				if (completeListener != null) {
					if (numET.getText().toString().equals("")) {
						// Empty input shows a toast and keeps the dialog open so the user can
						// enter a number.
						Toast.makeText(getContext(), "您的输入有误", Toast.LENGTH_SHORT).show();
					} else {

						int num = Integer.parseInt(numET.getText().toString());
						completeListener.complete(num);
						dismiss();
					}
				}
			}
		});
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			numET.setFocusable(true);
			numET.setFocusableInTouchMode(true);
			numET.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) numET.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Flag 0 asks for the keyboard with no extra show options.
			inputManager.showSoftInput(numET, 0);
		}
	};

	public void setCompleteListener(CompleteListener listener) {
		completeListener = listener;
	}

}
