/*
 * Lists titles fetched from the database and, on a tap, opens ChatListing with the chosen title as
 * searchResult. The caller's extras drive the query: id picks which query runs, orig sets the hint
 * text and feeds two of the queries, and info is the search text. GetSearchResults turns the rows
 * of the returned two-dimensional array into briefcaseSearch items for MyCustomBaseAdapter2. The
 * done button and the Back key both go to ChatListing with search set to 0. Every navigation path
 * finishes this activity except the hidden briefcase button.
 */
package com.cc.apm2016;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class briefcase extends ListActivity {
	
/**
 * Static, so the last query result is shared by every instance of the class until the next
 * GetSearchResults call replaces it.
 */
private static String checklist [][];
String[] listContent;  
ListView myList;
String searchString, identifier, docName;
briefcaseSearch fullObject;
private DataBaseHelperNEW db;
Integer onlineFlag, num;
private ImageButton doneButton;
String orig;
String url;
File file;
EditText input;
Boolean flag = false;
AlertDialog dialog;
    
    
    
@Override 
public void onCreate(Bundle savedInstance){
    super.onCreate(savedInstance);
    setContentView(R.layout.documents);
    
    Bundle extras = getIntent().getExtras();
    // Callers must supply id, orig and info, because orig is compared with equalsIgnoreCase below
    // and a null value there throws.
    identifier = extras.getString("id");
    orig = extras.getString("orig"); 
    searchString = extras.getString("info");
    
    TextView header = (TextView) findViewById(R.id.HeadingLabel);
	header.setVisibility(View.GONE);
    
	TextView infoText = (TextView) findViewById(R.id.infoTextOne);
	// Any orig other than practice, case ignored, gets the office wording.
	if(orig.equalsIgnoreCase("practice"))
		infoText.setText("Click below to view each practice area"); 
	else
		infoText.setText("Click below to view each office");

	ArrayList<briefcaseSearch> search = GetSearchResults();
	
    final ListView lv1 = (ListView) findViewById(android.R.id.list);
    lv1.setAdapter(new MyCustomBaseAdapter2(this, search));
    
  //Listens if an item has been clicked	
	lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
			fullObject = (briefcaseSearch)lv1.getItemAtPosition(position);
			Intent myIntent = new Intent(briefcase.this, ChatListing.class);
			myIntent.putExtra("search", "1");
			// Only the title is passed on. search is 1 here and 0 in onBackPressed, which sends an
			// empty searchResult.
			myIntent.putExtra("searchResult", fullObject.getTitle());
			startActivity(myIntent);
			briefcase.this.finish();			
		}
	});
	
	doneButton = (ImageButton)findViewById(R.id.doneButton);
	doneButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 onBackPressed();
		}
	});
	
	//LOGO button
    ImageButton logoButton = (ImageButton)findViewById(R.id.logo);
    logoButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
	Intent intent = new Intent(briefcase.this, insightApp.class);
	startActivity(intent);
	briefcase.this.finish();
    }
    });
    
  //briefcase button
    ImageButton briefcaseButton = (ImageButton)findViewById(R.id.briefcaseButton);
    // Hidden at start, so its listener cannot be triggered while the button stays GONE.
    briefcaseButton.setVisibility(View.GONE);
    briefcaseButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
	Intent intent = new Intent(briefcase.this, briefcasePersonal.class);
	intent.putExtra("id", "briefcase");
	intent.putExtra("orig", orig);
	intent.putExtra("info", "");
	startActivity(intent);
    }
    });   
  }
    
//Gets data from the database corresponding to what users search
private ArrayList<briefcaseSearch> GetSearchResults(){
    ArrayList<briefcaseSearch> results = new ArrayList<briefcaseSearch>();
    briefcaseSearch sr1 = new briefcaseSearch();
         
    db = new DataBaseHelperNEW (this, getString(R.string.dataPath));
    db.openDataBase();
    
	DataBaseHelperChecklist dbConf = new DataBaseHelperChecklist (this, getString(R.string.dataPath));
	dbConf.openDataBase();  
	
	// identifier selects the query. Anything other than author, practice or office falls through
	// to getAllAbstracts, which uses both orig and searchString.
	if(identifier.equals("author"))
		checklist = db.getAuthor(searchString, orig);
	else if(identifier.equals("practice"))
		checklist = db.getPractice();
	else if(identifier.equals("office"))
		checklist = db.getOffice();
	else 
		checklist = db.getAllAbstracts(orig, searchString);			
    	
    db.close();
     
     for (int r = 0 ; r< checklist.length; r++){
     // A row whose first column is null is still added, only with no title set, so the list keeps
     // one entry per row.
     if (checklist[r][0]!= null)
     sr1.setTitle(checklist[r][0]);
     results.add(sr1);
     // A fresh object per row is needed because the list stores references; reusing sr1 would make
     // every entry show the last title.
     sr1 = new briefcaseSearch();
     }
     dbConf.close();
     return results;          
}
    
@Override
public void onBackPressed() {
// Back does not return to the previous screen. It always opens ChatListing with an empty
// searchResult and finishes this activity.
Intent intent = new Intent(briefcase.this, ChatListing.class);
intent.putExtra("search", "0");
intent.putExtra("searchResult", "");
startActivity(intent);
briefcase.this.finish();
  }
    	    
}
