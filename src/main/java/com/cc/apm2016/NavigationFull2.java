/*
 * Shows a list of menu entries or speaker search results for the parent menu id passed in the
 * launching intent, reading rows from the local database through DataBaseHelperNEW. onCreate reads
 * the extras into fields, loads info and hands off to setListAdapter, which onResume also calls;
 * it rebuilds the SpeakerListingSearch rows from a fresh query and wires the item click handler.
 * The handler picks a destination from the row's PDF marker, contact id, name or menu id. Document
 * rows open at once in MuPDFActivity, or are first downloaded by downloadPDF4App, which then opens
 * them. The click handler reads the static info array by the same list position as the adapter
 * rows.
 */
package com.cc.apm2016;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import java.util.Map;

public class NavigationFull2 extends ListActivity implements View.OnClickListener
{
	/**
	 * Rows from the query in onCreate; the click handler reads columns 8, 12 and 16 of the row at
	 * the clicked position.
	 */
	private static String[][] info;
	/**
	 * Rows from the query in GetSearchResults, replaced each time the adapter is rebuilt.
	 */
	private static String[][] checklist;
	private static String[] mListContent;
	
	ArrayList<SpeakerListingSearch> search, results;
	MySpeakerAdapter adapter;
	ListView lv;
	/**
	 * searchFlag 0 means a plain listing of parentID; any other value means a search with
	 * searchString.
	 */
	Integer parentID, searchFlag, onlineFlag;
	String title, searchString, url, docName;
	LinearLayout indexLayout;
   	/**
   	 * Maps the text of an index label to a list position, read by onClick.
   	 */
   	Map<String, Integer> mapIndex;
   	/**
   	 * file, url and docName are set by the click handler before a document is opened or
   	 * downloaded, and showDocument and downloadPDF4App read them.
   	 */
   	File file;
   	AlertDialog dialog;
   	EditText input;
   	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigationfull);
		
		//open insight app homepage
		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		// Finishing after the start keeps this list off the back stack once the home page is open.
		logoButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent().setClass(NavigationFull2.this, insightApp.class);
				startActivity(intent);
				finish();
			}
		});
		
		Bundle extras = getIntent().getExtras();
		// parentID arrives as a string extra and is parsed here, so a missing or non-numeric value
		// throws NumberFormatException.
		parentID = Integer.parseInt(extras.getString("parentID"));
		title = extras.getString("title");
		// getInt gives 0 when "search" is absent, so a launch without it is a plain listing.
		searchFlag = extras.getInt("search");
		searchString = extras.getString("searchString");
		
		TextView tv = (TextView)findViewById(R.id.titleInfo);                                     
		tv.setText(title);

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		
		if(searchFlag == 0)
		{
			info = db.getInfoListing(parentID);
		}
		else
		{
			info = db.getSpeakerListing(parentID, searchString);
		}
		db.close();

		mListContent = new String[info.length];
		// For parentID 4 an entry is column 2, a comma, then column 1; otherwise it is column 4.
		// Rows whose first column is null leave a null entry.
		for(int r = 0; r < info.length; r++)
		{
			if(info[r][0] != null)
			{
				if(parentID == 4)
					mListContent[r] = info[r][2] + ", " + info[r][1];
				else
					mListContent[r] = info[r][4];
			}
		}
		
		lv = (ListView)findViewById(android.R.id.list);
		setListAdapter();
		
		ImageButton searchButton = (ImageButton)findViewById(R.id.searchButton);
		// The button is hidden on a plain listing and shown only when this screen was opened as a
		// search.
		if(searchFlag == 0)
			searchButton.setVisibility(View.GONE);
		searchButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(NavigationFull2.this);
				alert.setTitle("Search");
				alert.setIcon(R.drawable.icon);
				if(parentID == 4)
					alert.setMessage("Search by speaker name:");
				else
					alert.setMessage("Search by name:");

				// Set an EditText view to get user input 
				input = new EditText(NavigationFull2.this);
				alert.setView(input);
				// OK starts a new copy of this activity with search set to 1, the same title and
				// parentID and the typed text, then finishes this one so the results replace the
				// current list.
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						Intent intent = new Intent(NavigationFull2.this, NavigationFull2.class);
						intent.putExtra("search", 1);
						intent.putExtra("title", title);
						intent.putExtra("parentID", String.valueOf(parentID));
						intent.putExtra("searchString", input.getText().toString());
						startActivity(intent);
						finish();
					}
				});
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Canceled.
					}
				});
				alert.show();
			}
		});
		
		ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}
	
	/**
	 * Jumps to the position mapped from the tapped label's text; a text with no entry in mapIndex
	 * unboxes null and throws.
	 */
	@Override
    public void onClick(View view) 
	{
        TextView selectedIndex = (TextView) view;
        lv.setSelection(mapIndex.get(selectedIndex.getText()));
    }
	
	@Override
	protected void onResume()
	{
		// On first start this follows the call in onCreate, so the listing is queried twice; after
		// that it re-reads the database whenever the screen returns to the front.
		super.onResume();
		setListAdapter();
	}
	
	public void setListAdapter()
	{
		// Builds the adapter from a fresh query, then installs the click handler that chooses
		// where each tapped row leads.
		search = GetSearchResults();
        adapter = new MySpeakerAdapter(this, search);
        lv.setAdapter(adapter);
        lv.setClickable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				// The checks below run in order and the first match wins; for example a row whose
				// PDF marker contains "external" goes to the twitter view even if its menu id is
				// 106.
				SpeakerListingSearch fullObject = (SpeakerListingSearch) lv.getItemAtPosition(position);
				//logic to determine behaviour here
				if(fullObject.getPDF().contains("external"))
				{
					//this is currently only for twitter
					Intent previewMessage = new Intent(NavigationFull2.this, whatsOn.class);
					previewMessage.putExtra("id", "twitter");
					// The link comes from column 12 of info at the clicked position, not from the
					// adapter object.
					previewMessage.putExtra("link", info[position][12]);
					startActivity(previewMessage);
				}
				else if(fullObject.getPDF().contains("abstract"))
				{
					Intent previewMessage = new Intent(NavigationFull2.this, whatsOn.class);
					previewMessage.putExtra("id", "pdf");
					previewMessage.putExtra("link", info[position][12]);
					startActivity(previewMessage);
				}
				else if(fullObject.getContactID() == 60 || fullObject.getContactID() == 61 || fullObject.getContactID() == 76 || fullObject.getContactID() == 75 || fullObject.getContactID() == 74)
				{
					// These contact ids open pageHub; this list finishes, so going back from the
					// hub skips it.
					Intent intent = new Intent(NavigationFull2.this, pageHub.class);
					intent.putExtra("title", title);
					intent.putExtra("pageID", fullObject.getContactID().toString());
					intent.putExtra("parentID", fullObject.getMenuID().toString());
    				intent.putExtra("source", 1);
    				startActivity(intent);
    				finish();//kill the activity
				}
				else if(fullObject.getName().contains("Speaker biographies"))
				{
					// Opens the nested list with this parentID as both back and home parent and a
					// cleared search, so its back button returns to this listing.
					Intent previewMessage = new Intent(NavigationFull2.this, NavigationFull3.class);
					previewMessage.putExtra("pageID", fullObject.getContactID().toString());					
					previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
					previewMessage.putExtra("backParent", parentID);
					previewMessage.putExtra("homeParent", parentID);
					previewMessage.putExtra("search", 0);
					previewMessage.putExtra("searchString", "");
					previewMessage.putExtra("title", "Speaker biographies");
					startActivity(previewMessage);
			    	}

				else if(fullObject.getMenuID() == 106)// is an image/PDF
				{
			    	// The document name is the last path segment of column 8: "a/b/c.pdf" splits
			    	// into three items and index 2 gives "c.pdf"; split drops trailing empty
			    	// strings, so "a/b/" gives "b".
			    	url = info[position][8];
			    	String[] items = url.split("[/]");
			    	int lastIndex = items.length;
			    	lastIndex--;//need to subtract one to get the document name
			    	docName = items[lastIndex];
			    	//now that we have the document name, we can check to see whether it exists
			    	
			    	file = new File(getString(R.string.dataPath) + docName);
			    	// An existing local copy opens at once; otherwise the download task saves it
			    	// and opens it when it finishes.
			    	if(!file.exists())//if not, then download; the viewer opens once it is saved
			    	{
			    		new downloadPDF4App().execute();
			    	}
			    	else
			    		showDocument();
				}
				else if(fullObject.getPDF().contains("parent"))//set off pages with parent
				{
					// Rows marked "parent" open the nested list and carry the current search flag
					// and text along.
					Intent previewMessage = new Intent(NavigationFull2.this, NavigationFull3.class);
					previewMessage.putExtra("pageID", fullObject.getContactID().toString());					
					previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
					previewMessage.putExtra("backParent", parentID);
					previewMessage.putExtra("homeParent", parentID);
					previewMessage.putExtra("search", searchFlag);
					previewMessage.putExtra("searchString", searchString);
					previewMessage.putExtra("title", title);
					startActivity(previewMessage);
			    	}
				else
				{
					// Column 16 must parse as an integer; a value above 2 opens the speaker page
					// keyed by the user id rather than the contact id.
					if(Integer.parseInt(info[position][16]) > 2)//jump straight into a page
					{
						Intent previewMessage = new Intent(NavigationFull2.this, pageLayoutSpeaker.class);
						previewMessage.putExtra("pageID", fullObject.getUserID().toString());
						previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
						previewMessage.putExtra("source", 1);
						startActivity(previewMessage);
					}
					else
					{
						Intent intent;
						if(Integer.parseInt(info[position][16]) > 2)
						{
							intent = new Intent(NavigationFull2.this, pageLayoutSpeaker.class);
							intent.putExtra("pageID", fullObject.getUserID().toString());
		    			}
						else
						{
							
		    				// The same five contact ids go to pageHub with the title; any other
		    				// row opens pageInfo. Both get the menu id and source 1, and this list
		    				// stays open.
		    				if((fullObject.getContactID() == 60 || fullObject.getContactID() == 61 || fullObject.getContactID() == 76 || fullObject.getContactID() == 75 || fullObject.getContactID() == 74))
		    				{
								intent = new Intent(NavigationFull2.this, pageHub.class);
								intent.putExtra("title", title);
								intent.putExtra("pageID", fullObject.getContactID().toString());
		    				}
		    				else
		    				{
		    					intent = new Intent(NavigationFull2.this, pageInfo.class);
		    					intent.putExtra("pageID", fullObject.getContactID().toString());
		    				}
		    			}
	    				intent.putExtra("parentID", fullObject.getMenuID().toString());
	    				intent.putExtra("source", 1);
	    				startActivity(intent);		
					}
				}
			}
		});
	}

	/**
	 * Chooses the query: a title containing "Speaker biographies" always lists persons, otherwise
	 * searchFlag picks a listing or a search. It builds one SpeakerListingSearch per row and
	 * returns them in query order.
	 */
	private ArrayList<SpeakerListingSearch> GetSearchResults()
	{
		results = new ArrayList<SpeakerListingSearch>();
		
		SpeakerListingSearch sr1 = new SpeakerListingSearch();
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		if(this.title.contains("Speaker biographies"))
			checklist = db.getPersonListing(parentID, searchString);
		else
		{
			if(searchFlag == 0)
				checklist = db.getInfoListing(parentID);
			else
				checklist = db.getSpeakerListing(parentID, searchString);
		}

		for(int r = 0; r < checklist.length; r++)
		{
			sr1.setContactID(Integer.parseInt(checklist[r][0]));
			sr1.setType(0);

			// Abstract rows take name and company from the first row of getAbstractID, keyed by
			// column 14; an empty result would throw on index 0.
			if(checklist[r][3].contains("abstract"))
			{
				String[][] abstractInfo = db.getAbstractID(Integer.parseInt(checklist[r][14]), "");
				sr1.setName(abstractInfo[0][0]);
				sr1.setCompany(abstractInfo[0][2]);
			}
			else
			{
				//checking parentID is being used here to see if we are meant to display speaker name or not. This is not a good implementation.
				if(parentID == 4 || Integer.parseInt(checklist[r][16]) > 2)
				{
					sr1.setName(checklist[r][1] + " " + checklist[r][2]);//first and last names should be required fields
					sr1.setCompany(checklist[r][4]);
				}
				else
				{
					sr1.setName(checklist[r][2].replace("<br>", ""));
					sr1.setCompany(checklist[r][8]);
				}
			}
			
			sr1.setImage(checklist[r][6]);
			sr1.setPosition(checklist[r][8]);
			// Column 3 is the marker that the click handler tests for "external", "abstract" and
			// "parent".
			sr1.setPDF(checklist[r][3]);
			sr1.setMenuID(Integer.parseInt(checklist[r][7]));
			
			sr1.setAgendaID(0);
			
			sr1.setUserID(Integer.parseInt(checklist[r][13]));
			
			results.add(sr1);
			// A new instance follows each add, so list rows never share one object.
			sr1 = new SpeakerListingSearch();
		}

		db.close();
		return results;
	}
	
	/**
	 * Spins on the calling thread until file exists, then asks any app that handles
	 * application/pdf to view its file URI.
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
	
	@Override
	public void onBackPressed()
	{
		finish();
	}	
	
	/** Opens the document docName, saved in dataPath, in the PDF viewer. */
	private void showDocument()
	{
		// docName must already be set by the click handler; the data URI is the data path string
		// followed directly by docName.
		Intent intent = new Intent(NavigationFull2.this, MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(getString(R.string.dataPath) + docName));
		startActivity(intent);
	}
	
	/**
	 * Downloads url into docName in the background, then opens it, or tells the user that it
	 * could not be downloaded.
	 */
	class downloadPDF4App extends AsyncTask<String, String, String>
	{
    	/**
    	 * Returns "failed" only when DownloadFromUrl reports false; after a caught exception it
    	 * still returns "success".
    	 */
    	@Override
    	protected String doInBackground(String... params)
    	{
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
    		// Runs on the UI thread, so it can start the viewer or show the toast directly.
    		if(result.equals("success"))
    			showDocument();
    		else
    			Toast.makeText(NavigationFull2.this, "The document could not be downloaded.", Toast.LENGTH_SHORT).show();
    	}
	}
    
    /**
     * If file is absent, streams url into it over a GET connection in 1024-byte chunks; the result
     * is always "success".
     */
    class downloadPDF4Email extends AsyncTask<String, String, String>
    {
    	@Override
    	protected String doInBackground(String... params)
    	{
    		try
        	{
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
		    	    // read returns -1 at the end of the stream, which ends the loop.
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
