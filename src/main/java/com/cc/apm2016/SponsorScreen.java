/*
 * Shows a full-screen image read from the content database for four seconds at launch, then
 * replaces itself with the insightApp activity. onCreate loads the image and posts a delayed
 * Runnable on a main-thread Handler. That Runnable starts insightApp and finishes this activity.
 * The nested waitingTime task returns null from doInBackground.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

//This class is used to display info when you first start the app
public class SponsorScreen extends Activity {

	// Splash screen timer
	final int SPLASH_DISPLAY_LENGHT = 4000;
	TouchImageView imgView;
	String pageInfo;

	protected boolean _active = true;
	/**
	 * Upper bound in milliseconds for the loop in waitingTime, counted in 100 ms steps, so 4000
	 * allows at most 40 sleeps; clearing _active ends the loop early.
	 */
	protected int _dbDownloadTime = 4000;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.sponsor);

		DataBaseHelperContent db = new DataBaseHelperContent(this,
				getString(R.string.dataPath));
		db.openDataBase();

		imgView = (TouchImageView) findViewById(R.id.floorplanImage);
		// The stored value is a file name relative to the dataPath folder, so the two strings are
		// joined to form the full path.
		Drawable background = BitmapDrawable.createFromPath(
				getString(R.string.dataPath)
						+ db.getInfoImage(-3, 1));
		imgView.setImageDrawable(background);
		// Closed as soon as the image path is read, since nothing else here queries the database.
		db.close();

		// Splash screen handler
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new waitingTime().execute(); // Asynchronys

				Intent mainIntent = new Intent(SponsorScreen.this,
						insightApp.class);
				SponsorScreen.this.startActivity(mainIntent);
				// Finishing removes the splash from the back stack, so Back in insightApp does not
				// show it again.
				SponsorScreen.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);

	}

	// Asynchronys task
	private class waitingTime extends AsyncTask<Object, Object, Object> {
		protected Object doInBackground(Object... arg0) {
			Thread splashTread = new Thread() {
				@Override
				public void run() {
					int progress = 0;
					try {
						while (_active && (progress < _dbDownloadTime)) {
							sleep(100);
							if (_active) {
								progress += 100;
							}
						}

					} catch (InterruptedException e) {
						// do nothing
					} finally {
						Intent i = new Intent(
								SponsorScreen.this, insightApp.class);
						startActivity(i);
						finish();
					}
				}
			};
			return null;
		}
	}

}
