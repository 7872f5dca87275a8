/*
 * Shows a list of rows that the local database returns for one parent menu, either as a plain
 * listing or as search results, and turns a tapped row into navigation to another screen or into
 * document handling. onCreate reads the starting extras and loads the `info` table. setListAdapter
 * then builds the visible items through GetSearchResults and installs a click handler that picks
 * one case per row. For abstract documents the handler sets the shared fields `url`, `docName`,
 * `file` and `onlineFlag` before starting the download tasks. Those tasks and the email task read
 * these fields, and the shared `input`, while they run rather than taking them as parameters.
 */
package com.cc.apm2016;

import android.app.AlertDialog;
import android.app.ListActivity;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NavigationFull extends ListActivity implements View.OnClickListener {
    /**
     * Parsed from the "parentID" string extra. It chooses which rows are loaded. A value of 4
     * switches labels to the "column 2, column 1" form, and 86 switches the list to
     * getPersonListing.
     */
    Integer parentID;
    String title;
    ListView lv;
    MySpeakerAdapter adapter;
    Map<String, Integer> mapIndex;
    /**
     * Rebuilt on each GetSearchResults call and returned, so `search` ends up holding this same
     * list.
     */
    ArrayList<SpeakerListingSearch> results;
    ArrayList<SpeakerListingSearch> search;
    /**
     * One label per row of `info`, built in onCreate. Rows whose column 0 is null leave their slot
     * null.
     */
    private static String[] mListContent;
    /**
     * Static, so every instance of this screen shares it. The click handler reads it by list
     * position (columns 8, 12 and 16), so its rows are read as matching the adapter's order.
     */
    private static String[][] info;
    private static String[][] checklist;
    SpeakerListingSearch fullObject;
    /**
     * 0 means a plain listing. Any other value means search results filtered by `searchString`.
     */
    Integer searchFlag;
    /**
     * Result of getOnlineOffline for the tapped abstract. 0 starts a download, and a value above 0
     * lets the "view" option open the saved file directly.
     */
    Integer onlineFlag;
    String searchString;
    /**
     * Replaced each time a search or send dialog is built. sendDocAsync reads it when it runs, so
     * the address sent is the text of the most recently created EditText.
     */
    EditText input;
    /**
     * `file`, `url` and `docName` are set by the click handler before any download task starts,
     * and the tasks read them while they run.
     */
    File file;
    String url;
    String docName;
    /**
     * The document options dialog. Its item handler dismisses it after any choice.
     */
    AlertDialog dialog;
    LinearLayout indexLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigationfull);

        // The logo returns to insightApp and finishes this screen, so it is not kept on the back
        // stack.
        ImageButton logoButton = (ImageButton)findViewById(R.id.logo);
        logoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent().setClass(NavigationFull.this, insightApp.class);
                startActivity(intent);
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, so the
        // starting intent must carry "parentID" as a decimal string.
        parentID = Integer.parseInt(extras.getString("parentID"));
        title = extras.getString("title");
        // getInt returns 0 when the extra is absent, which gives a plain listing.
        searchFlag = extras.getInt("search");
        searchString = extras.getString("searchString");

        TextView tv = (TextView) findViewById(R.id.titleInfo);
        tv.setText(title);

        // The database is opened only for this one query and closed right after it.
        DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
        db.openDataBase();

        if(searchFlag == 0){
            info = db.getInfoListing(parentID);
        }else{
            info = db.getSpeakerListing(parentID, searchString);
        }
        db.close();

        mListContent = new String[info.length];

        for (int r = 0; r < info.length; r++) {
            if(info[r][0] != null){
                // Example: a row with column 1 "Ann" and column 2 "Lee" under parentID 4 gives
                // "Lee, Ann". Other parents show column 4 as it is.
                if(parentID == 4){
                    mListContent[r] = info[r][2] + ", " + info[r][1];
                }else{
                    mListContent[r] = info[r][4];
                }
            }
        }

        // `lv` must be assigned before setListAdapter, which sets the adapter and listener on it.
        lv = (ListView) findViewById(android.R.id.list);
        setListAdapter();

        ImageButton searchButton = (ImageButton)findViewById(R.id.searchButton);

        // The search button appears only on a search-result screen. There a new search replaces
        // the current results.
        if(searchFlag == 0){
            searchButton.setVisibility(View.GONE);
        }
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(NavigationFull.this);

                alert.setTitle("Search");
                alert.setIcon(R.drawable.icon);
                if(parentID == 4){
                    alert.setMessage("Search by speaker name:");
                }else{
                    alert.setMessage("Search by name:");
                }

                // Set an EditText view to get user input
                input = new EditText(NavigationFull.this);
                alert.setView(input);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // A new search restarts this same screen with search=1 and the current
                        // title and parent, then finishes this instance so only the new results
                        // stay open.
                        Intent intent = new Intent(NavigationFull.this, NavigationFull.class);
                        intent.putExtra("search", 1);
                        intent.putExtra("title", title);
                        intent.putExtra("parentID", String.valueOf(parentID));
                        intent.putExtra("searchString", input.getText().toString());
                        startActivity(intent);
                        finish();
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });

                alert.show();

            }
        });

        ImageButton backButton = (ImageButton)findViewById(R.id.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes through the onBackPressed override below, so this button also leads to
                // insightApp.
                onBackPressed();
            }
        });
    }

    /**
     * Jumps the list to the position stored in `mapIndex` under the tapped TextView's text. Each
     * index label therefore needs an entry there.
     */
    public void onClick(View view) {
        TextView selectedIndex = (TextView) view;
        lv.setSelection(mapIndex.get(selectedIndex.getText()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setListAdapter();
    }

    /**
     * Reloads the rows and replaces the adapter. It also reinstalls the click handler, whose cases
     * are tested in order and the first match wins: PDF text "external", name "Live question
     * submission", PDF "abstract", contact IDs 60, 61, 74, 75 and 76, name "Speaker biographies",
     * menu 106, PDF "parent", then the column 16 test.
     */
    public void setListAdapter() {
        search = GetSearchResults();

        adapter = new MySpeakerAdapter(this, search);

        lv.setAdapter(adapter);

        lv.setClickable(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){

                // The item comes from the adapter. `info` is indexed with the same position in the
                // cases below.
                fullObject = (SpeakerListingSearch) lv.getItemAtPosition(position);

                if(fullObject.getPDF().contains("external")){
                    Intent previewMessage = new Intent(NavigationFull.this, whatsOn.class);
                    previewMessage.putExtra("id", "twitter");
                    // The link comes from column 12 of `info` and is passed to whatsOn with id
                    // "twitter". This screen stays open underneath.
                    previewMessage.putExtra("link", info[position][12]);
                    startActivity(previewMessage);
                }else if(fullObject.getName().contains("Live question submission")){
                    // Opens the question screen with fixed extras: pageID "100" and qTo "na".
                    Intent intent = new Intent(NavigationFull.this, speakerquestion.class);
                    intent.putExtra("info", "Question:");
                    intent.putExtra("pageID", "100");
                    intent.putExtra("qTo", "na");
                    startActivity(intent);
                }else if(fullObject.getPDF().contains("abstract")){
                    // For abstract rows GetSearchResults stored the document URL in the company
                    // field. Only URLs containing ".pdf" get the options dialog, and other
                    // abstract rows do nothing on tap.
                    url = fullObject.getCompany();

                    if(url.contains(".pdf")){
                        // Keeps the last path segment as the local name. For example,
                        // "a/b/abc.pdf" splits into three parts, lastItem is 2, and docName is
                        // "abc.pdf".
                        String documentName[] = url.split("[/]");
                        int lastItem = documentName.length - 1;
                        docName = documentName[lastItem];
                        DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(NavigationFull.this,getString(R.string.dataPath));
                        dbC.openDataBase();
                        // A flag of 0 means no download is recorded for this contact. The download
                        // is started, and recorded once the file is saved, so the "view" option
                        // below then treats the document as local.
                        onlineFlag = dbC.getOnlineOffline(fullObject.getContactID());

                        // Setting offlineID makes the task record the download instead of opening
                        // the viewer when it finishes.
                        if(onlineFlag == 0){
                            downloadPDF4App download = new downloadPDF4App();
                            download.offlineID = fullObject.getContactID();
                            download.execute();
                        }
                        dbC.close();

                        file = new File(getString(R.string.dataPath)+docName);
                        // This second task fetches the same URL into `file` only when that file
                        // does not exist yet. It runs alongside any downloadPDF4App task started
                        // above.
                        new downloadPDF4Email().execute();

                        AlertDialog.Builder builder = new AlertDialog.Builder(NavigationFull.this);
                        builder.setTitle("Document Options");
                        ListView list = new ListView(NavigationFull.this);
                        // The list's handler acts on three positions: 0 views the document, 1
                        // starts a note on postcardText, and 2 asks for an email address to send
                        // it to.
                        list.setAdapter(new CustomListAdapter(NavigationFull.this));
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0, View arg1,
                                                    int position, long arg3) {

                                if (position == 0) {
                                    try {
                                        File file = new File(getString(R.string.dataPath)+docName);

                                        // A recorded download opens straight from dataPath plus
                                        // docName, without checking the connection.
                                        if (onlineFlag > 0) {
                                            Uri uri = Uri.parse(getString(R.string.dataPath)+docName);
                                            Intent intent= new Intent(NavigationFull.this, MuPDFActivity.class);
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }else{
                                            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                                            // Without a connection no download can complete, so
                                            // the user is told instead of opening the viewer. A
                                            // document not saved yet opens once it is downloaded.
                                            if(cd.isConnectingToInternet() == true){
                                                if(file.exists()){
                                                    showDocument();
                                                }else{
                                                    // Started without offlineID, so the task opens the
                                                    // viewer once the file is saved.
                                                    new downloadPDF4App().execute();
                                                }
                                            }else{
                                                Toast.makeText(NavigationFull.this, "Your internet connection is not strong enough to view this documents.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }else if(position == 1){
                                    Intent intent = new Intent(NavigationFull.this, postcardText.class);
                                    // The note is keyed by the negated contact ID. For example,
                                    // contact 42 gives pageID "-42".
                                    intent.putExtra("pageID",Integer.toString(-fullObject.getContactID()));
                                    intent.putExtra("edit","no");
                                    intent.putExtra("noteID","0");
                                    intent.putExtra("origin","doc");
                                    startActivity(intent);
                                }else if(position == 2){
                                    AlertDialog.Builder alert = new AlertDialog.Builder(NavigationFull.this);

                                    alert.setTitle("Send Document");
                                    alert.setIcon(R.drawable.icon);
                                    alert.setMessage("Please enter the email address you would like to send this document to." );

                                    // Set an EditText view to get user input
                                    input = new EditText(NavigationFull.this);
                                    alert.setView(input);

                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The only check is for an '@'. "a@b" is sent, while
                                            // "ab" brings up the error dialog and nothing is sent.
                                            if(input.getText().toString().indexOf("@")!= -1){
                                                sendDoc();
                                            }else{
                                                AlertDialog.Builder alert = new AlertDialog.Builder(NavigationFull.this);

                                                alert.setTitle("Submission Error");
                                                alert.setIcon(R.drawable.icon);
                                                alert.setMessage("Please enter a valid email." );

                                                input = new EditText(NavigationFull.this);
                                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                    }
                                                });
                                                alert.show();
                                            }
                                        }
                                    });

                                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Canceled.
                                        }
                                    });
                                    alert.show();
                                }
                                // The options dialog closes after a tap on any position, whether
                                // or not that position started anything.
                                if(dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.setView(list);
                        dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }else if((fullObject.getContactID() == 60) || (fullObject.getContactID() == 61) || (fullObject.getContactID() == 76) || (fullObject.getContactID() == 75) || (fullObject.getContactID() == 74)){
                    // These fixed contact IDs open pageHub with this screen's title and finish
                    // this screen.
                    Intent intent = new Intent(NavigationFull.this, pageHub.class);
                    intent.putExtra("title", title);
                    intent.putExtra("pageID", fullObject.getContactID().toString());
                    intent.putExtra("parentID", fullObject.getMenuID().toString());
                    intent.putExtra("source", 1);
                    startActivity(intent);
                    finish();
                }else if(fullObject.getName().contains("Speaker biographies")){
                    // Opens a plain listing titled "Speaker biographies" and passes the current
                    // parentID as backParent. This screen stays open.
                    Intent previewMessage = new Intent(NavigationFull.this, NavigationFull2.class);

                    previewMessage.putExtra("pageID", fullObject.getContactID().toString());
                    previewMessage.putExtra("parentID", fullObject.getMenuID().toString());

                    previewMessage.putExtra("backParent", parentID);

                    previewMessage.putExtra("search",0);
                    previewMessage.putExtra("searchString", "");
                    previewMessage.putExtra("title", "Speaker biographies");

                    startActivity(previewMessage);
                }else if(fullObject.getMenuID() == 106){
                    // Menu 106 rows take their document URL from column 8 of info and download it
                    // only if no local copy exists; the viewer then opens once it is saved.
                    url = info[position][8];

                    // The last '/'-separated segment becomes docName, the same way as for
                    // abstracts.
                    String documentName[] = url.split("[/]");
                    int lastItem = documentName.length - 1;
                    docName = documentName[lastItem];
                    file = new File(getString(R.string.dataPath)+docName);

                    if (!file.exists()) {
                        new downloadPDF4App().execute();
                    }else{
                        showDocument();
                    }
                }else if(fullObject.getPDF().contains("parent")){
                    // Passes the current search state on to NavigationFull2, so a search carries
                    // over, and finishes this screen.
                    Intent previewMessage = new Intent(NavigationFull.this, NavigationFull2.class);

                    previewMessage.putExtra("pageID", fullObject.getContactID().toString());
                    previewMessage.putExtra("parentID", fullObject.getMenuID().toString());

                    previewMessage.putExtra("backParent", parentID);

                    previewMessage.putExtra("search",searchFlag);
                    previewMessage.putExtra("searchString", searchString);
                    previewMessage.putExtra("title", title);

                    startActivity(previewMessage);
                    finish();
                }else{
                    // A column 16 value above 2 opens pageLayoutSpeaker keyed by the user ID
                    // rather than the contact ID. parseInt throws if that column is not numeric.
                    if(Integer.parseInt(info[position][16]) > 2){
                        Intent previewMessage = new Intent(NavigationFull.this, pageLayoutSpeaker.class);
                        previewMessage.putExtra("pageID", fullObject.getUserID().toString());
                        previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
                        previewMessage.putExtra("source", 1);
                        startActivity(previewMessage);
                    }else{
                        if(Integer.parseInt(info[position][16]) > 2){
                            //moving to pagelayout
                            Intent previewMessage = new Intent(NavigationFull.this, pageLayoutSpeaker.class);
                            previewMessage.putExtra("pageID", fullObject.getUserID().toString());
                            previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
                            previewMessage.putExtra("source", 1);
                            startActivity(previewMessage);
                        }else{
                            if((fullObject.getContactID() == 60) || (fullObject.getContactID() == 61) || (fullObject.getContactID() == 76) || (fullObject.getContactID() == 75) || (fullObject.getContactID() == 74)){
                                Intent previewMessage = new Intent(NavigationFull.this, pageHub.class);
                                previewMessage.putExtra("title", title);
                                previewMessage.putExtra("pageID", fullObject.getContactID().toString());
                                previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
                                previewMessage.putExtra("source", 1);
                                startActivity(previewMessage);
                            }else{
                                // Any other row opens pageInfo keyed by its contact ID.
                                Intent previewMessage = new Intent(NavigationFull.this, pageInfo.class);
                                previewMessage.putExtra("pageID", fullObject.getContactID().toString());
                                previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
                                previewMessage.putExtra("source", 1);
                                startActivity(previewMessage);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one SpeakerListingSearch per database row. Parent 86 always uses getPersonListing
     * with searchString. Other parents use the same choice of query as onCreate.
     */
    private ArrayList<SpeakerListingSearch> GetSearchResults(){
        results = new ArrayList<SpeakerListingSearch>();
        // A new object is created after each add at the end of the loop, so every list entry is a
        // distinct object.
        SpeakerListingSearch sr1 = new SpeakerListingSearch();

        DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));

        db.openDataBase();

        if(parentID == 86){
            checklist = db.getPersonListing(parentID, searchString);
        }else{

            if(searchFlag == 0){
                checklist = db.getInfoListing(parentID);
            }else{

                checklist = db.getSpeakerListing(parentID, searchString);
            }
        }

        for(int r=0; r<checklist.length; r++){
            // Columns 0, 7 and 13, and also 5, 14 and 16 when their cases are reached, go through
            // parseInt. A non-numeric value throws NumberFormatException and the list is not
            // built.
            sr1.setContactID(Integer.parseInt(checklist[r][0]));
            sr1.setType(0);

            if(checklist[r][3].contains("abstract")){
                // An abstract row takes its name and URL from the first row that getAbstractID
                // returns for column 14. The tap handler later reads that URL from the company
                // field.
                String[][] abstractInfo = db.getAbstractID(Integer.parseInt(checklist[r][14]),"");
                sr1.setName(abstractInfo[0][0]);
                sr1.setCompany(abstractInfo[0][2]);
            }else{
                // The short form is used when the parent is not 4 and column 16 is at most 2, or
                // when column 5 equals 107. For example, parent 5 with column 16 at 3 and column 5
                // at 0 gives "col2, col1" with company from column 4. Parent 4 with column 5 at
                // 107 gives the short form.
                if((parentID != 4 && Integer.parseInt(checklist[r][16]) <= 2) || Integer.parseInt(checklist[r][5]) == 107){
                    // Removes "<br>" from the name, so "A<br>B" shows as "AB".
                    sr1.setName(checklist[r][2].replace("<br>",""));
                    sr1.setCompany(checklist[r][8]);
                }else{
                    sr1.setName(checklist[r][2] + ", " + checklist[r][1]);
                    sr1.setCompany(checklist[r][4]);
                }
            }

                sr1.setImage(checklist[r][6]);
                sr1.setPosition(checklist[r][8]);
                // Column 3 is the text the tap handler searches for "external", "abstract" and
                // "parent".
                sr1.setPDF(checklist[r][3]);
                sr1.setMenuID(Integer.parseInt(checklist[r][7]));
                sr1.setAgendaID(0);
                sr1.setUserID(Integer.parseInt(checklist[r][13]));

                results.add(sr1);

                sr1 = new SpeakerListingSearch();
        }

        db.close();

        return results;
    }

    /**
     * Blocks the calling thread in a loop until `file` exists, then hands it to an app registered
     * for "application/pdf" through a file URI.
     */
    public void showPdf()
    {
        int x = 0;
        do{
            if (file.exists()) {
                x = 1;
            }
        }while(x == 0);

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

    /**
     * The send request goes through an AsyncTask, so the network call runs off the main thread.
     */
    private void sendDoc(){
        new sendDocAsync().execute();
    }

    @Override
    public void onBackPressed() {
        // Back always leads to insightApp and finishes this screen, rather than returning to
        // whatever screen was before it.
        Intent intent = new Intent(NavigationFull.this, insightApp.class);
        startActivity(intent);
        finish();
    }

    /** Opens the document docName, saved in dataPath, in the PDF viewer. */
    private void showDocument() {
        Intent intent = new Intent(NavigationFull.this, MuPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.dataPath)+docName));
        startActivity(intent);
    }

    /**
     * Reads the url and docName fields at run time, not its parameters. The saved document opens
     * in the viewer, or, for an abstract (offlineID set), its download is recorded; a failure is
     * told to the user.
     */
    class downloadPDF4App extends AsyncTask<String, String, String> {
        /**
         * Null unless set before execute. Null means the saved document opens in the viewer, and a
         * value means the download is recorded for that contact.
         */
        Integer offlineID;

        @Override
        protected String doInBackground(String... params) {
            try {
                DownloadManager dm = new DownloadManager();
                // A false result from DownloadFromUrl yields "failed", which onPostExecute reports
                // to the user.
                if (!dm.DownloadFromUrl(url, docName)) {
                    return "failed";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("success")) {
                Toast.makeText(NavigationFull.this, "The document could not be downloaded.", Toast.LENGTH_SHORT).show();
            } else if (offlineID != null) {
                DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(NavigationFull.this, getString(R.string.dataPath));
                dbC.openDataBase();
                // Records the download and rereads the flag, so a later "view" tap takes the
                // direct-open branch.
                dbC.insertOnlineOffline(offlineID, docName);
                onlineFlag = dbC.getOnlineOffline(offlineID);
                dbC.close();
            } else {
                showDocument();
            }
        }
    }

    class downloadPDF4Email extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Downloads only when no file exists yet, copying the response in 1024-byte
                // chunks to a ".part" file that takes the name once it is whole.
                if (!file.exists()) {
                    File part = new File(file.getPath() + ".part");
                    FileOutputStream f = new FileOutputStream(part);
                    URL u = new URL(url);
                    HttpURLConnection c = (HttpURLConnection) u.openConnection();
                    c.setRequestMethod("GET");
                    c.connect();
                    InputStream in = c.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    while ((len1 = in.read(buffer)) > 0) {
                        f.write(buffer, 0, len1);
                    }
                    f.close();
                    in.close();
                    c.disconnect();
                    // The ".part" file gets the final name only after the copy loop ends, so
                    // `file.exists()` elsewhere sees the document only once it is whole.
                    part.renameTo(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "success";
        }
    }

    class sendDocAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The "bcToken" value read from the "releaseInfo" preferences is sent as
                // userAPIKey.
                SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

                DefaultHttpClient httpclient = new DefaultHttpClient();

                // The typed address is encoded into the path. The API key falls back to "off"
                // when no token is stored.
                HttpGet httpget = new HttpGet(getString(R.string.cmsurl) + "/web/email-abstract-send/"  + URLEncoder.encode(input.getText().toString(), "UTF-8") + "/6?userAPIKey=" + settings.getString("bcToken", "off") +  "&eventID=1");
                HttpResponse response = httpclient.execute(httpget);

                BufferedReader r = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                r.close();
                // Shutting down the connection manager releases the client's connections, since a
                // new client is made per request.
                httpclient.getConnectionManager().shutdown();
                // Only a request that the server took counts as sent.
                if (response.getStatusLine().getStatusCode() == 200) {
                    return "sent";
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null covers both a status other than 200 and an encoding or I/O error, and
            // onPostExecute reports either as "could not be sent".
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Any non-null result means the server answered 200.
            if (result != null) {
                Toast.makeText(NavigationFull.this, "The document has been sent.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NavigationFull.this, "The document could not be sent.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
