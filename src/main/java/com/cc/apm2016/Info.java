/*
 * Reads the welcome row for the event ID stored in the releaseInfo preferences, using 1 when none
 * is stored. Slot 0 becomes the title, slot 1 is shown as HTML, slot 11 is shown as the web
 * address, and the back button finishes the activity.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The event's name, description and website.
 */
public class Info extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		String[] welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
		// The database is closed before the views are filled because the array holds everything
		// shown.
		db.close();

		TextView ti = (TextView) findViewById(R.id.titleInfo);
		ti.setText(welcomeText[0]);
		TextView tv = (TextView) findViewById(R.id.pageInfo);
		// Html.fromHtml turns the stored markup into styled text.
		tv.setText(Html.fromHtml(welcomeText[1]));
		TextView web = (TextView) findViewById(R.id.webInfo);
		web.setText(welcomeText[11]);

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
