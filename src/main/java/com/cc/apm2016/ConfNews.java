/*
 * Shows a conference news menu of three buttons and a back button. The views with ids saturday and
 * sunday open briefcase with "id" and "orig" both set to "daily" or "extra" and an empty "info";
 * monday opens specialOffers. None of these launches finishes this screen, so returning from them
 * comes back here.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class ConfNews extends Activity {
	private ImageButton daily;
	private ImageButton extra;
	private ImageButton notice;
	private ImageButton backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confnews);

		daily = (ImageButton) findViewById(R.id.saturday);
		daily.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ConfNews.this, briefcase.class);
				intent.putExtra("id", "daily");
				intent.putExtra("orig", "daily");
				intent.putExtra("info", "");
				startActivity(intent);
			}
		});

		extra = (ImageButton) findViewById(R.id.sunday);
		extra.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ConfNews.this, briefcase.class);
				intent.putExtra("id", "extra");
				intent.putExtra("orig", "extra");
				intent.putExtra("info", "");
				startActivity(intent);
			}
		});

		notice = (ImageButton) findViewById(R.id.monday);
		notice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ConfNews.this, specialOffers.class);
				startActivity(intent);
			}
		});

		backButton = (ImageButton) findViewById(R.id.backButton);
		// Finishing closes only this screen, so the activity below it in the stack reappears.
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
