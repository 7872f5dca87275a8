/*
 * Adapts a briefcaseSearch list to rows that all use one layout, so a recycled row is reused as it
 * is and only its title text is set. The position doubles as the item ID, so IDs shift whenever
 * the list changes.
 */
package com.cc.apm2016;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * briefcase's rows: one title each.
 */
public class MyCustomBaseAdapter2 extends BaseAdapter {
	private ArrayList<briefcaseSearch> searchArrayList;
	private LayoutInflater mInflater;

	public MyCustomBaseAdapter2(Context context, ArrayList<briefcaseSearch> results) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused without checks because every row has the same layout.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.briefcaseitemview, parent, false);
		// The title is set on every call, so a reused row never keeps the previous item's text.
		TextView txtTitle = (TextView) convertView.findViewById(R.id.infoText);
		txtTitle.setText(searchArrayList.get(position).getTitle());
		return convertView;
	}
}
