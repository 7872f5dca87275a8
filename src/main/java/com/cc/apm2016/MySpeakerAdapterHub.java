/*
 * Adapts a list of speaker records into list rows. getView inflates a row for each position and
 * fills in company, name and position text. It shows an agenda button that, on tap, starts the
 * whatsOn activity with a booking link built from the row's contact ID and a stored token. It
 * sizes the buttons and profile image as fractions of the screen width. updateResults swaps the
 * shared backing list that every other method reads.
 */
package com.cc.apm2016;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MySpeakerAdapterHub extends BaseAdapter {
	/**
	 * Backing list, replaced as a whole by updateResults; positions always index into whichever
	 * list is current.
	 */
	private ArrayList<SpeakerListingSearch> searchArrayList;

	/**
	 * Per-row view references; getView builds a fresh one and tags it on every inflated row.
	 */
	static class ViewHolder {
	
    LinearLayout llayout;
    TextView txtLink;
    TextView txtTitle;
    TextView txtID;
    TextView txtDes;
    ImageView image;
    ImageButton agendaImg;
    ImageButton agendaImgOn;
	}

	private LayoutInflater mInflater;
	private Context context ;
	
	/**
	 * The context is kept for inflating, reading resources and preferences, and starting
	 * activities; the list is stored as given.
	 */
	public MySpeakerAdapterHub(Context context, ArrayList<SpeakerListingSearch> results) {
		searchArrayList = results;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// An empty list yields zero rows.
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		// The ID is just the position, so it does not follow a record after updateResults.
		return position;
	}
	public void updateResults(ArrayList<SpeakerListingSearch> results) {
		searchArrayList = results;
		// Makes the attached list view re-query getCount and getView against the new list.
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is always inflated; negative contact IDs use the highlight layout.
		if(searchArrayList.get(position).getContactID() < 0){
			convertView = mInflater.inflate(R.layout.speakeritemhighlightview, null);
		}
		else{
			convertView = mInflater.inflate(R.layout.speakeritemhubview, null);
		}
		
		// Creates a ViewHolder and stores references to the child views
		// we want to bind data to.
		holder = new ViewHolder();
		holder.llayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutNav);
		holder.txtLink = (TextView) convertView.findViewById(R.id.link);
		holder.txtTitle = (TextView) convertView.findViewById(R.id.infoText);
		holder.image = (ImageView) convertView.findViewById(R.id.profileImage);
		holder.agendaImg = (ImageButton) convertView.findViewById(R.id.agendaImg);
		holder.agendaImgOn = (ImageButton) convertView.findViewById(R.id.agendaImgOn);
		holder.txtDes = (TextView) convertView.findViewById(R.id.infoDescription);
		holder.txtID = (TextView) convertView.findViewById(R.id.ID);
		
		convertView.setTag(holder);
		

		
		holder.txtLink.setText(searchArrayList.get(position).getCompany());
		holder.txtTitle.setText(searchArrayList.get(position).getName());
		holder.txtDes.setText(searchArrayList.get(position).getPosition());
		holder.agendaImgOn.setVisibility(View.VISIBLE);
		db = new DataBaseHelperChecklist(context,context.getResources().getString(R.string.dataPath));
        db.openDataBase(); 
      	  
       		// The net result is that agendaImgOn ends hidden and agendaImg is shown.
       		holder.agendaImgOn.setVisibility(View.GONE);
       		holder.agendaImg.setVisibility(View.VISIBLE);
       		holder.agendaImg.setOnClickListener(new View.OnClickListener() {
      			
      			@Override
      			public void onClick(View v) {
      				
      				  // The link joins the row's contact ID and the "bcToken" value from the
      				  // "releaseInfo" preferences, which falls back to "none" when unset.
      				  Intent myIntent = new Intent(context, whatsOn.class);
      				  myIntent.putExtra("id", "twitter" );
      				  myIntent.putExtra("link", "https://events.example/web/session/book/"+searchArrayList.get(position).getContactID()+"?userAPIKey=" + context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("bcToken", "none") + "&eventID=1");
      				  context.startActivity(myIntent);
      				
      			}
      		});
      	  
        db.close();
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Buttons are square at a tenth of the screen width; for example, 1080 px gives 108 px per
		// side.
		holder.agendaImg.getLayoutParams().height = (int) (dm.widthPixels * 0.1);
		holder.agendaImg.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
		
		holder.agendaImgOn.getLayoutParams().height = (int) (dm.widthPixels * 0.1);
		holder.agendaImgOn.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
		// Only the exact value "off" hides the picture.
		if(searchArrayList.get(position).getImage().equals("off")){
			holder.image.setVisibility(View.GONE);
		}
		else{
			// Drops "/img/profiles/" from the stored path and loads the file from the app's data
			// directory, so "/img/profiles/a.jpg" becomes data/data/<package>/a.jpg; the image is
			// a fifth of the screen width square.
			holder.image.setImageDrawable(BitmapDrawable.createFromPath("data/data/"+context.getPackageName()+"/"+searchArrayList.get(position).getImage().replace("/img/profiles/", "")));
			holder.image.getLayoutParams().height = (int) (dm.widthPixels * 0.2);
			holder.image.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
		}
		// The boxed contact ID, also used above to pick the layout, is written out as text.
		holder.txtID.setText(searchArrayList.get(position).getContactID().toString());
			
		
		return convertView;
	}
	DataBaseHelperChecklist db;
	DataBaseHelperNEW dbM;

	
}
