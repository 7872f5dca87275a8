/*
 * Rows are OneComment items added through ArrayAdapter. getView reuses a recycled row when one is
 * given and sets every field each time, so no value from the previous item carries over. The left
 * flag sets both the bubble colour and the side.
 */
package com.cc.apm2016;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat bubbles: one's own messages on the left, the other delegate's on the right.
 */
public class DiscussArrayAdapter extends ArrayAdapter<OneComment> {
	private int layout;

	/**
	 * The layout is passed to super and also kept so getView can inflate it. It must contain the
	 * wrapper, bubble, comment and date ids.
	 */
	public DiscussArrayAdapter(Context context, int layout) {
		super(context, layout);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		OneComment item = getItem(position);
		LinearLayout wrapper = (LinearLayout) convertView.findViewById(R.id.wrapper);
		LinearLayout bubble = (LinearLayout) convertView.findViewById(R.id.bubble);
		TextView comment = (TextView) convertView.findViewById(R.id.comment);
		TextView date = (TextView) convertView.findViewById(R.id.date);
		comment.setText(item.comment);
		date.setText(item.date);
		bubble.setBackgroundColor(item.left ? Color.rgb(0xE1, 0xBE, 0xE7) : Color.rgb(0xEC, 0xEF, 0xF1));
		wrapper.setGravity(item.left ? Gravity.LEFT : Gravity.RIGHT);
		return convertView;
	}
}
