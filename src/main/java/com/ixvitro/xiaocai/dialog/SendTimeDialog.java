/*
 * Lets the user pick a delivery time from the timeItems string-array resource in a centred list
 * that the back key or an outside tap can close. The row at curPostion starts out marked with a
 * checkmark and green text. Tapping a row moves the mark, sends the label prefixed with "明天" and
 * two spaces plus its position to ItemListener, and closes the dialog. The list data and adapter
 * are created in onCreate, so both exist only once the dialog is shown or created.
 */
package com.ixvitro.xiaocai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.util.PixValue;

public class SendTimeDialog extends Dialog {

	private String[] timeList;
	private TimeAdapter adapter;

	private ListView timeListView;

	/**
	 * curPostion is the row to mark at the start. A value outside the list, such as -1, marks no
	 * row.
	 */
	public SendTimeDialog(Context context, ItemListener itemListener, int curPostion) {
		super(context, R.style.AlertDialogStyle);

		mContext = context;
		this.itemListener = itemListener;
		this.curPostion = curPostion;

	}

	private int curPostion;

	private Context mContext;

	private ItemListener itemListener;

	/**
	 * Caches the row's TextView so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public TextView timeView;
	}

	private class TimeAdapter extends BaseAdapter {

		/**
		 * -1 matches no row, so nothing is marked until a position is set.
		 */
		private int selectedPos = -1;

		public void setSelectedPosition(int position) {
			selectedPos = position;
		}

		public int getCount() {
			// timeList is loaded in onCreate, so the adapter can only be used after that.
			return timeList.length;
		}

		public Object getItem(int position) {
			return timeList[position];
		}

		public long getItemId(int id) {
			return id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_confirm_time_dialog,
						parent, false);

				holder.timeView = (TextView) convertView.findViewById(R.id.item_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String time = (String) getItem(position);
			holder.timeView.setText(time);
			// Both branches set the drawable and the colour because recycled rows keep the look of
			// the last row they showed.
			if (selectedPos == position) {
				Drawable drawableRight = parent.getContext().getResources().getDrawable(R.drawable.icon_checkmark);
				// setCompoundDrawables draws nothing unless bounds are set, so the bounds take the
				// drawable's minimum size.
				drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
				holder.timeView.setCompoundDrawables(null, null, drawableRight, null);
				holder.timeView.setTextColor(parent.getContext().getResources().getColor(R.color.color_green_main));
			} else {
				holder.timeView.setCompoundDrawables(null, null, null, null);
				holder.timeView.setTextColor(parent.getContext().getResources().getColor(R.color.color_text_gray));
			}
			return convertView;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_send_time);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		//	设置dialog大小	
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = 4 * PixValue.m.widthPixels / 5;

		timeListView = (ListView) findViewById(R.id.time_list);

		timeList = mContext.getResources().getStringArray(R.array.timeItems);

		adapter = new TimeAdapter();
		timeListView.setAdapter(adapter);
		// This is set after setAdapter but before the first layout pass, so the first draw already
		// shows the mark.
		adapter.setSelectedPosition(curPostion);

		timeListView.setOnItemClickListener(onItemClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String time = (String) parent.getItemAtPosition(position);
			adapter.setSelectedPosition(position);
			adapter.notifyDataSetInvalidated();
			// For example, tapping position 2 with the label "10:00-12:00" sends "明天  10:00-12:00"
			// and 2. itemListener must be non-null.
			itemListener.ItemClickListener("明天" + "  " + time, position);

			dismiss();
		}
	};

	public interface ItemListener {
		void ItemClickListener(String time, int position);
	}
}
