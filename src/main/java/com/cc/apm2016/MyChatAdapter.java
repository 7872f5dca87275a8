/*
 * getView inflates a new row on every call and never reuses convertView, because heading rows and
 * delegate rows use different layouts. A negative contactID selects the heading layout, which
 * shows only the name. Every other row gets the name, position, photo and chat mark.
 */
package com.cc.apm2016;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * ChatListing's rows: a letter heading for contactID -1, otherwise the delegate's name, position,
 * photo (a file in the app's data folder) and the chat mark of a registered delegate.
 */
public class MyChatAdapter extends BaseAdapter {
	private ArrayList<ChatListingSearch> searchArrayList;
	private LayoutInflater mInflater;
	private Context context;

	public MyChatAdapter(Context context, ArrayList<ChatListingSearch> results) {
		searchArrayList = results;
		this.context = context;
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
		ChatListingSearch row = searchArrayList.get(position);
		// Any negative contactID is treated as a heading, not only -1.
		if (row.getContactID() < 0) {
			convertView = mInflater.inflate(R.layout.chatitemheader, parent, false);
			((TextView) convertView.findViewById(R.id.infoText)).setText(row.getName());
			return convertView;
		}
		convertView = mInflater.inflate(R.layout.chatitemview, parent, false);
		((TextView) convertView.findViewById(R.id.infoText)).setText(row.getName());
		((TextView) convertView.findViewById(R.id.infoDescription)).setText(row.getPosition());
		((ImageView) convertView.findViewById(R.id.profileImage)).setImageDrawable(
				BitmapDrawable.createFromPath(context.getString(R.string.dataPath) + row.getImage()));
		// INVISIBLE keeps the mark's space, so rows line up whether or not it shows. getChatImage
		// must not be null.
		convertView.findViewById(R.id.chatImg).setVisibility(row.getChatImage().equals("chat") ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
