package com.cc.apm2016;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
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
 * Enables user to submit feedback for an event.
 */
public class Feedback extends Activity {
    /**
     * firstResult stays "0" until a first-question radio button is checked. This class never
     * assigns secondResult or thirdResult, so "99" is always what gets posted for them.
     */
    public String firstResult = "0";
    public String secondResult = "99";
    public String thirdResult = "99";
    public String pageID;
    /**
     * first gates the send button. Only onRadioButtonOneClicked sets it, and it is never reset to
     * false.
     */
    public Boolean first = false;
    public Boolean second = false;
    public Boolean third = false;
    public String message = "none";
    public EditText feedbackField = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

		/* get the ID of the event to be questioned */
        pageID = getIntent().getExtras().getString("pageID");

		/* declare the feedback free text */
        feedbackField = (EditText) findViewById(R.id.questionFour);

		/* define the back button */
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Feedback.this.finish();
            }
        });

        ImageButton sendButton = (ImageButton) findViewById(R.id.sendbutton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs only a click on one of the first-question buttons.
                if (first) {
					/* check the reward points table to see if user has already sent feedback for this function */
                    DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(Feedback.this, getString(R.string.dataPath));
                    dbC.openDataBase();
                    // pageID must be a decimal integer string, or parseInt throws
                    // NumberFormatException. A result of 0 means no reward row exists for this
                    // event, so no feedback has been recorded yet.
                    int submitFlag = dbC.getRewardID(Integer.parseInt(pageID));
                    dbC.close();
                    if (submitFlag == 0) {
                        // no second post while this one is on its way
                        v.setEnabled(false);
                        sendFeedback();
                    } else {
						/* inform the user feedback cannot be sent twice */
                        Toast.makeText(Feedback.this, "You have already submitted feedback for this session.", Toast.LENGTH_SHORT).show();
                    }
                } else {
					/* inform the user that all questions must be answered */
                    AlertDialog.Builder alert = new AlertDialog.Builder(Feedback.this);
                    alert.setTitle("Submission Error");
                    alert.setIcon(R.drawable.icon);
                    alert.setMessage("Please ensure you have answered all multiple choice questions.");
                    alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int whichButton) {

                        }
                    });
                    alert.show();
                }
            }
        });
    }

    /**
     * method for performing async task to send the feedback
     */
    private void sendFeedback() {
        new sendFeedbackAsync().execute(getString(R.string.feedbackURL));
    }

    /**
     * method to record the answer to the first multiple choice question
     */
    public void onRadioButtonOneClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        // Each button id maps to answer "1", "2" or "3". first is set even when the clicked button
        // reports unchecked.
        switch (view.getId()) {
            case R.id.radioOne:
                if (checked) {
                    firstResult = "1";
                }
                first = true;
                break;
            case R.id.radioTwo:
                if (checked) {
                    firstResult = "2";
                }
                first = true;
                break;
            case R.id.radioThree:
                if (checked) {
                    firstResult = "3";
                }
                first = true;
                break;
        }
    }

    /**
     * Posts the answers off the UI thread. The fields are read when doInBackground runs, not when
     * the task is created.
     */
    class sendFeedbackAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        protected String doInBackground(String... aurl) {

			/* the feedback is posted to the feedback URL */
            HttpClient hc = new DefaultHttpClient();
            HttpPost postMethod = new HttpPost(aurl[0]);
            // Posted in this order: three answers, then pageID under "title", then the free text.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(5);
            nameValuePairs.add(new BasicNameValuePair("firstAnswer", firstResult));
            nameValuePairs.add(new BasicNameValuePair("secondAnswer", secondResult));
            nameValuePairs.add(new BasicNameValuePair("thirdAnswer", thirdResult));
            nameValuePairs.add(new BasicNameValuePair("title", pageID));
            nameValuePairs.add(new BasicNameValuePair("freeText", feedbackField.getText().toString()));
            try {

				/* make the HTTP Post with all the data values */
                postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                hc.execute(postMethod);

				/* store the record of this feedback submission in the reward points table */
                DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(Feedback.this, getString(R.string.dataPath));
                dbC.openDataBase();
                // The reward row is written only after hc.execute returns without an IOException.
                // A failed post therefore leaves this event open for another attempt.
                dbC.insertReward(Integer.parseInt(pageID));
                dbC.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();
                return null;
            }

            return "sent";
        }

        /**
         * Runs on the UI thread after doInBackground returns. A post that did not reach the server
         * is told as such and the screen stays with its answers; otherwise the activity closes.
         */
        protected void onPostExecute(String result) {

            if (result == null) {
                Toast.makeText(Feedback.this, "Your feedback could not be sent. Please check your connection and try again.", Toast.LENGTH_LONG).show();
                findViewById(R.id.sendbutton).setEnabled(true);
                return;
            }

            Toast.makeText(Feedback.this, "Your feedback has been successfully submitted.", Toast.LENGTH_SHORT).show();

			/* close the feedback activity */
            Feedback.this.finish();
        }
    }

}
