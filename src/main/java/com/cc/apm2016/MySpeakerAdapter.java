/*
 * A list adapter that inflates one row for each SpeakerListingSearch. It fills three text fields
 * and, when the data allows, shows an agenda mark and a photo read from app storage. getCount,
 * getItem and getItemId index the list passed to the constructor directly, so the caller owns that
 * list and its order. A row's position also serves as its item id.
 */
package com.cc.apm2016;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the menu lists: name, company, position, the photo and a mark on rows in the personal
 * agenda (agendaID 1).
 */
public class MySpeakerAdapter extends BaseAdapter {
	private ArrayList<SpeakerListingSearch> searchArrayList;
	private LayoutInflater mInflater;
	private Context context;

	public MySpeakerAdapter(Context context, ArrayList<SpeakerListingSearch> results) {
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
		// A fresh row is inflated on every call and convertView is ignored. Each row therefore
		// starts from the layout's default visibility for the agenda mark and photo, never from a
		// recycled row's state.
		convertView = mInflater.inflate(R.layout.speakeritemview, null);
		SpeakerListingSearch row = searchArrayList.get(position);

		((TextView) convertView.findViewById(R.id.infoText)).setText(row.getName());
		((TextView) convertView.findViewById(R.id.link)).setText(row.getCompany());
		((TextView) convertView.findViewById(R.id.infoDescription)).setText(row.getPosition());
		// getAgendaID returns an Integer. The null check must come first, because comparing a null
		// Integer with 1 would throw when it is unboxed.
		if(row.getAgendaID() != null && row.getAgendaID() == 1){
			convertView.findViewById(R.id.agendaMark).setVisibility(View.VISIBLE);
		}

		ImageView image = (ImageView) convertView.findViewById(R.id.profileImage);
		// As in MySpeakerAdapterHub: "/img/profiles/a.png" is read from the app data folder as "a.png".
		if(TextUtils.isEmpty(row.getImage()) || row.getImage().equals("off")){
			// GONE removes the photo from layout entirely, so the text fields take up the row's
			// width.
			image.setVisibility(View.GONE);
		}
		else{
			image.setImageDrawable(BitmapDrawable.createFromPath("data/data/"+context.getPackageName()+"/"+row.getImage().replace("/img/profiles/", "")));
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// The photo becomes a square one fifth of the screen width; a 1080 px wide screen
			// gives 216 × 216 px. The sizes are written into the view's existing layout params.
			image.getLayoutParams().height = (int) (dm.widthPixels * 0.2);
			image.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
		}
		return convertView;
	}
}
