/*
 * On send, the field's text is posted with pageID and qTo as a URL-encoded form, from a background
 * AsyncTask. The task reads the EditText and both fields of the activity directly. When the
 * request ends, whatever its outcome, onPostExecute runs on the main thread, shows the success
 * toast and closes the screen.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a question (or a topic) for a page to the question URL. The extras are info (the label),
 * pageID and qTo.
 */
public class speakerquestion extends Activity {
	public String pageID;
	public String qTo;
	public EditText questionField = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speakerquestion);

		Bundle extras = getIntent().getExtras();
		pageID = extras.getString("pageID");
		qTo = extras.getString("qTo");

		TextView label = (TextView) findViewById(R.id.questionLabel);
		label.setText(extras.getString("info"));

		questionField = (EditText) findViewById(R.id.questionText);

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				speakerquestion.this.finish();
			}
		});

		ImageButton sendButton = (ImageButton) findViewById(R.id.sendbutton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Whitespace-only text is blocked here, but the untrimmed text is what gets sent.
				if (questionField.getText().toString().trim().length() == 0) {
					Toast.makeText(speakerquestion.this, "Please enter your text before sending.", Toast.LENGTH_SHORT).show();
				} else {
					// The URL comes from a string resource and reaches the task as aurl[0].
					new sendQuestionAsync().execute(getString(R.string.questionURL));
				}
			}
		});
	}

	class sendQuestionAsync extends AsyncTask<String, String, String> {

		protected String doInBackground(String... aurl) {
			HttpClient hc = new DefaultHttpClient();
			HttpPost postMethod = new HttpPost(aurl[0]);
			// A capacity of 3 matches the three form fields.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(3);
			// The EditText is read on the background thread, at the moment the task runs.
			nameValuePairs.add(new BasicNameValuePair("question", questionField.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("pageID", pageID));
			nameValuePairs.add(new BasicNameValuePair("qTo", qTo));
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// The response is not read. Any encoding or I/O exception is printed and
				// swallowed, so doInBackground returns null in every case and onPostExecute
				// behaves the same.
				hc.execute(postMethod);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			Toast.makeText(speakerquestion.this, "Your question has been successfully submitted.", Toast.LENGTH_SHORT).show();
			speakerquestion.this.finish();
		}
	}
}
