/*
 * Turns a list of AP_ListingSearch into list rows. For each row it picks a heading layout or an
 * item layout from the origin, then fills in only the title text.
 */
package com.cc.apm2016;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AP_ListingSearchAdapater extends BaseAdapter {
	private ArrayList<AP_ListingSearch> searchArrayList;

	private LayoutInflater mInflater;

	public AP_ListingSearchAdapater(Context context, ArrayList<AP_ListingSearch> results) {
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

	/**
	 * A new view is inflated on every call rather than reusing convertView, because a recycled row
	 * could have the other layout. Both layouts must contain infoText.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Origin 99 rows are the headings above the speakers, sessions and documents.
		if (searchArrayList.get(position).getOrigin() == 99) {
			convertView = mInflater.inflate(R.layout.aplistingheader, null);
		} else {
			convertView = mInflater.inflate(R.layout.aplistingitem, null);
		}

		TextView txtTitle = (TextView) convertView.findViewById(R.id.infoText);
		txtTitle.setText(searchArrayList.get(position).getTitle());

		return convertView;
	}
}
