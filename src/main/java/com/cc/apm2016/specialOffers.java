/*
 * All offers are read from the content database once, in onCreate. Each row becomes a two-line
 * entry, column 0 above column 1. Rows have no click handling, and the back button just finishes.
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
 * The event's special offers from the content file, each with its title and text.
 */
public class specialOffers extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listscreen);

		TextView tv = (TextView) findViewById(R.id.titleInfo);
		tv.setText("Special Offers");

		DataBaseHelperContent dbCon = new DataBaseHelperContent(this, getString(R.string.dataPath));
		dbCon.openDataBase();
		String[][] offers = dbCon.getSpecialOffers();
		dbCon.close();

		ArrayList<listSearch> results = new ArrayList<listSearch>();
		for (int r = 0; r < offers.length; r++) {
			listSearch sr1 = new listSearch();
			sr1.setTitle(offers[r][0] + "\n" + offers[r][1]);
			// Every row uses the no-image value "off".
			sr1.setImage("off");
			results.add(sr1);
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
