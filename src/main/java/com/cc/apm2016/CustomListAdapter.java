/*
 * Supplies the rows of a popup option list, each an icon with a caption, inflated from
 * popup_content and reused through a MainListHolder kept as the view's tag. The row count comes
 * from images, so texts must have at least as many entries. Row 0 ignores its icon entry and shows
 * an online or offline mark, read from the checklist database for the "optionID" saved in the
 * "checklist" preferences.
 */
package com.cc.apm2016;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflator;

	/**
	 * Default icons and captions, matched by index.
	 */
	int[] images = new int[] { R.drawable.ic_magnifying_glass, R.drawable.popuppencil, R.drawable.popupemail };
	String[] texts = new String[] { "View", "Add a Note", "Send"};

	public CustomListAdapter(Context context) {
		mContext = context;
		inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** Other options; row 0 still shows the document's online/offline mark. */
	public CustomListAdapter(Context context, String[] texts, int[] images) {
		this(context);
		this.texts = texts;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data; the position itself is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class MainListHolder {
        private ImageView image;
        private TextView infoText;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainListHolder mHolder;
        View v = convertView;
		
            
            // A new row is inflated and its views cached in a holder; a recycled row reuses the
            // cached views instead of looking them up again.
            if (convertView == null) { 
            	mHolder = new MainListHolder();
            	v = inflator.inflate(R.layout.popup_content, null);
                
            mHolder.image = (ImageView)v.findViewById(R.id.imageView1); 
            mHolder.infoText = (TextView)v.findViewById(R.id.title);
        
            v.setTag(mHolder); 
        } else { 
            mHolder = (MainListHolder)v.getTag();
      }
        
        // Opens the database on every bind of row 0, so the mark reflects the current stored
        // value. A flag above 0 shows the offline icon; 0 or less shows the online one.
        if(position == 0){
			DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(mContext, "data/data/com.cc.apm2016/");
			dbC.openDataBase();
			SharedPreferences settingsChecklist = mContext.getSharedPreferences("checklist", Context.MODE_PRIVATE);
			int onlineFlag = dbC.getOnlineOffline(settingsChecklist.getInt("optionID", 0));
			dbC.close();
			if(onlineFlag > 0){
				mHolder.image.setImageResource(R.drawable.offline);
			}else{
				mHolder.image.setImageResource(R.drawable.online);
			}
        }else{
        	mHolder.image.setImageResource(images[position]);
        }
		mHolder.infoText.setText(texts[position]);
		// Set on every bind, so recycled rows keep the same 50-pixel left inset.
		mHolder.image.setPadding(50, 5, 5, 5);
		return v;
	}
}
