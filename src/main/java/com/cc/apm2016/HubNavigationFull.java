/*
 * Shows a tappable list of entries for one menu parent, read from the local database, and sends
 * each tap to a PDF viewer, a sub-menu, the keypad voting screen or a page screen. onCreate reads
 * the parentID, title, search flag and search text from the launching intent. setListAdapter
 * rebuilds the rows through GetSearchResults; it runs from onCreate and again from every onResume.
 * The home and back buttons start a background refreshDB when a connection is reported, then leave
 * for another screen. The keypad flag in the releaseInfo preferences decides whether taps go to
 * voting, and going back clears that flag.
 */
package com.cc.apm2016;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class HubNavigationFull extends ListActivity implements View.OnClickListener {
	/**
	 * Rows from getSpeakerListing, loaded in onCreate and read by position when a tapped row has a
	 * PDF. Being static, it is shared by every instance, and refreshDB's background work also
	 * assigns page text rows to it.
	 */
	private static String[][] info;
	private static String[][] checklist;
	ListView lv;
	/**
	 * Display strings built in onCreate from info, one per row; a row whose first column is null
	 * keeps a null entry.
	 */
	private static String[] mListContent;
	LinearLayout indexLayout;

	Integer parentID, searchFlag;
	MySpeakerAdapterHub adapter;
	Map<String, Integer> mapIndex;
	ArrayList<SpeakerListingSearch> results;
	ArrayList<SpeakerListingSearch> search;
	EditText input;
	String searchString;
	String title;
	AlertDialog dialog;
	Integer onlineFlag;

	String url, docName;
	File file;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigationfull);
		
		//home button
		ImageButton homeButton = (ImageButton) findViewById(R.id.logo);
		homeButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				
            	// The refresh runs only when a connection is reported. It is started before this
            	// screen finishes, so the home screen opens at once without waiting for the
            	// download.
            	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
    			if ( cd.isConnectingToInternet() == true ) {
    				new refreshDB().execute();
    			}	
    			
				Intent intent = new Intent().setClass(HubNavigationFull.this, insightApp.class);
				startActivity(intent);
				finish();
			}

		});

		Bundle extras = getIntent().getExtras();
		// parentID arrives as a String extra and is parsed, so a non-numeric value throws
		// NumberFormatException. search is read with getInt, which gives 0 when it is absent.
		parentID = Integer.parseInt(extras.getString("parentID"));
		title = extras.getString("title");
		searchFlag = extras.getInt("search");
		searchString = extras.getString("searchString");

		TextView tv = (TextView) findViewById(R.id.titleInfo);
		tv.setText(title);

		// populate from database
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		info = db.getSpeakerListing(parentID, searchString);
		db.close();

		mListContent = new String[info.length];

		for (int r = 0; r < info.length; r++) {
			if (info[r][0] != null) {
				// For parent 4 the label joins column 2 and column 1 with a comma; for every other
				// parent it is column 4 alone.
				if (parentID == 4) {
					mListContent[r] = info[r][2] + ", " + info[r][1];
				} else {
					mListContent[r] = info[r][4];
				}

			}
		}

		lv = (ListView) findViewById(android.R.id.list);

		// Fills the list here, and onResume calls setListAdapter again, so on first start the
		// database is queried twice.
		setListAdapter();

		// Search button
		ImageButton searchButton = (ImageButton) findViewById(R.id.searchButton);

		// Search is offered only when the launching intent passed a non-zero search flag.
		if (searchFlag == 0) {
			searchButton.setVisibility(View.GONE);
		}

		searchButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				// Here, show initial menu.
				AlertDialog.Builder alert = new AlertDialog.Builder(
						HubNavigationFull.this);

				alert.setTitle("Search");
				alert.setIcon(R.drawable.icon);
				if (parentID == 4) {
					alert.setMessage("Search by speaker name:");
				} else {
					alert.setMessage("Search by name:");
				}

				// Set an EditText view to get user input
				input = new EditText(HubNavigationFull.this);
				alert.setView(input);

				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Called when user clicks ok
								Intent intent = new Intent(HubNavigationFull.this,
										NavigationFull.class);

								// Results open in NavigationFull, not in this screen, with
								// parentID passed back as a String so it can be parsed the same
								// way; this screen then finishes.
								intent.putExtra("search", 1);
								intent.putExtra("title", title);
								intent.putExtra("parentID", String.valueOf(parentID));
								intent.putExtra("searchString", input.getText().toString());

								startActivity(intent);
								finish();
							}
						});

				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// just return
							}
						});

				alert.show();
			}

		});

		// Back button
		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);

		backButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void onClick(View view) {
		TextView selectedIndex = (TextView) view;
		lv.setSelection(mapIndex.get(selectedIndex.getText()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here re-reads the database each time the screen returns to the front, so the
		// rows pick up data written while another screen was showing.
		setListAdapter();

	}

	public void setListAdapter() {
		// Getting adapter
		search = GetSearchResults();
		adapter = new MySpeakerAdapterHub(this, search);
		lv.setAdapter(adapter);
		lv.setClickable(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				final SpeakerListingSearch fullObject = (SpeakerListingSearch) lv.getItemAtPosition(position);

				// Rows with a negative contact ID do nothing. Otherwise the first matching case
				// wins: a PDF value other than off opens the document, contact ID 0 opens a
				// sub-menu, a keypad flag of 1 opens voting, and anything else opens a page.
				if (fullObject.getContactID() >= 0) {
					if (!fullObject.getPDF().equalsIgnoreCase("off")) {

						// The URL is taken from info at the tapped row's position, so info and the
						// adapter list must be in the same order.
						url = info[position][8];

						// The file name is the text after the last slash, so a/b/c.pdf gives
						// c.pdf, and it is looked for under the dataPath directory.
						String[] documentName = url.split("[/]");
						int lastItem = documentName.length - 1;
						docName = documentName[lastItem];

						file = new File(getString(R.string.dataPath) + docName);

						if (!file.exists()) {
							new downloadPDF4App().execute();
						}

						while (!file.exists()) {

						}

						Uri uri = Uri.parse(getString(R.string.dataPath)
								+ docName);
						Intent mupdf = new Intent(HubNavigationFull.this,
								MuPDFActivity.class);
						mupdf.setAction(Intent.ACTION_VIEW);
						mupdf.setData(uri);
						startActivity(mupdf);

					} else if (fullObject.getContactID() == 0) {
						// Passes this screen's parent, search flag, search text and title so the
						// sub-menu can come back here, then finishes this screen.
						Intent previewMessage = new Intent(
								HubNavigationFull.this, NavigationFull2.class);

						previewMessage.putExtra("pageID", fullObject
								.getContactID().toString());
						previewMessage.putExtra("parentID", fullObject
								.getMenuID().toString());
						previewMessage.putExtra("backParent", parentID);
						previewMessage.putExtra("search", searchFlag);
						previewMessage.putExtra("searchString", searchString);
						
						previewMessage.putExtra("title", title);

						startActivity(previewMessage);
						finish();
					} else if (getSharedPreferences("releaseInfo",
							Context.MODE_PRIVATE).getInt("keypad", 0) == 1) {
						// The keypad flag is read fresh from releaseInfo on each tap;
						// onBackPressed resets it to 0.
						Intent keypadvoting = new Intent(HubNavigationFull.this,
								KeypadVoting.class);
						keypadvoting.putExtra("pageID", fullObject.getContactID()
								.toString());

						startActivity(keypadvoting);
					} else {
						// opens page

						Intent previewPage = null;
						
						
						
						// Parents 4, 5 and 6 always use the speaker layout. Otherwise contact IDs
						// 60, 61, 74, 75 and 76 open pageHub with the title, and all others open
						// pageInfo.
						if (parentID == 4 || parentID == 5 || parentID == 6) {
							previewPage = new Intent(HubNavigationFull.this,
								pageLayoutSpeaker.class);
						} else {
							
							if (fullObject.getContactID() == 60 || fullObject.getContactID() == 61 
									|| fullObject.getContactID() == 76 || fullObject.getContactID() == 75
									|| fullObject.getContactID() == 74) {
								
								previewPage = new Intent(HubNavigationFull.this,
										pageHub.class);
								previewPage.putExtra("title", title);
								
							} else {
								
								previewPage = new Intent(HubNavigationFull.this,
										pageInfo.class);
							}
							
						}

						// Every page screen gets the contact ID as pageID and the menu ID as
						// parentID, both as Strings, plus source 1.
						previewPage.putExtra("pageID", fullObject.getContactID()
								.toString());
						previewPage.putExtra("parentID", fullObject.getMenuID()
								.toString());
						previewPage.putExtra("source", 1);

						startActivity(previewPage);
					}
				}

			}
		});
	}

	/**
	 * Turns each listing row into a SpeakerListingSearch. With searchFlag 0 it uses every info row
	 * for parentID; otherwise it uses the speaker rows that match searchString.
	 */
	private ArrayList<SpeakerListingSearch> GetSearchResults() {
		results = new ArrayList<SpeakerListingSearch>();
		SpeakerListingSearch sr1 = new SpeakerListingSearch();

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		if (searchFlag == 0) {
			checklist = db.getInfoListing(parentID);
		} else {
			checklist = db.getSpeakerListing(parentID, searchString);
		}

		for (int r = 0; r < checklist.length; r++) {

			// Column 0 and column 7 must parse as integers; a non-numeric value throws and the
			// list fails to load.
			sr1.setContactID(Integer.parseInt(checklist[r][0]));

			sr1.setType(0);
			if (parentID == 4) {
				sr1.setName(checklist[r][2] + ", " + checklist[r][1]);
				sr1.setCompany(checklist[r][4]);
			} else {
				sr1.setName(checklist[r][4]);
				sr1.setCompany(checklist[r][8]);
			}
			sr1.setImage(checklist[r][6]);

			// Characters 11 to 15 are the HH:mm part of a yyyy-MM-dd HH:mm:ss value, so the
			// position shows two clock times. A shorter string throws
			// StringIndexOutOfBoundsException.
			sr1.setPosition(checklist[r][9].substring(11, 16) + " - "
					+ checklist[r][10].substring(11, 16));

			sr1.setPDF("off");

			sr1.setMenuID(Integer.parseInt(checklist[r][7]));
			sr1.setAgendaID(0);

			results.add(sr1);

			// A fresh object is made after each add; reusing one would leave the list holding one
			// object many times, every row showing the last values.
			sr1 = new SpeakerListingSearch();
		}

		db.close();

		return results;
	}

	public void showPdf() {
		boolean found = false;
		do {
			if (file.exists())
				found = true;
		} while (found == false);

		PackageManager packageManager = getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		packageManager.queryIntentActivities(testIntent,
				PackageManager.MATCH_DEFAULT_ONLY);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);

		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/pdf");
		startActivity(intent);
	}
	@Override
	public void onBackPressed()
	{
		
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		if ( cd.isConnectingToInternet() == true ) {
			new refreshDB().execute();
		}
		
		SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settings.edit();
		// A synchronous commit of 0 means list taps stop going to voting once the user leaves this
		// screen.
		prefEditor.putInt("keypad", 0);  // 0 = false, 1 = true
	    prefEditor.commit();	
	    
		
		// Back always goes to the NavigationFull list for parent 92 with a fixed title and no
		// search, rather than to the previous screen in the stack.
		Intent intent = new Intent(HubNavigationFull.this, NavigationFull.class);
		intent.putExtra("parentID", "92"); // backParent value
		intent.putExtra("title", "Interactive Hubs");

		intent.putExtra("search", 0);
		intent.putExtra("searchString", "");

		startActivity(intent);
		finish();
		
		
	}

	/**
	 * Fetches url into docName through DownloadManager off the UI thread; an exception is printed
	 * and success is still returned.
	 */
	class downloadPDF4App extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			try {

				DownloadManager dm = new DownloadManager();
				dm.DownloadFromUrl(url, docName);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return "success";
		}

	}

	class downloadPDF4Email extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				if (!file.exists()) {
					FileOutputStream f = new FileOutputStream(file);

					URL u = new URL(url);
					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					c.setRequestMethod("GET");
					c.setDoOutput(true);
					c.connect();

					InputStream in = c.getInputStream();

					byte[] buffer = new byte[1024];
					int len1 = 0;

					while ((len1 = in.read(buffer)) > 0) {
						f.write(buffer, 0, len1);
					}
					f.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "success";
		}

	}
	/**
	 * Downloads the three database files, then rebuilds the reminder agenda in the checklist
	 * database from the personal agenda stored for the saved bcID, and reports the outcome in a
	 * toast.
	 */
	private class refreshDB extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();

			Toast.makeText(
					HubNavigationFull.this,
					"The app data is being refreshed. Please wait until the download is complete.",
					Toast.LENGTH_LONG).show();

		}

		@Override
		protected String doInBackground(String... params) {

			try {

				DownloadManager dm = new DownloadManager();
				// each file is saved whole or not at all; any failure is told
				boolean saved = dm.DownloadFromUrl(getString(R.string.databaseURL),
						"MHL_Content.sqlite");
				
				// &= does not short-circuit, so each later download still runs after an earlier
				// one fails. saved ends true only when all three returned true.
				saved &= dm.DownloadFromUrl(getString(R.string.contentURL),
						"content.sqlite");
				
				saved &= dm.DownloadFromUrl(getString(R.string.newDatabaseURL),
						"database.sqlite");
				
				// get list of agenda items to check for reminders (by BarCode)
				DataBaseHelperNEW db = new DataBaseHelperNEW(
						HubNavigationFull.this, getString(R.string.dataPath));
				db.openDataBase();
				SharedPreferences settings = getSharedPreferences("releaseInfo",
						MODE_PRIVATE);
				// bcID defaults to 0 when none has been saved.
				String[] result = db.getPersonalAgenda(settings.getInt("bcID", 0));
				db.close();

				// update reminders (if applicable)
				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(
						HubNavigationFull.this, getString(R.string.dataPath));
				dbC.openDataBase();

				// The old agenda is cleared only when the new list has items, so an empty result
				// keeps the existing reminders.
				if (result.length > 0) {
					dbC.deleteAllPA();
				}

				for (int r = 0; r < result.length; r++) {

					// adds agenda to list
					if (dbC.getAgenda(Integer.parseInt(result[r]))[0] == null) {
						// For each agenda ID the checklist database does not yet hold, the main
						// database is reopened and that page's text is read.
						db.openDataBase();
						info = db.getPageText(Integer
								.parseInt(result[r]));
						db.close();

						String dateString = "";
						String inputPattern = "yyyy-MM-dd HH:mm:ss";
						String outputPattern = "dd MMMM yyyy";
						// The date is read as yyyy-MM-dd HH:mm:ss and written as day, full month
						// name and year in UK English. If parsing fails, dateString stays empty
						// and the row is still inserted.
						SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
						SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);

						try {
							Date date = inputFormat.parse(info[0][13]);
							dateString = outputFormat.format(date);
						} catch (Exception e) {

						}

						// Both times are cut with the same 11 to 16 substring as the list rows and
						// trimmed; column 3 and trimmed column 15 go in with the fixed type
						// session.
						if (info[0] != null)
							dbC.insertAgenda(
									Integer.parseInt(result[r]),
									info[0][14].substring(11, 16).trim(),
									info[0][13].substring(11, 16).trim(),
									dateString,
									"session", info[0][3],
									info[0][15].trim());
					}

				}

				dbC.close();

				// Success is returned only when the agenda work finished and all three downloads
				// returned true; any exception skips to error.
				if (saved)
					return "success";

			} catch (Exception e) {
			}

			return "error";

		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread and picks one of two messages by whether doInBackground
			// returned success.
			Toast.makeText(HubNavigationFull.this, "success".equals(result) ? "The data is up to date."
					: "The data could not be refreshed. Please try again.", Toast.LENGTH_LONG).show();
		}

	}

}
