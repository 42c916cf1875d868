/*
 * An EditText that puts a clear icon in the right compound-drawable slot while it is focused and
 * non-empty. Text and focus changes both call updateClearIcon, and a tap released over the icon
 * empties the text, which in turn hides the icon.
 */
package com.ixvitro.xiaocai.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示 ×，点击清空
 * 
 */
public class ClearEditTextView extends EditText {
	private Drawable clearDrawable;

	public ClearEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables needs bounds set; a square one line high matches the text.
		clearDrawable.setBounds(0, 0, getLineHeight(), getLineHeight());
		updateClearIcon();
	}

	private void updateClearIcon() {
		// 构造过程中 setText 会先回调到这里
		if (clearDrawable == null) {
			return;
		}
		Drawable[] ds = getCompoundDrawables();
		setCompoundDrawables(ds[0], ds[1], hasFocus() && length() > 0 ? clearDrawable : null, ds[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon band: width 300, right padding 10, total right padding 50 accepts x from 250 to
		// 290; the y position is not checked.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()
				&& event.getX() <= getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
