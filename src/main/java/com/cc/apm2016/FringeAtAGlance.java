/*
 * Shows three day buttons, each of which opens zoomView with an "id" extra naming a day and one of
 * two image sets, plus a back button that closes this screen. The set is chosen from the "glance"
 * extra read once in onCreate: "fringe" gives ids such as "saturday_fringe", and any other value
 * gives "saturday_agenda".
 */
package com.cc.apm2016;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class FringeAtAGlance extends Activity {
    SharedPreferences settings;
    private ImageButton saturday,sunday,monday,backButton;
    String identifier;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fringeataglance);

        // Read once here and used by all three click handlers. getExtras() returns null when the
        // intent carries no extras, and then this line throws.
        identifier = getIntent().getExtras().getString("glance");

        saturday = (ImageButton) findViewById(R.id.saturday);
        saturday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(FringeAtAGlance.this, zoomView.class);

                // If the extras lack a "glance" string, identifier is null and this call throws
                // when the button is clicked, not when the screen opens.
                if (identifier.equals("fringe")) {
                    intent.putExtra("id", "saturday_fringe");
                } else {
                    intent.putExtra("id", "saturday_agenda");
                }
                FringeAtAGlance.this.startActivity(intent);
            }

        });

        sunday = (ImageButton) findViewById(R.id.sunday);
        sunday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(FringeAtAGlance.this, zoomView.class);
                if (identifier.equals("fringe")) {
                    intent.putExtra("id", "sunday_fringe");
                } else {
                    intent.putExtra("id", "sunday_agenda");
                }
                FringeAtAGlance.this.startActivity(intent);
            }

        });

        monday = (ImageButton) findViewById(R.id.monday);
        monday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(FringeAtAGlance.this, zoomView.class);
                if (identifier.equals("fringe")) {
                    intent.putExtra("id", "monday_fringe");
                } else {
                    intent.putExtra("id", "monday_agenda");
                }
                FringeAtAGlance.this.startActivity(intent);
            }

        });

        // Back only finishes this activity and starts nothing, so the previous screen on the stack
        // shows again.
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FringeAtAGlance.this.finish();
            }

        });

    }
}
