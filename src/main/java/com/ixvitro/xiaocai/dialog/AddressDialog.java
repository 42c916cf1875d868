/*
 * Opens a centred dialog for one address id that offers two actions, delete and set as default.
 * Tapping either one passes the stored id to the matching listener and then closes the dialog. The
 * views are wired in onCreate, so they exist only once the dialog is shown or created.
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
import android.widget.TextView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.util.PixValue;

public class AddressDialog extends Dialog implements View.OnClickListener {

	private TextView setView;

	private TextView deleteView;

	private SetListener setDefaultListener;

	private DeleteListener deleteListener;

	private int addrId;

	/**
	 * Both listeners are called without a null check, so each one must be non-null before its
	 * button is tapped.
	 */
	public AddressDialog(Context context, int addrId, DeleteListener deleteListener, SetListener setDefaultListener) {
		super(context, R.style.AlertDialogStyle);

		this.deleteListener = deleteListener;
		this.setDefaultListener = setDefaultListener;
		this.addrId = addrId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_address);

		deleteView = (TextView) findViewById(R.id.dialog_delete);
		setView = (TextView) findViewById(R.id.dialog_set_default);

		deleteView.setOnClickListener(this);
		setView.setOnClickListener(this);

		//	设置dialog大小	
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		// A transparent window background lets the layout's own shape show instead of the theme's
		// frame.
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is four fifths of the screen width read from PixValue.m. For example, 1080 px
		// gives 864 px.
		lp.width = 4 * PixValue.m.widthPixels / 5;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_delete:
			// The listener runs before dismiss, while the dialog is still showing.
			deleteListener.delete(addrId);
			dismiss();
			break;
		case R.id.dialog_set_default:
			setDefaultListener.setDefault(addrId);
			dismiss();
			break;
		}
	}

	public interface DeleteListener {
		void delete(int addrId);
	}

	public interface SetListener {
		void setDefault(int addrId);
	}

}
