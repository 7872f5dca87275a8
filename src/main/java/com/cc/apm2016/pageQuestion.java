/*
 * Shows one page of text from the local database and lets the user send a question or a topic
 * about it. Both buttons open speakerquestion with the page ID and differ only in the "info"
 * label. The page ID decides which of the two buttons is shown. Leaving the screen by either back
 * path opens insightApp rather than returning to the previous screen.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class pageQuestion extends Activity {
	private ImageButton backButton, questionButton;
	private static String[][] info;
	SharedPreferences settings;
	Bundle extras;
	Integer pageID;
	String newTextString = "",title;
    
     @Override
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagequestionlayout);
     
        settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);
        
        extras = getIntent().getExtras();
        // pageID arrives as a string extra and must parse as an integer.
        pageID = Integer.parseInt(extras.getString("pageID"));
        title = extras.getString("title");
        
        questionButton = (ImageButton)findViewById(R.id.questionButton);
        questionButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	Intent intent = new Intent(pageQuestion.this, speakerquestion.class);
		            	intent.putExtra("info","Question:");
		            	intent.putExtra("pageID",pageID.toString());
		            	intent.putExtra("qTo","na");
		            	startActivity(intent);
	            }
        });
        
        ImageButton topicButton = (ImageButton)findViewById(R.id.topicButton);
        topicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent(pageQuestion.this, speakerquestion.class);
	            	intent.putExtra("info","Topic:");
	            	intent.putExtra("pageID",pageID.toString());
	            	intent.putExtra("qTo","na");
	            	startActivity(intent);
            }
        });
        
        // Page 77 keeps the question button, and every other page keeps the topic button. The
        // Integer is unboxed, so this compares values.
        if(pageID != 77){
        	questionButton.setVisibility(View.GONE);
        }else{
        	topicButton.setVisibility(View.GONE);
        }
        
        DataBaseHelperNEW db = new DataBaseHelperNEW(pageQuestion.this,getString(R.string.dataPath));
		db.openDataBase();
		// Only row 0 is read: column 3 is the title and column 0 the HTML body.
		info = db.getPageText(pageID);
		db.close();
		
		TextView ti = (TextView) findViewById(R.id.titleInfo);
        ti.setText(info[0][3]);
        
		TextView tv = (TextView) findViewById(R.id.pageInfo);
        tv.setText(Html.fromHtml(info[0][0]));
                 
        backButton = (ImageButton)findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	onBackPressed();
            }
        });
        
     }

     @Override
     public void onBackPressed() {
    	 Intent intent = new Intent(pageQuestion.this, insightApp.class);
    	 startActivity(intent);
    	 finish();
     }
}
