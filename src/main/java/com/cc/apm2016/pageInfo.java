/*
 * Shows one page of the app, chosen by the "pageID" extra, from rows read from a local database.
 * Row 0 of those rows gives the title, the HTML body, the 0/1 flags for the optional buttons, the
 * link columns and the start and end times. Each button opens another activity, mostly a web view
 * given a link. GetSearchResults builds the list under the text from the page's speakers and
 * documents. A tapped document first sets url, docName and file, which showDocument and the
 * download tasks then read, so that click must run before any of them.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class pageInfo extends Activity {
	String searchString;
	private ImageButton mapButton;
	private ImageButton backButton;
	private ImageButton callButton;
	private ImageButton agendaButton;

	private ImageButton thumbButton;
	private ImageButton wwwButton;
	private ImageButton questionButton;
	private ImageButton feedbackButton;
	private ImageButton kvButton;
	/**
	 * The list item tapped last, kept so the click handler can read its origin, sort value and
	 * link.
	 */
	AP_ListingSearch fullObject;
	Integer pageID;
	Bundle extras;
	Integer parentID;
	Integer sponsorID;
	Integer onlineFlag;
	AlertDialog dialog;
	/**
	 * Holds column 0 of every row in info, one entry per row.
	 */
	private static String[] mListContent;
	/**
	 * Static, so every instance of this activity shares it, and onCreate of a newer page replaces
	 * the rows that an older instance's click handlers read.
	 */
	private static String[][] info;
	private static String[][] checklist;
	/**
	 * docName, file and url all describe the document tapped last and are replaced on each
	 * document tap.
	 */
	String docName;
	File file;
	String url;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	// Remember some things for zooming
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	String newTextString = "";
	int boldCounter = 0;
	int italicCounter = 0;
	int fontCounter = 0;
	private static final String TAG = "Touch";
	@SuppressWarnings("unused")
	private static final float MIN_ZOOM = 1f, MAX_ZOOM = 1f;
	SharedPreferences settings;
	boolean exhibitionflag = false;
	String pageInfo_2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		extras = getIntent().getExtras();
		// The ID comes as a string extra, so a missing or non-numeric "pageID" makes this line
		// throw before any view is set up.
		pageID = Integer.parseInt(extras.getString("pageID"));
		sponsorID = 0;
		parentID = 0;

		// get the array
		DataBaseHelperNEW db = new DataBaseHelperNEW(this,
				getString(R.string.dataPath));
		db.openDataBase();
		info = db.getPageText(pageID);
		db.close();
		// The array is sized to the row count, and rows whose column 0 is null leave their entry
		// null.
		mListContent = new String[info.length];

		for (int r = 0; r < info.length; r++) {
			if (info[r][0] != null) {
				mListContent[r] = info[r][0];
			}
		}

		setContentView(R.layout.pagetextinfo);
		ScrollView mainScrollView = (ScrollView) findViewById(R.id.ScrollView01);
		// Both calls start the page at its top, even when the view was scrolled before.
		mainScrollView.fullScroll(ScrollView.FOCUS_UP);
		mainScrollView.smoothScrollTo(0, 0);

		this.thumbButton = (ImageButton) findViewById(R.id.thumbButton);
		this.feedbackButton = (ImageButton) findViewById(R.id.feedbackButton);
		this.kvButton = (ImageButton) findViewById(R.id.kvButton);
		this.questionButton = (ImageButton) findViewById(R.id.questionButton);
		this.wwwButton = (ImageButton) findViewById(R.id.wwwButton);

		// A flag of 0 in row 0 hides its optional button and skips attaching its click handler.
		if (Integer.parseInt(info[0][11]) == 0) {
			wwwButton.setVisibility(View.GONE);
		} else {

			this.wwwButton = (ImageButton) findViewById(R.id.wwwButton);
			this.wwwButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Intent myIntent = new Intent(pageInfo.this, whatsOn.class);
					myIntent.putExtra("id", "twitter");
					myIntent.putExtra("link", info[0][12]);
					startActivity(myIntent);
				}
			});
		}

		// Column 4 is the flag for the postcard button, which opens the note screen for this page
		// with editing set to "no".
		if (Integer.parseInt(info[0][4]) == 0) {
			thumbButton.setVisibility(View.GONE);
		} else {
			this.thumbButton = (ImageButton) findViewById(R.id.thumbButton);
			this.thumbButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Intent myIntent = new Intent(pageInfo.this,
							postcardText.class);
					myIntent.putExtra("pageID", pageID.toString());
					myIntent.putExtra("edit", "no");
					myIntent.putExtra("origin", "Main");
					myIntent.putExtra("noteID", "0");
					startActivity(myIntent);
				}
			});
		}

		// Column 8 is the flag for the voting button, whose link is fetched from the content
		// database only when the button is tapped.
		if (Integer.parseInt(info[0][8]) == 0) {
			kvButton.setVisibility(View.GONE);
		} else {
			this.kvButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					DataBaseHelperContent dbCon = new DataBaseHelperContent(
							pageInfo.this, getString(R.string.dataPath));
					dbCon.openDataBase();

					Intent myIntent = new Intent(pageInfo.this, whatsOn.class);
					myIntent.putExtra("id", "twitter");
					myIntent.putExtra("link", dbCon.getVoting(pageID));
					startActivity(myIntent);
					// The database is closed after startActivity because the link was already read
					// into the intent, and startActivity only queues the launch.
					dbCon.close();
				}
			});
		}

		// Column 5 is the flag for the feedback button.
		if (Integer.parseInt(info[0][5]) == 0) {
			feedbackButton.setVisibility(View.GONE);
		} else {
			this.feedbackButton
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							Intent myIntent = new Intent(pageInfo.this,
									whatsOn.class);
							myIntent.putExtra("id", "twitter");
							// The link is the form's address (column 6) followed by the page ID.
							myIntent.putExtra(
									"link",
									info[0][6] + pageID.toString());
							startActivity(myIntent);
						}
					});
		}

		// Column 9 is the flag for the question button, which passes "na" as the addressee and a
		// fixed prompt text.
		if (Integer.parseInt(info[0][9]) == 0) {
			questionButton.setVisibility(View.GONE);
		} else {
			this.questionButton
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							Intent myIntent = new Intent(pageInfo.this,
									speakerquestion.class);
							myIntent.putExtra("pageID", pageID.toString());
							myIntent.putExtra("qTo", "na");
							myIntent.putExtra(
									"info",
									"If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
							startActivity(myIntent);
						}
					});
		}

		TextView ti = (TextView) findViewById(R.id.titleInfo);
		// Column 3 holds the page title, and column 0 holds the body as HTML, which Html.fromHtml
		// turns into styled text.
		ti.setText(info[0][3]);

		TextView tv = (TextView) findViewById(R.id.pageInfo);
		tv.setText(Html.fromHtml(info[0][0]));

		// The page's speakers and documents, listed under its text.
		final ListView lv1 = (ListView) findViewById(android.R.id.list);
		lv1.setAdapter(new AP_ListingSearchAdapater(this, GetSearchResults()));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				fullObject = (AP_ListingSearch) lv1.getItemAtPosition(position);
				// Origin 1 marks a speaker, whose sort value is the ID of the speaker's page.
				// Origin 3 marks a document. Header rows have origin 99, match neither branch, and
				// so do nothing when tapped.
				if (fullObject.getOrigin() == 1) {
					Intent intent = new Intent(pageInfo.this, pageLayoutSpeaker.class);
					intent.putExtra("pageID", fullObject.getSort().toString());
					startActivity(intent);
				} else if (fullObject.getOrigin() == 3) {
					url = fullObject.getLink();
					// The last part of the link after "/" names the saved file, so a link ending
					// "docs/guide.pdf" is stored as dataPath + "guide.pdf".
					String[] pathParts = url.split("[/]");
					docName = pathParts[pathParts.length - 1];
					file = new File(getString(R.string.dataPath) + docName);
					// A document not yet in dataPath is downloaded first; the viewer opens after.
					if (file.exists()) {
						showDocument();
					} else {
						new downloadPDF4App().execute();
					}
				}
			}
		});
		

		mapButton = (ImageButton) findViewById(R.id.mapButton);
		// The map, call and agenda buttons are hidden on this screen. The agenda handler below is
		// still attached and runs only if the button is shown.
		mapButton.setVisibility(View.GONE);

	

		callButton = (ImageButton) findViewById(R.id.callButton);
		callButton.setVisibility(View.GONE);

		agendaButton = (ImageButton) findViewById(R.id.agendaButton);
		agendaButton.setVisibility(View.GONE);


		// Add to diary
		agendaButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(
						pageInfo.this, getString(R.string.dataPath));
				dbC.openDataBase();

				// A null first element from getAgenda means this page has no entry yet in the
				// personal schedule, so a tap never adds a page twice.
				if (dbC.getAgenda(pageID)[0] == null) {

					String dateString = "";
					String inputPattern = "yyyy-MM-dd HH:mm:ss";
					String outputPattern = "dd MMM yyyy";
					SimpleDateFormat inputFormat = new SimpleDateFormat(
							inputPattern, Locale.UK);
					SimpleDateFormat outputFormat = new SimpleDateFormat(
							outputPattern, Locale.UK);

					Date date = null;
					try {
						// Column 14 is parsed as "yyyy-MM-dd HH:mm:ss" and rewritten as day, short
						// month and year. If parsing fails, dateString stays empty and is stored
						// that way.
						date = inputFormat.parse(info[0][14]);
						dateString = outputFormat.format(date);
					} catch (android.net.ParseException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// For a value shaped "yyyy-MM-dd HH:mm:ss", characters 11 to 15 are "HH:mm",
					// so only the times are stored, column 14's before column 13's. A value
					// shorter than 16 characters makes substring throw.
					dbC.insertAgenda(pageID, info[0][14].substring(11, 16)
							.trim(), info[0][13].substring(11, 16).trim(),
							dateString, "session", info[0][3],
							info[0][15].trim());

					AlertDialog.Builder alert = new AlertDialog.Builder(
							pageInfo.this);
					alert.setTitle("Personal Schedule");
					alert.setIcon(R.drawable.icon);
					alert.setMessage("This has been added to your personal schedule which you can view in the side button on the main screen. Do you also want to add it to the device calendar?");
					alert.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// The calendar event takes column 13 as its start and column
									// 14 as its end, both as full date-times.
									Date start = null;
									Date end = null;
									SimpleDateFormat format = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss", Locale.UK);

									String dtStart = info[0][13].trim();
									String dtEnd = info[0][14].trim();

									try {
										start = format.parse(dtStart);
										end = format.parse(dtEnd);
									} catch (Exception e) {
										e.printStackTrace();
									}

									Intent intent = new Intent(
											Intent.ACTION_EDIT);
									// This type with ACTION_EDIT opens the calendar's event
									// editor. beginTime and endTime are epoch milliseconds.
									// A time that could not be read is left for the user to set.
									intent.setType("vnd.android.cursor.item/event");
									if (start != null)
										intent.putExtra("beginTime",
												start.getTime());
									if (end != null)
										intent.putExtra("endTime", end.getTime());
									intent.putExtra("title", info[0][3]);
									intent.putExtra("description",
											getString(R.string.app_name));
									startActivity(intent);
								}
							});
					// The schedule entry was inserted before the dialog, so NO only closes the
					// dialog and keeps that entry.
					alert.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});

					alert.show();
				} else {
					Toast.makeText(pageInfo.this,
							"This entry already exists in your personal schedule.",
							Toast.LENGTH_SHORT).show();
				}

				// The database closes as soon as the dialog is shown, because the dialog's buttons
				// use only info, not dbC.
				dbC.close();
			}
		});

		this.backButton = (ImageButton) findViewById(R.id.backButton);
		this.backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Sets the "agenda" preference to "none" before closing, so whichever screen reads
				// it next sees no agenda choice pending.
				SharedPreferences settings = getSharedPreferences(
						"releaseInfo", MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putString("agenda", "none");
				prefEditor.commit();

				pageInfo.this.finish();

				} 
		});

		// Opens the sponsor screen on top of this page when sponsorID is 1, passing pageID as an
		// Integer extra rather than as a string.
		if (sponsorID == 1) {
			Intent myIntent = new Intent(pageInfo.this, SponsorScreenFinish.class);
			myIntent.putExtra("pageID", pageID);
			startActivity(myIntent);
		}
	}

	/**
	 * Checks every network the system reports and returns true if any of type WIFI or MOBILE is
	 * connected. Type names are compared ignoring case, and other network types are ignored.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}


	/**
	 * This reads the url and docName fields, not the task arguments. The saved document opens; a
	 * failed download is told to the user.
	 */
	class downloadPDF4App extends AsyncTask<String, String, String> {
		/**
		 * Runs off the main thread. It returns "failed" only when DownloadFromUrl returns false.
		 */
		@Override
		protected String doInBackground(String... burl) {

			try {
				DownloadManager dm = new DownloadManager();
				if (!dm.DownloadFromUrl(url, docName))
					return "failed";

			} catch (Exception e) {
				e.printStackTrace();
			}
			return "success";
		}

		/**
		 * Runs on the main thread once the download ends, so the viewer can be started from here.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (result.equals("success"))
				showDocument();
			else
				Toast.makeText(pageInfo.this, "The document could not be downloaded.",
						Toast.LENGTH_SHORT).show();
		}
	}

	/** Opens the document docName, saved in dataPath, in the PDF viewer. */
	private void showDocument() {
		Intent intent = new Intent(pageInfo.this, MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(getString(R.string.dataPath) + docName));
		startActivity(intent);
	}

	/**
	 * Copies the bytes at url into file with a plain HTTP GET, 1 KB at a time, and reads the url
	 * and file fields rather than its arguments.
	 */
	class downloadPDF4Email extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... burl) {
			try {

				// A file that already exists is never downloaded again. The copy goes to a ".part"
				// file that takes the name once it is whole.
				if (!file.exists()) {

					File part = new File(file.getPath() + ".part");
					FileOutputStream f = new FileOutputStream(part);

					URL u = new URL(url);
					HttpURLConnection c = (HttpURLConnection) u
							.openConnection();
					c.setRequestMethod("GET");
					c.connect();
					InputStream in = c.getInputStream();
					byte[] buffer = new byte[1024];
					int len1 = 0;
					// read returns -1 at the end of the stream, which ends the loop. Each pass
					// writes only the len1 bytes just read.
					while ((len1 = in.read(buffer)) > 0) {
						f.write(buffer, 0, len1);
					}
					f.close();
					in.close();
					c.disconnect();
					// The rename comes after both streams are closed, so file only takes the name
					// once the copy is complete.
					part.renameTo(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "success";
		}
	}

	/**
	 * Once file exists, it hands the document to any installed app that can view
	 * "application/pdf", using a file URI.
	 */
	public void showPdf() {

		boolean doc = false;

		// Wait until the file is present
		do {
			if (file.exists()) {
				doc = true;
			}
		} while (doc == false);

		PackageManager packageManager = getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		packageManager.queryIntentActivities(
				testIntent, PackageManager.MATCH_DEFAULT_ONLY);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/pdf");

		startActivity(intent);
	}

	/**
	 * Returns the list shown under the page text: a "View speakers:" header with sort value -3001,
	 * then one row per speaker, then a "View documents:" header with sort value -3000, then one
	 * row per document. Headers carry origin 99. With two speakers and one document, the list
	 * holds five rows.
	 */
	private ArrayList<AP_ListingSearch> GetSearchResults() {
		ArrayList<AP_ListingSearch> results = new ArrayList<AP_ListingSearch>();
		AP_ListingSearch sr1 = new AP_ListingSearch();

		DataBaseHelperNEW db = new DataBaseHelperNEW(this,
				getString(R.string.dataPath));
		db.openDataBase();

		String[][] speakerArray = db.getSpeakerIDs(pageID);
		db.getSessionIDs(pageID);
		String[][] abstractArray = db.getAbstractIDs(pageID);

		// Each flag turns to 1 after its header is added. A section with no non-null rows
		// therefore gets no header.
		int speakerHeaderAdded = 0;
		int documentHeaderAdded = 0;

		if (speakerArray != null) {
			for (int r = 0; r < speakerArray.length; r++) {
				// Rows with a null ID are skipped. The speakerHeaderAdded and documentHeaderAdded
				// flags make sure each header is added at most once.
				if (speakerArray[r][0] != null) {
					if (speakerHeaderAdded == 0) {

						sr1.setSort(-3001);
						sr1.setLink("");
						sr1.setTitle("View speakers:");
						sr1.setOrigin(99);
						sr1.setSort(-3001);
						results.add(sr1);

						// A new object follows every add, so each list entry is its own instance
						// and later setters cannot change rows already added.
						sr1 = new AP_ListingSearch();
						speakerHeaderAdded = 1;

					}

					// The speaker's ID becomes the sort value, which the click handler passes on
					// as "pageID". A non-numeric ID makes parseInt throw.
					sr1.setSort(Integer.parseInt(speakerArray[r][0]));
					sr1.setTitle(speakerArray[r][1]);
					sr1.setOrigin(1);
					sr1.setLink("none");

					results.add(sr1);
					sr1 = new AP_ListingSearch();
				}
			}
		}

		if (abstractArray != null) {
			for (int r = 0; r < abstractArray.length; r++) {
				if (abstractArray[r][0] != null) {
					if (documentHeaderAdded == 0) {

						sr1.setSort(-3000);
						sr1.setLink("");
						sr1.setTitle("View documents:");
						sr1.setOrigin(99);
						sr1.setSort(-3000);
						results.add(sr1);

						sr1 = new AP_ListingSearch();
						documentHeaderAdded = 1;

					}

					sr1.setSort(Integer.parseInt(abstractArray[r][0]));
					sr1.setTitle(abstractArray[r][1]);
					sr1.setOrigin(3);
					// Each document's link comes from column 2 of the first row of a separate
					// lookup by its ID, so every document costs one extra query.
					sr1.setLink(db.getAbstractID(Integer.parseInt(abstractArray[r][0]), "")[0][2]);

					results.add(sr1);
					sr1 = new AP_ListingSearch();
				}
			}

		}
		db.close();
		return results;
	}

}
