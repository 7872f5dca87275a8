/*
 * Reuses the welcome layout to show only the message passed in the "info" extra. The member ID
 * field and the submit button are hidden, and the remaining button closes the screen.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class placeholder extends Activity{
	
	EditText memberID = null, input = null,pw = null;
	TextView welcome = null;
	ImageButton submitButton = null,noregButton = null;
	
	@Override
    public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
	    setContentView(R.layout.welcome);
	    welcome = (TextView) findViewById(R.id.welcomeDefault);
	    
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so starting this screen
		// without "info" throws here.
		welcome.setText(extras.getString("info"));
	    
	    memberID = (EditText) findViewById(R.id.membershipID);
	    submitButton = (ImageButton)findViewById(R.id.submitbutton);
	   
	    memberID.setVisibility(View.GONE);
    	submitButton.setVisibility(View.GONE);
    	
    	noregButton = (ImageButton)findViewById(R.id.noregbutton);
 	    noregButton.setOnClickListener(new View.OnClickListener() {
 		 	public void onClick(View v) {
 		        finish();
 		    }
    	});
	}
}
