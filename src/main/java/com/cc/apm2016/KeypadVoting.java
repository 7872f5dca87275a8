/*
 * Lets the user vote A, B, C or D for the page whose ID comes in the intent, posting the choice to
 * the vote URL in a background task. A datestamp in the releaseInfo preferences works as a
 * one-minute lockout. Each button checks it, sendVote stores the current time before posting, and
 * a failed post removes it so the user can try again at once. The page title is read from the
 * local database when the screen is created.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class KeypadVoting extends Activity {

	private ImageButton aButton, bButton, cButton, dButton;
	public String result;
	SharedPreferences settings;
	public TextView title = null;
	SimpleDateFormat dateFormat;
	public String pageID;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keypadvoting);

		// pageID is a String extra; it is parsed for the title lookup here and sent unchanged with
		// the vote.
		pageID = getIntent().getExtras().getString("pageID");

		dateFormat = new SimpleDateFormat("ddMMyyyyhhmmss");
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

		// retrieve page id and set title
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		title = (TextView) findViewById(R.id.title);
		title.setText(db.getPageTitle(Integer.parseInt(pageID)));
		db.close();

		aButton = (ImageButton) findViewById(R.id.AButton);
		aButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {

				// The choice is kept in a field that the background task reads when it builds the
				// post.
				result = "A";

				// A tap is refused while the stamp is under 60000 ms, one minute, old; a tap 45 s
				// after a vote is refused, one 61 s after is sent. With no stamp the default 0
				// makes the gap the whole current time, so the first vote always passes.
				if (System.currentTimeMillis()
						- settings.getLong("datestamp", 0) > 60000) {
					sendVote();
				} else {
					Toast.makeText(KeypadVoting.this,
							"Your vote has already been submitted.",
							Toast.LENGTH_SHORT).show();
				}

			}

		});

		bButton = (ImageButton) findViewById(R.id.BButton);
		bButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {

				result = "B";

				if (System.currentTimeMillis()
						- settings.getLong("datestamp", 0) > 60000) {
					sendVote();
				} else {
					Toast.makeText(KeypadVoting.this,
							"Your vote has already been submitted.",
							Toast.LENGTH_SHORT).show();
				}

			}

		});

		cButton = (ImageButton) findViewById(R.id.CButton);
		cButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {

				result = "C";

				if (System.currentTimeMillis()
						- settings.getLong("datestamp", 0) > 60000) {
					sendVote();
				} else {
					Toast.makeText(KeypadVoting.this,
							"Your vote has already been submitted.",
							Toast.LENGTH_SHORT).show();
				}

			}

		});

		dButton = (ImageButton) findViewById(R.id.DButton);
		dButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {

				result = "D";

				if (System.currentTimeMillis()
						- settings.getLong("datestamp", 0) > 60000) {
					sendVote();
				} else {
					Toast.makeText(KeypadVoting.this,
							"Your vote has already been submitted.",
							Toast.LENGTH_SHORT).show();
				}

			}

		});

		// Back button
		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);

		backButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				// Back only finishes, returning to the screen that opened voting.
				finish();
			}
		});

	}

	private void sendVote() {

		// The stamp is saved at the tap, so a second tap while the vote is sent is refused.
		SharedPreferences.Editor prefEditor = settings.edit();
		prefEditor.putLong("datestamp", System.currentTimeMillis());
		prefEditor.commit();

		// The task reads result and pageID from this activity's fields when it runs, not when it
		// is created.
		new sendVoteAsync().execute(getString(R.string.voteURL));

	}

	class sendVoteAsync extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... aurl) {

			HttpClient hc = new DefaultHttpClient();

			HttpPost postMethod = new HttpPost(aurl[0]);
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(
					3);
			// The form carries the category letter, the page ID and a fixed appID.
			nameValuePairs.add(new BasicNameValuePair("category", result));
			nameValuePairs.add(new BasicNameValuePair("pageID", pageID));
			nameValuePairs.add(new BasicNameValuePair("appID", "31"));

			try {
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				hc.execute(postMethod);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// An IOException, such as no connection, returns null, which onPostExecute treats
				// as a failed vote.
				return null;
			} finally {
				// The connection manager is shut down on every path, after a sent post as well as
				// after a failure.
				hc.getConnectionManager().shutdown();
			}

			return "sent";

		}

		/**
		 * A vote that did not reach the server is told as such, and its stamp is cleared so that
		 * it starts no lockout.
		 */
		protected void onPostExecute(String result) {

			if (result == null) {
				settings.edit().remove("datestamp").commit();
				Toast.makeText(KeypadVoting.this,
						"Your vote could not be sent. Please check your connection and try again.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(KeypadVoting.this,
					"Your vote has been successfully submitted.",
					Toast.LENGTH_SHORT).show();

		}

	}

}
