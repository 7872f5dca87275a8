/*
 * Lists the child entries of a menu id and routes each tap to a document viewer, a nested copy of
 * itself, keypad voting or an info page. onCreate loads info with getChildList, which drives the
 * click logic, while GetSearchResults builds the displayed rows from getSpeakerListing and marks
 * each one found by the checklist database's getAgenda. Document rows open in MuPDFActivity
 * through showDocument, or are first downloaded by downloadPDF4App. Nested lists replace each
 * other rather than stacking, and the back button always starts NavigationFull2 at homeParent.
 */
package com.cc.apm2016;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NavigationFull3 extends ListActivity
{
	/**
	 * Child rows of parentID; the click handler reads columns 1, 2 and 8 at the clicked position.
	 */
	private static String[][] info;
	private static String[][] checklist;
	private static String[] mListContent;
	Integer backParent, homeParent, parentID, onlineFlag;
	String title, url, docName;
   	File file;
   	AlertDialog dialog;
   	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigationfull);
		
		Bundle extras = getIntent().getExtras();
		// parentID comes as a string extra and is parsed, while backParent and homeParent are int
		// extras that read as 0 when absent.
		parentID = Integer.parseInt(extras.getString("parentID"));
		backParent = extras.getInt("backParent");
		// NavigationFull2 sends its own parentID as homeParent, and it is passed down to each
		// nested list.
		homeParent = extras.getInt("homeParent");
		title = extras.getString("title");
		
		TextView tv = (TextView)findViewById(R.id.titleInfo);                                     
		tv.setText(title);

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		info = db.getChildList(parentID);
	    db.close();
		
	    // Display strings are column 0 of each row, left null where that column is null.
	    mListContent = new String[info.length];
		for(int r = 0; r < info.length; r++)
		{
			if(info[r][0] != null)
				mListContent[r] = info[r][0];
		}
		
		ArrayList<SpeakerListingSearch> search = GetSearchResults();
	      
        ListView lv = (ListView)findViewById(android.R.id.list);
        lv.setAdapter(new MySpeakerAdapter(this, search));
	    lv.setClickable(true);
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	    	// A column 8 other than "off" is treated as a document link; otherwise a zero in
	    	// column 1 opens a nested list, and any other row goes to keypad voting or a page.
	    	public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
	    	{
	    		//logic to determine behaviour here
	    		
				if(!info[position][8].equalsIgnoreCase("off"))
				{
			    	  //get url of document
			    	url = info[position][8];
			    	// The document name is the last path segment: "a/b/c.pdf" gives "c.pdf".
			    	String[] items = url.split("[/]");
			    	int lastIndex = items.length;
			    	lastIndex--;//need to subtract one to get the document name
			    	docName = items[lastIndex];
			    	//now that we have the document name, we can check to see whether it exists
			    	
			    	file = new File(getString(R.string.dataPath) + docName);
			    	if(!file.exists())//if not, then download; the viewer opens once it is saved
			    	{
			    		new downloadPDF4App().execute();
			    	}
			    	else
			    		showDocument();
				}
				else if(Integer.parseInt(info[position][1]) == 0)//set off pages with parent
				{
					// The nested list keeps the same homeParent and gets this parentID as
					// backParent; finishing here leaves at most one nested list on the stack.
					Intent previewMessage = new Intent(NavigationFull3.this, NavigationFull3.class);
					previewMessage.putExtra("pageID", info[position][1]);					
					previewMessage.putExtra("parentID", info[position][2]);
					previewMessage.putExtra("backParent", parentID);
					previewMessage.putExtra("homeParent", homeParent);
					previewMessage.putExtra("search", "");
					previewMessage.putExtra("searchString", "");
					previewMessage.putExtra("title", title);
					startActivity(previewMessage);
					finish();
				}
				else
				{
					// A "keypad" value of 1 in the private "releaseInfo" preferences sends the
					// row's page id to KeypadVoting instead of an info page.
					SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					if(settings.getInt("keypad", 0) == 1)
					{
						Intent intent = new Intent(NavigationFull3.this, KeypadVoting.class);
						intent.putExtra("pageID", info[position][1]);
						startActivity(intent);		
					}
					else
					{
	    				DataBaseHelperNEW db = new DataBaseHelperNEW(getParent(), getString(R.string.dataPath));
	    				db.openDataBase();
	    				String[][] text = db.getPageText(Integer.parseInt(info[position][1]));
	    				db.close();

	    				// The page opens only when getPageText returns at least one row with
	    				// non-null text; otherwise a toast says no more info is available.
	    				if(text.length > 0 && text[0][0] != null)
	    				{
			    			Intent previewMessage = new Intent(NavigationFull3.this, pageInfo.class);
			    			previewMessage.putExtra("pageID", info[position][1]);					
			    			previewMessage.putExtra("parentID", info[position][2]);
			    			previewMessage.putExtra("source", 1);
			    			previewMessage.putExtra("search", 0);
			    			previewMessage.putExtra("searchString", "");
			    			previewMessage.putExtra("title", title);
			    			startActivity(previewMessage);
	    				}
	    				else
	    					Toast.makeText(NavigationFull3.this, "No further info available.", Toast.LENGTH_SHORT).show();
					}
				}
	    	}
	    });
	    
		ImageButton searchButton = (ImageButton)findViewById(R.id.searchButton);
		// Nested lists are never searchable, so the button is always hidden.
		searchButton.setVisibility(View.GONE);
		
		ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// "parentID" is sent as a string, which NavigationFull2 parses; "search" is a
				// string too, so its getInt call yields the default 0 and it shows a plain
				// listing.
				Intent previewMessage = new Intent(NavigationFull3.this, NavigationFull2.class);
				previewMessage.putExtra("pageID", 0);					
				previewMessage.putExtra("parentID", homeParent.toString());
				previewMessage.putExtra("backParent", homeParent);
				previewMessage.putExtra("search", "");
				previewMessage.putExtra("searchString", "");
				previewMessage.putExtra("title", title);
				startActivity(previewMessage);
				finish();
			}
		});
	}
	
	/**
	 * Both databases stay open for the whole loop, because each row is checked against the agenda
	 * before the helpers close.
	 */
	private ArrayList<SpeakerListingSearch> GetSearchResults()
	{
		ArrayList<SpeakerListingSearch> results = new ArrayList<SpeakerListingSearch>();
		
		SpeakerListingSearch sr1 = new SpeakerListingSearch();
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		checklist = db.getSpeakerListing(parentID);
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		dbC.openDataBase();
		
		for(int r = 0; r < checklist.length; r++)
		{
			sr1.setContactID(Integer.parseInt(checklist[r][0]));
			// Column 5 must parse as an integer; it sets the row type shown by the adapter.
			sr1.setType(Integer.parseInt(checklist[r][5]));
			sr1.setName(checklist[r][1]);
			sr1.setCompany(checklist[r][7]);
			sr1.setImage(checklist[r][6]);
			sr1.setPosition(checklist[r][4]);
			sr1.setPDF(checklist[r][8]);
			
			// One agenda query (the personal agenda) runs per row, so this must stay before dbC.close below.
			if(dbC.getAgenda(Integer.parseInt(checklist[r][0]))[0] != null)
				sr1.setAgendaID(1);
			else
				sr1.setAgendaID(0);
			
			results.add(sr1);
			// A fresh object after each add keeps the rows from sharing one instance.
			sr1 = new SpeakerListingSearch();
		}

		dbC.close();
		db.close();
		return results;
	}
	
	/**
	 * Busy-waits until file exists, then hands its file URI to any app that views application/pdf.
	 */
	public void showPdf()
    {
        //wait for the file, then open it with a PDF viewer
        int x = 0;
        do
    	{
        	if(file.exists())
        		x = 1;
    	}while(x == 0);
            PackageManager packageManager = getPackageManager(); 
            Intent testIntent = new Intent(Intent.ACTION_VIEW); 
            testIntent.setType("application/pdf"); 
            packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY); 
        
        Intent pdfIntent = new Intent(); 
        pdfIntent.setAction(Intent.ACTION_VIEW); 
        Uri uri = Uri.fromFile(file); 
        pdfIntent.setDataAndType(uri, "application/pdf"); 
        startActivity(pdfIntent);  
    }
	
	/** Opens the document docName, saved in dataPath, in the PDF viewer. */
	private void showDocument()
	{
		Intent intent = new Intent(NavigationFull3.this, MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(getString(R.string.dataPath) + docName));
		startActivity(intent);
	}
	
	/**
	 * Background download of url to docName, then opens it, or tells the user that it could not be
	 * downloaded.
	 */
	class downloadPDF4App extends AsyncTask<String, String, String>
	{
    	@Override
    	protected String doInBackground(String... params)
    	{
    		// Returns "failed" only when DownloadFromUrl reports false; a caught exception still
    		// ends in "success", so onPostExecute then tries to open the document.
    		try
        	{
        		DownloadManager dm = new DownloadManager();
        		if(!dm.DownloadFromUrl(url, docName))
        			return "failed";
        	}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
            return "success";
    	}

    	@Override
    	protected void onPostExecute(String result)
    	{
    		if(result.equals("success"))
    			showDocument();
    		else
    			Toast.makeText(NavigationFull3.this, "The document could not be downloaded.", Toast.LENGTH_SHORT).show();
    	}
	}
    
    class downloadPDF4Email extends AsyncTask<String, String, String>
    {
    	@Override
    	protected String doInBackground(String... params)
    	{
    		try
        	{
    			// Nothing is fetched when the file already exists; otherwise the response body is
    			// copied in 1024-byte chunks until read stops returning data.
    			if(!file.exists())
    			{
	    			FileOutputStream fos = new FileOutputStream(file);
		    	    
		    	    URL u = new URL(url);
		    	    HttpURLConnection c = (HttpURLConnection) u.openConnection();
		    	    c.setRequestMethod("GET");
		    	    c.setDoOutput(true);
		    	    c.connect();
		            
		    	    InputStream in = c.getInputStream();
		    	    
		    	    byte[] buffer = new byte[1024];
		    	    int len1 = 0;
		    	    while ( (len1 = in.read(buffer)) > 0 ) {
		    	        fos.write(buffer,0, len1);
		    	    }
		    	    fos.close();
    			}
        	}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
            return "success";
    	}
    }
}
