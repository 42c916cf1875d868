package com.ixvitro.xiaocai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 只靠图片显示的按钮：在图片底部居中写出它的字（contentDescription，不被右上角的数量角标盖住），字色取 android:textColor，默认白色
 * 
 */
public class WordImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textColor });
		paint.setColor(a.getColor(0, Color.WHITE));
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getContentDescription() != null && getDrawable() != null) {
			// 图片在本控件里上下居中，底边在 (控件高 + 图片高) / 2；字的底边再往上留一个 descent
			canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
					(getHeight() + getDrawable().getIntrinsicHeight()) / 2f - 2 * paint.descent(), paint);
		}
	}
}
