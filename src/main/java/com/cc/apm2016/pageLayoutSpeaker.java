/*
 * Shows one speaker's page from the local database: a title, HTML text, an optional profile
 * picture and a list of linked sessions and documents, each group under a header row. Tapping a
 * session opens the next page. Tapping a document stores its URL, file name and list item in
 * fields, starts downloads and opens a dialog of document actions. Two AsyncTasks read those
 * fields when they run, so they act on the document tapped last. One saves into dataPath for the
 * built-in viewer and offline use; the other saves into the external "pdf" folder for other apps
 * and e-mail.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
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
import java.util.ArrayList;

public class pageLayoutSpeaker extends Activity {
	private ImageButton backButton,phoneButton,webButton,linkedInButton,twitterButton,facebookButton,emailButton;
    /**
     * Static, so every instance of this screen shares one array; opening another speaker page from
     * the list replaces it, and the map button reads it only when tapped.
     */
    private static String[][] checklist, info;
    SharedPreferences settings;
    Integer pageID;
    AlertDialog dialog;
    DisplayMetrics dm;
    private static final float MIN_ZOOM = 1f,MAX_ZOOM = 1f;
    
    Bundle extras;
    String newTextString = "";
    String pageInfo;
    
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    
    int mode = NONE;
    int boldCounter = 0;
    int italicCounter = 0;
    int fontCounter = 0;
    
    boolean exhibitionflag = false;
    
    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    
    private static final String TAG = "Touch";
    /**
     * Link and last path segment of the document tapped last; the dialog options and both download
     * tasks read them when they run.
     */
    String url,docName;
    /**
     * Copy in the external "pdf" folder; emailCopySaved, showPdf, option 7 and downloadPDF4Email
     * all use this path.
     */
    File file;
    /**
     * Zero when the checklist database holds no offline record for the document; option 0 treats
     * any positive value as kept offline.
     */
    Integer onlineFlag;
    /**
     * List item tapped last; the dialog handler uses its sort value as the document ID.
     */
    AP_ListingSearch fullObject;
    
    
    
     @Override
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagetextlayoutspeaker);
        
        ScrollView mainScrollView = (ScrollView) findViewById(R.id.ScrollView01);
        mainScrollView.fullScroll(ScrollView.FOCUS_UP);
        mainScrollView.smoothScrollTo(0, 0);
        
        emailButton = (ImageButton)findViewById(R.id.email);
        twitterButton = (ImageButton)findViewById(R.id.twitter);
        facebookButton = (ImageButton)findViewById(R.id.facebook); 
        linkedInButton = (ImageButton)findViewById(R.id.linkedin);
        phoneButton = (ImageButton)findViewById(R.id.phone);
        webButton = (ImageButton)findViewById(R.id.web);
        
        // All six contact buttons start hidden, and nothing in this class shows them again.
        emailButton.setVisibility(View.GONE);
        twitterButton.setVisibility(View.GONE);
        facebookButton.setVisibility(View.GONE); 
        linkedInButton.setVisibility(View.GONE);
        phoneButton.setVisibility(View.GONE);
        webButton.setVisibility(View.GONE);
        
        Bundle extras = getIntent().getExtras();
        settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);
        // The extra holds an integer as a string; a missing extra or non-numeric text stops
        // onCreate with an exception.
        pageID = Integer.parseInt(extras.getString("pageID"));
        
        DataBaseHelperNEW db = new DataBaseHelperNEW(pageLayoutSpeaker.this,getString(R.string.dataPath));
    	db.openDataBase();
    	// Only row 0 is used: column 3 is the title, 0 the HTML text, 10 the picture path, 13 the
    	// value that must be 5 for the map button, and 14 and 15 the map coordinates.
    	info = db.getUserInfo(pageID);
    	db.close();
        
        TextView ti = (TextView) findViewById(R.id.titleInfo);
        ti.setText(info[0][3]);
        
        TextView tv = (TextView) findViewById(R.id.pageInfo);
        tv.setText(Html.fromHtml(info[0][0]));
        
        ImageButton imgB = (ImageButton)findViewById(R.id.profileImage);
        // Only a path containing "/img/profiles/" shows a picture; that part is removed and the
        // rest appended to dataPath, so "/img/profiles/a.jpg" loads dataPath + "a.jpg".
        if(info[0][10].contains("/img/profiles/")){
        	Drawable d = BitmapDrawable.createFromPath(getString(R.string.dataPath)+info[0][10].replace("/img/profiles/",""));
        	imgB.setImageDrawable(d);
        	
        	DisplayMetrics dm = new DisplayMetrics();
        	getWindowManager().getDefaultDisplay().getMetrics(dm);
        	
        	// The picture is made square at 30% of screen width, e.g. 324 by 324 px on a display
        	// 1080 px wide.
        	imgB.getLayoutParams().height = (int)(dm.widthPixels*0.3);
        	imgB.getLayoutParams().width = (int)(dm.widthPixels*0.3);
        }else{
        	imgB.setVisibility(View.GONE);
        }
        // Builds the rows, header rows included, in the order GetSearchResults describes.
        ArrayList<AP_ListingSearch> search = GetSearchResults();
        
        final ListView lv1 = (ListView) findViewById(android.R.id.list);
       
        lv1.setAdapter(new AP_ListingSearchAdapater(this,search));
        
        lv1.setOnItemClickListener
        (
            new AdapterView.OnItemClickListener(){
 
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    fullObject = (AP_ListingSearch)lv1.getItemAtPosition(position);
                    
                    // Origin 99 marks a header row, which does nothing when tapped.
                    if(fullObject.getOrigin() != 99){
                    
	                    // Origin 3 is a document; any other origin needs a positive sort to open a
	                    // page.
	                    if(fullObject.getOrigin()==3){
		                    SharedPreferences settings = getSharedPreferences("checklist",MODE_PRIVATE);
		     				SharedPreferences.Editor prefEditor = settings.edit();
		     				// The document ID is stored as optionID in the "checklist"
		     				// preferences.
		     				prefEditor.putInt("optionID",fullObject.getSort());
		     				prefEditor.commit();
		     				url = fullObject.getLink();
		     				// The file name is the text after the last slash, so a link ending in
		     				// "docs/a.pdf" gives "a.pdf".
		     				String[] pathParts = url.split("[/]");
		            		docName = pathParts[pathParts.length-1];
		            		
		            		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(pageLayoutSpeaker.this,getString(R.string.dataPath));
		                	dbC.openDataBase();
		            		onlineFlag = dbC.getOnlineOffline(fullObject.getSort());
		            		
		            		// A zero flag means no offline record exists yet. The download is
		            		// started, and the record is inserted once the file is saved.
		            		if(onlineFlag == 0){
		            			downloadPDF4App download = new downloadPDF4App();
		            			// Setting offlineID makes the task insert the offline record on
		            			// success instead of opening the viewer.
		            			download.offlineID = fullObject.getSort();
		            			download.execute();
		            		}
		            		
		            		dbC.close();
		            		
		            		// This only fetches when the target file does not exist yet: the copy
		            		// that options 6 and 7 use, in external storage's "pdf" folder.
		            		File folder = new File(Environment.getExternalStorageDirectory(), "pdf");
		            		folder.mkdir();
		            		file = new File(folder, docName);
		            		new downloadPDF4Email().execute();
		            		
		                	AlertDialog.Builder builder = new AlertDialog.Builder(pageLayoutSpeaker.this);
		        		   	builder.setTitle("Document Options"); 
		        		   	ListView list = new ListView(pageLayoutSpeaker.this);
		        		   	// Labels and icons are matched by index, and the handler below
		        		   	// branches on the same positions 0 to 7, so changing one list means
		        		   	// changing the other and the handler.
		        		   	list.setAdapter(new CustomListAdapter(pageLayoutSpeaker.this,
		        		   			new String[] { "Keep or Remove Offline", "View", "Search by Keyword", "Search by Keyword (2)",
		        		   					"Add to Briefcase", "Add a Note", "Open in a PDF App", "Send by E-mail" },
		        		   			new int[] { R.drawable.online, R.drawable.ic_magnifying_glass, R.drawable.ic_magnifying_glass,
		        		   					R.drawable.ic_magnifying_glass, R.drawable.save, R.drawable.popuppencil,
		        		   					R.drawable.ic_magnifying_glass, R.drawable.popupemail }));
		        		   	 
		        		   	list.setOnItemClickListener(new AdapterView.OnItemClickListener(){                         
		        		   		public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
									
									if(position == 0){
										DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(pageLayoutSpeaker.this,getString(R.string.dataPath));
										dbC.openDataBase();
										
										// A positive flag means kept offline: the record and the
										// copy in dataPath are removed. Otherwise the record is
										// inserted and the flag is set to the document ID.
										if(onlineFlag > 0){
											dbC.deleteOnlineOffline(fullObject.getSort());
											File file = new File(getString(R.string.dataPath)+docName);
											file.delete();
										}else{
											dbC.insertOnlineOffline(fullObject.getSort(),docName);
											onlineFlag = fullObject.getSort();
										}
										
										dbC.close(); 
									}else if(position == 1){
										File file = new File(getString(R.string.dataPath)+docName);
										// A document not saved yet opens once it is downloaded.
										if(file.exists()){
											showDocument();
										}else{
											// Started without offlineID, so the task opens the
											// viewer itself once the file is saved.
											new downloadPDF4App().execute();
										}
									}else if(position == 2){
										SharedPreferences settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);
							    		SharedPreferences.Editor prefEditor = settings.edit();
							    		// Options 2 and 3 differ only in the origin extra, 1 or 2;
							    		// both overwrite the pageID kept in releaseInfo with the
							    		// document ID before opening the keyword search.
							    		prefEditor.putString("pageID",fullObject.getSort().toString());
			    			            prefEditor.commit();
										Intent intent = new Intent(pageLayoutSpeaker.this, AP_Keywords.class);
							    		intent.putExtra("pageID",fullObject.getSort());
							    		intent.putExtra("parentID",0);
							    		intent.putExtra("origin",1);
							    		intent.putExtra("source",0);
							        	startActivity(intent);
									}else if(position == 3){
										SharedPreferences settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);
							    		SharedPreferences.Editor prefEditor = settings.edit();
							    		prefEditor.putString("pageID",fullObject.getSort().toString());
			    			            prefEditor.commit();
										Intent intent = new Intent(pageLayoutSpeaker.this, AP_Keywords.class);
							    		intent.putExtra("pageID",fullObject.getSort());
							    		intent.putExtra("parentID",0);
							    		intent.putExtra("origin",2);
							    		intent.putExtra("source",0);
							        	startActivity(intent);
									}else if(position == 4){
										DataBaseHelperChecklist db = new DataBaseHelperChecklist(pageLayoutSpeaker.this,getString(R.string.dataPath));
				                    	db.openDataBase();
				    	            	// Any returned row means the document is already in the
				    	            	// briefcase, so it is not inserted a second time.
				    	            	Integer[] briefcaseRows = db.getAbstract(fullObject.getSort());
				    	            	if(briefcaseRows.length > 0){
				    	            		Toast.makeText(pageLayoutSpeaker.this,"This abstract already exists in your personal briefcase", Toast.LENGTH_SHORT).show();
				    	            	}else{
				    	            		db.insertBriefcase(fullObject.getSort());
				    	            		Toast.makeText(pageLayoutSpeaker.this,"This entry has been added to your briefcase", Toast.LENGTH_SHORT).show();
				    	            	}
				                    	db.close();
									}else if(position == 5){
										Intent intent = new Intent(pageLayoutSpeaker.this, postcardText.class);
										// The note screen receives the document ID negated and as
										// a string, so ID 42 is sent as "-42".
										intent.putExtra("pageID",Integer.toString(-fullObject.getSort()));
										intent.putExtra("edit","no");
					        			intent.putExtra("noteID","0");
					        			intent.putExtra("origin","doc");
										startActivity(intent); 
									}else if(position == 6){
										showPdf();
									}else if(position == 7 && emailCopySaved()){
										 String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				     					 
				     					 File folder = new File(extStorageDirectory, "pdf");
				     					 folder.mkdir();
				     					 // Rebuilds the same path that the document tap stored in
				     					 // the field.
				     					 file = new File(folder,docName);
				     					 
				     					
				     					 // Sends a single attachment, the external copy as a file
				     					 // Uri, with empty recipient and CC lists and the subject
				     					 // "Documents".
				     					 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
				     			         emailIntent.setType("text/plain");
				     			         emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[0]);
				     			         emailIntent.putExtra(android.content.Intent.EXTRA_CC, new String[0]);
				     			         emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,  "Documents");
				     			         emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				     			         
				     			         ArrayList<Uri> uris = new ArrayList<Uri>();
				     				
				     			         file.setReadable(true);
				     			         uris.add(Uri.fromFile(file));
				     			         
				     			         emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
				     			    
				     			         startActivity(emailIntent);	
									}
									
									// Runs after every option, including those that start another
									// activity.
									if(dialog.isShowing()){
										dialog.dismiss();
									}
		        		        }});
		
		               	builder.setView(list);
		               	dialog = builder.create();
		               	
		               	dialog.setCanceledOnTouchOutside(true);
		               	dialog.show();
	                    }else if(fullObject.getSort()>0){
	                    	Intent intent;
	            			
	            			if(fullObject.getOrigin()==1){
	            				intent = new Intent(pageLayoutSpeaker.this, pageLayoutSpeaker.class);
	            			}else{
	            				intent = new Intent(pageLayoutSpeaker.this, pageInfo.class);
	            			}
	            			
	            			intent.putExtra("pageID", fullObject.getSort().toString());
	            			intent.putExtra("parentID", "0");
	            			intent.putExtra("source",0);
	            			startActivity(intent);
	                    }
                    }
                }
            }
        );
        
        ImageButton mapButton = (ImageButton)findViewById(R.id.mapButton);
        // The map button shows only when column 13 parses to 5; a non-numeric value throws here.
        if(Integer.parseInt(info[0][13]) != 5){
        	mapButton.setVisibility(View.GONE);
        }else{
	        mapButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	Intent intent = new Intent(pageLayoutSpeaker.this, floorplan.class);
	            	// Floor "-999" plus the page's x and y from columns 14 and 15, parsed as
	            	// floats only when the button is tapped.
	            	intent.putExtra("floor","-999");
	            	intent.putExtra("origin","page");
	            	intent.putExtra("xvalue", Float.parseFloat(info[0][14]));
	            	intent.putExtra("yvalue", Float.parseFloat(info[0][15]));
	        		startActivity(intent);   
	            }
	        });
        }
                 
        backButton = (ImageButton)findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	SharedPreferences settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				// Sets "agenda" to "none" in releaseInfo before the screen closes.
				prefEditor.putString("agenda","none");
	            prefEditor.commit();
            	
            	finish();
            }
        });
    }
     
     /**
      * True when any network whose type name is WIFI or MOBILE, case ignored, reports connected;
      * other network types do not count.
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
       
         return haveConnectedWifi || haveConnectedMobile;}
     
     /**
      * True once the copy in the file field is saved. Until then the user is asked to try again, and
      * its download starts again in case it failed.
      */
     private boolean emailCopySaved(){
    	 if(file.exists()){
    		 return true;
    	 }
    	 new downloadPDF4Email().execute();
    	 Toast.makeText(pageLayoutSpeaker.this, "The document is not downloaded yet. Please try again in a moment.", Toast.LENGTH_SHORT).show();
    	 return false;
     }

     /**
      * Opens the file field in whichever app handles "application/pdf", once it is saved.
      */
     public void showPdf(){
    	 
         if(!emailCopySaved()){
        	 return;
         }
        
         PackageManager packageManager = getPackageManager();
         Intent testIntent = new Intent(Intent.ACTION_VIEW);
         testIntent.setType("application/pdf");
         packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
         
         Intent intent = new Intent();
         intent.setAction(Intent.ACTION_VIEW);
         Uri uri = Uri.fromFile(file);
         intent.setDataAndType(uri, "application/pdf");
         startActivity(intent);
     }

     /** Opens the document docName, saved in dataPath, in the PDF viewer. */
     private void showDocument(){
    	 Intent intent = new Intent(pageLayoutSpeaker.this, MuPDFActivity.class);
    	 intent.setAction(Intent.ACTION_VIEW);
    	 intent.setData(Uri.parse(getString(R.string.dataPath)+docName));
    	 startActivity(intent);
     }

/**
 * Downloads url to docName off the UI thread. Both fields are read when the task runs, not when it
 * was created. The saved document opens in the viewer, or, for a document kept offline (offlineID
 * set), its record is inserted; a failure is told to the user.
 */
class downloadPDF4App extends AsyncTask<String, String, String> {
	/**
	 * Null unless set before execute; it decides what onPostExecute does with a saved file.
	 */
	Integer offlineID;
		
	@Override
	protected String doInBackground(String... burl) {
   		try {
	            DownloadManager dm = new DownloadManager();
	            
	            // Start downloading the file
	            if(!dm.DownloadFromUrl(url, docName)){
	            	return "failed";
	            }
	
       } catch (Exception e) {
           e.printStackTrace();
       }        return "success";     
	}

	@Override
	protected void onPostExecute(String result) {
		if(!result.equals("success")){
			Toast.makeText(pageLayoutSpeaker.this, "The document could not be downloaded.", Toast.LENGTH_SHORT).show();
		}else if(offlineID != null){
			DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(pageLayoutSpeaker.this,getString(R.string.dataPath));
			dbC.openDataBase();
			dbC.insertOnlineOffline(offlineID,docName);
			onlineFlag = dbC.getOnlineOffline(offlineID);
			dbC.close();
		}else{
			showDocument();
		}
	}

}

/**
 * Copies url into the file field in 1 KB chunks until read returns 0 or less, through a ".part"
 * file that takes the name once it is whole. An existing file is left untouched, and errors are
 * printed while the result stays "success".
 */
class downloadPDF4Email extends AsyncTask<String, String, String> {
	
	@Override
	protected String doInBackground(String... burl) {
		   	// file and url are fields read only at this point, so a document tapped after execute
		   	// changes what gets fetched.
		   	try {
	               	if(!file.exists()){  
	                    	// Writing to ".part" and renaming at the end keeps file.exists() false
	                    	// until the copy is whole, so emailCopySaved does not accept a partial
	                    	// file.
	                    	File part = new File(file.getPath() + ".part");
	                    	FileOutputStream f = new FileOutputStream(part);

	                    	URL u = new URL(url);
	                    	HttpURLConnection c = (HttpURLConnection) u.openConnection();
	                    	c.setRequestMethod("GET");
	                    	c.connect();

	                    	InputStream in = c.getInputStream();

	                    	byte[] buffer = new byte[1024];
	                    	int len1 = 0;
	                    	// read returns -1 at the end of the stream, which ends the loop.
	                    	while ((len1 = in.read(buffer)) > 0) {
	                        	f.write(buffer, 0, len1);
	                    	}
	                    	f.close();
	                    	in.close();
	                    	c.disconnect();
	                    	part.renameTo(file);
	               	}
	
		   	} catch (Exception e) {
		   		e.printStackTrace();
		   	}
		   	 
		   	return "success";
	 	}	
	}

    //Search methods
	private ArrayList<AP_ListingSearch> GetSearchResults(){ 
        // Returns a session header (sort -3001), then one origin-2 row per session, then a
        // document header (sort -3000) and one origin-3 row per document. Each header is added
        // only before the first row with a non-null ID, and rows with a null ID are skipped.
        // Sessions {{"12","Opening"}} and documents {{"40","Paper"}} give rows with sort values
        // -3001, 12, -3000, 40. A new object is created after every add, so no two rows share one.
        ArrayList<AP_ListingSearch> results = new ArrayList<AP_ListingSearch>();
        
        AP_ListingSearch sr1 = new AP_ListingSearch();  

        DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
    	db.openDataBase();
    	
    	db.getSpeakerIDs(pageID);
    	String[][] sessionArray = db.getSessionIDs(pageID);
    	String[][] abstractArray = db.getAbstractIDs(pageID);
        
        int sessionHeaderAdded = 0;
        int documentHeaderAdded = 0;
        
        if(sessionArray != null){
	        for(int r = 0; r < sessionArray.length;r++){	
				 if(sessionArray[r][0]!=null){
					 if(sessionHeaderAdded == 0){
						sr1.setSort(-3001);
				        sr1.setLink("");
				        sr1.setTitle("View programme:");
				        sr1.setOrigin(99);
				        sr1.setSort(-3001);	
					    results.add(sr1);
					    
					    sr1 = new AP_ListingSearch();
					    sessionHeaderAdded = 1;
					 }
			         sr1.setSort(Integer.parseInt(sessionArray[r][0]));
				     sr1.setTitle(sessionArray[r][1]);
					 sr1.setOrigin(2);
			         sr1.setLink("none");
				     results.add(sr1);
				     
				     sr1 = new AP_ListingSearch();
				 }
			 }
        }
        
        if(abstractArray != null){
	        for(int r = 0; r < abstractArray.length;r++){	
				 if(abstractArray[r][0]!=null){
					 if(documentHeaderAdded == 0){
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
			         // The link is column 2 of the first row from getAbstractID; if that query
			         // returns no row, this line throws.
			         sr1.setLink(db.getAbstractID(Integer.parseInt(abstractArray[r][0]), "")[0][2]);
				     results.add(sr1);
				     
				     sr1 = new AP_ListingSearch();
				 }
			 }
        }else{
        	return results;
        }
        db.close();
	       
		return results; 
	}
}
