/*
 * onCreate checks for database.sqlite, the third of the three files downloaded, to choose between
 * opening welcome at once and running FirstDownloadTask behind a progress bar. The task downloads
 * on a background thread, then onPostExecute opens welcome on the main thread. Either way the
 * Launcher finishes.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;

import java.io.File;

/**
 * The start: on the first run it downloads the event's three database files and the images that
 * the content file lists, then opens the login screen; later runs open it at once.
 */
public class Launcher extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (new File(getString(R.string.dataPath) + "database.sqlite").exists()) {
			openWelcome();
		} else {
			setContentView(new ProgressBar(this));
			new FirstDownloadTask().execute();
		}
	}

	private void openWelcome() {
		// Finishing here means Back from welcome leaves the app instead of returning to this
		// screen.
		startActivity(new Intent(Launcher.this, welcome.class));
		finish();
	}

	private class FirstDownloadTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			DownloadManager dm = new DownloadManager();

			// Each download's result is ignored; a failure is only printed.
			dm.DownloadFromUrl(getString(R.string.databaseURL), "MHL_Content.sqlite");
			dm.DownloadFromUrl(getString(R.string.contentURL), "content.sqlite");
			dm.DownloadFromUrl(getString(R.string.newDatabaseURL), "database.sqlite");

			DataBaseHelperContent dbCon = new DataBaseHelperContent(Launcher.this, getString(R.string.dataPath));
			// This step needs content.sqlite from the line above, because that file lists the
			// images to fetch.
			dbCon.openDataBase();
			String[] info = dbCon.getImages();
			dbCon.close();

			for (int r = 0; r < info.length; r++) {
				// Any name containing "pdf" anywhere is skipped. Every other file is fetched from
				// imageURL followed by its name and saved under that same name.
				if (!info[r].contains("pdf")) {
					dm.DownloadFromUrl(getString(R.string.imageURL) + info[r], info[r]);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			openWelcome();
		}
	}
}
