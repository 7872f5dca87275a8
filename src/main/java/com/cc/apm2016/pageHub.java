/*
 * One page row is read by its numeric pageID. Column 3 is shown as the heading and column 0 as the
 * HTML body, and column 8 is stored as the "keypad" int in the releaseInfo preferences. The hub
 * button passes parentID and title on to HubNavigationFull with no search, then closes this page.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * A hub's own page: its title and text, and a button to the hub's list (HubNavigationFull). The
 * "keypad" preference is set to the page's enableVoting flag, so a voting hub's rows open
 * KeypadVoting.
 */
public class pageHub extends Activity {
	String title, parentID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagehub);

		Bundle extras = getIntent().getExtras();
		title = extras.getString("title");
		parentID = extras.getString("parentID");

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		// pageID arrives as a string, so a non-numeric value throws NumberFormatException here.
		// Only the first returned row is used.
		String[][] info = db.getPageText(Integer.parseInt(extras.getString("pageID")));
		db.close();

		((TextView) findViewById(R.id.titleInfo)).setText(title);
		((TextView) findViewById(R.id.pageTitle)).setText(info[0][3]);
		((TextView) findViewById(R.id.pageText)).setText(Html.fromHtml(info[0][0] == null ? "" : info[0][0]));

		SharedPreferences.Editor prefEditor = getSharedPreferences("releaseInfo", MODE_PRIVATE).edit();
		// Column 8 must parse as an integer. commit writes synchronously, so the value is stored
		// before the hub button can be pressed.
		prefEditor.putInt("keypad", Integer.parseInt(info[0][8]));
		prefEditor.commit();

		ImageButton hubButton = (ImageButton) findViewById(R.id.hubButton);
		hubButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(pageHub.this, HubNavigationFull.class);
				intent.putExtra("parentID", parentID);
				intent.putExtra("title", title);
				// search is put as an int here, unlike the string "0" that ChatListing is given.
				intent.putExtra("search", 0);
				intent.putExtra("searchString", "");
				startActivity(intent);
				finish();
			}
		});
	}
}
