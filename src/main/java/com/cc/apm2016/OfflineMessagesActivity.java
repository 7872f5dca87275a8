/*
 * All offline message rows are read from the checklist database once, in onCreate. Each sender's
 * display name is then looked up in the second database. An ArrayAdapter's getView shows both,
 * reading the two parallel arrays by position. In each row, column 1 is the date, column 2 the
 * text and column 3 the sender's bare address, and nameList[i] belongs to offlineList[i]. Both the
 * back key and the back button return to ChatListing with no search.
 */
package com.cc.apm2016;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The chat messages that arrived, newest first, each with its sender's name, date and text; a tap
 * opens the chat with that sender.
 */
public class OfflineMessagesActivity extends ListActivity {
	/**
	 * The array is static, so the adapter and the click listener read whatever array the most
	 * recent onCreate of any instance loaded.
	 */
	private static String[][] offlineList;
	private String[] nameList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offlinemessages);

		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		dbC.openDataBase();
		offlineList = dbC.getOfflineMessages();
		dbC.close();
		// nameList gets one entry per message, which keeps the two arrays aligned by index.
		nameList = new String[offlineList.length];
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		for (int r = 0; r < offlineList.length; r++)
			nameList[r] = db.getName(offlineList[r][3])[0];
		db.close();

		// The array passed to the adapter only sets the row count; the overridden getView fills
		// all three fields itself.
		setListAdapter(new ArrayAdapter<String[]>(this, R.layout.offlineitemview, offlineList) {
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused, so every field is set again on each call.
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.offlineitemview, parent, false);
				((TextView) convertView.findViewById(R.id.infoText)).setText(nameList[position]);
				((TextView) convertView.findViewById(R.id.date)).setText(offlineList[position][1]);
				((TextView) convertView.findViewById(R.id.comment)).setText(offlineList[position][2]);
				return convertView;
			}
		});
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(OfflineMessagesActivity.this, HelloBubblesActivity.class);
				intent.putExtra("link", offlineList[position][3]);
				startActivity(intent);
				// Finishing here means that going back from the chat does not return to this list.
				finish();
			}
		});

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, ChatListing.class);
		// Passing search "0" with an empty searchResult opens ChatListing unfiltered.
		intent.putExtra("search", "0");
		intent.putExtra("searchResult", "");
		startActivity(intent);
		finish();
	}
}
