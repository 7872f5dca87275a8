/*
 * Offers a search box and four navigation buttons, each of which starts another screen and
 * finishes this one. The view button and both back paths open ChatListing in search mode, with the
 * box text as "searchResult". The two briefcase buttons open briefcase with matching "id" and
 * "orig" values ("practice" or "office") and an empty "info". The back button calls onBackPressed,
 * so it behaves the same as the system Back key.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

public class HolidayCountdown extends Activity {
    private ImageButton backButton, viewAuthorButton;
    Boolean authorflag = false, titleflag = false, keyflag = false, posterflag = false;
    EditText mSearchAuthor;
    String orig;
    Integer num;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.holidaycountdown);
        // Keeps the soft keyboard hidden when the screen opens, even if the search box takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mSearchAuthor = (EditText) findViewById(R.id.message);
        mSearchAuthor.clearFocus();

        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }

        });

        viewAuthorButton = (ImageButton) findViewById(R.id.viewButton);
        viewAuthorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HolidayCountdown.this, ChatListing.class);
                // Search flag "1" is sent with the raw box text. An empty box is not blocked and
                // sends an empty string.
                intent.putExtra("search", "1");
                intent.putExtra("searchResult", mSearchAuthor.getText().toString());
                HolidayCountdown.this.startActivity(intent);
                HolidayCountdown.this.finish();
            }

        });

        ImageButton briefcaseButton = (ImageButton) findViewById(R.id.practice);
        briefcaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HolidayCountdown.this, briefcase.class);
                intent.putExtra("id", "practice");
                intent.putExtra("orig", "practice");
                intent.putExtra("info", "");
                HolidayCountdown.this.startActivity(intent);
                HolidayCountdown.this.finish();
            }

        });

        ImageButton officeButton = (ImageButton) findViewById(R.id.office);
        officeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HolidayCountdown.this, briefcase.class);
                intent.putExtra("id", "office");
                intent.putExtra("orig", "office");
                intent.putExtra("info", "");
                HolidayCountdown.this.startActivity(intent);
                HolidayCountdown.this.finish();
            }

        });

    }

    /**
     * Back does not return to the previous screen. It opens ChatListing in search mode with the
     * current box text, and then finish() removes this screen from the stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ChatListing.class);
        intent.putExtra("search", "1");
        intent.putExtra("searchResult", mSearchAuthor.getText().toString());
        startActivity(intent);

        this.finish();

    }

}
