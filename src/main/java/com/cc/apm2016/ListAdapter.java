/*
 * Adapts a list of listSearch items to rows that show a title and, unless the item's image is off,
 * a picture loaded from a file under the app's data directory.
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

public class ListAdapter extends BaseAdapter {
	private Context ctxt;
	private ArrayList<listSearch> searchArrayList;
	private LayoutInflater mInflater;

	public ListAdapter(Context context, ArrayList<listSearch> results) {
		searchArrayList = results;
		ctxt = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	/**
	 * The row position doubles as its ID.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated on every call, so each view starts fresh and no hidden image from
		// an earlier item carries over.
		convertView = mInflater.inflate(R.layout.listitemtview, null);
		holder = new ViewHolder();
		holder.txtTitle = (TextView) convertView.findViewById(R.id.itemName);
		holder.infoImage = (ImageView) convertView.findViewById(R.id.infoImage);
		

		convertView.setTag(holder);

		holder.txtTitle.setText(searchArrayList.get(position).getTitle());

		if (searchArrayList.get(position).getImage().equals("off")) {
			holder.infoImage.setVisibility(View.GONE);
		} else {
			// The image name is joined to data/data/ and the package name to form the file path.
			holder.infoImage.setImageDrawable(BitmapDrawable.createFromPath("data/data/"+ 
					ctxt.getPackageName() + "/"+searchArrayList.get(position).getImage()));
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView txtTitle;
		ImageView infoImage;
	}
}
