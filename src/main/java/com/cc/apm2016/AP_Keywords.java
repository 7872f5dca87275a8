/*
 * Shows the abstracts' keywords as a list. onCreate reads DataBaseHelperNEW.getKeywords once,
 * shows entry 0 as the screen title and each non-null later entry as a row with the "off" image,
 * and the back button finishes the activity.
 */
package com.cc.apm2016;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The abstracts' keywords. getKeywords puts the heading in its first entry and the keywords after
 * it.
 */
public class AP_Keywords extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listscreen);

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		String[] keywords = db.getKeywords("");
		// The database is closed before the views are built because the array already holds
		// everything the screen needs.
		db.close();

		TextView tv = (TextView) findViewById(R.id.titleInfo);
		tv.setText(keywords[0]);

		ArrayList<listSearch> results = new ArrayList<listSearch>();
		// Starting at 1 skips the heading entry. Null entries produce no row, so list positions
		// need not match array indexes.
		for (int r = 1; r < keywords.length; r++) {
			if (keywords[r] != null) {
				listSearch sr1 = new listSearch();
				sr1.setTitle(keywords[r]);
				sr1.setImage("off");
				results.add(sr1);
			}
		}

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setAdapter(new ListAdapter(this, results));

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
