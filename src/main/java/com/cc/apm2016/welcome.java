/*
 * Shows the event welcome screen and either sends a known user straight on or makes a new user log
 * in. The welcome text for the stored event comes from the local database. If the stored memberID
 * flag is "yes", the user is greeted by name and insightApp opens after three seconds. Otherwise a
 * login dialog collects an email and passcode, and checkLoginAsync posts them to the CMS. A reply
 * of "1" runs userLogin, which saves the profile into the "releaseInfo" preferences, copies
 * personal agenda sessions into the checklist database, starts chat registration and opens
 * insightApp. The dialog fields, loginEmail and loginDialog are shared between these steps.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.jivesoftware.smack.SmackAndroid;

public class welcome extends Activity {
	
	/**
	 * The wait loop keeps running only while this is true, and it counts time only while it is
	 * set.
	 */
	protected boolean _active = true;
    /**
     * Upper bound in milliseconds for the wait loop; with 100 ms steps, 4000 allows at most 40
     * sleeps.
     */
    protected int _dbDownloadTime = 4000; 
    
    DataBaseHelperNEW db;
    DataBaseHelperContent dbCon;
    /**
     * memberID comes from the layout, while input and pw are built by dialogBox and read by
     * checkLoginAsync, so a dialog must exist before checkLogin runs.
     */
    EditText memberID = null;
    EditText input = null;
    EditText pw = null;
    TextView welcome_2 = null;
    TextView welcomeHeader = null;
    ImageButton submitButton = null;
    ImageButton noregButton = null;
    
    /**
     * Holds eventID, the memberID flag, userName and every profile key that userLogin writes.
     */
    SharedPreferences settings;
    Intent mainIntent;
    /**
     * Written in checkLoginAsync.doInBackground and read later by userLogin, after the reply has
     * arrived.
     */
    String loginEmail;
    /**
     * Kept so that a failed login can show the same dialog again with the typed text still in it.
     */
    AlertDialog loginDialog;
    
    @Override
    public void onCreate(Bundle icicle){
    	super.onCreate(icicle);
    	setContentView(R.layout.welcome);    	
    	
    	settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);
		db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
		dbCon = new DataBaseHelperContent(this,getString(R.string.dataPath));
		
		db.openDataBase();	
		// Only entries 10 and 12 of this row are used below; eventID defaults to 1 when none is
		// stored.
		String[] welcomeText= db.getWelcomeInfo(settings.getInt("eventID",1));
		db.close();
		welcomeHeader = (TextView)findViewById(R.id.welcomeHeader);
	    welcome_2 = (TextView)findViewById(R.id.welcomeDefault);
	    memberID = (EditText)findViewById(R.id.membershipID);
	    submitButton = (ImageButton) findViewById(R.id.submitbutton);
	    noregButton = (ImageButton) findViewById(R.id.noregbutton);
    	
    	// The default "no" covers first runs; in this code, "yes" is written only by userLogin.
    	if(settings.getString("memberID", "no").equals("yes")){
    		memberID.setVisibility(View.GONE);
    		submitButton.setVisibility(View.GONE);
    		noregButton.setVisibility(View.GONE);
    		welcomeHeader.setText("Welcome " + settings.getString("userName", "none") + " to the APM 2016 App");
    		welcome_2.setText(Html.fromHtml(welcomeText[10]));
    		// The 3000 ms delay keeps the greeting on screen; finish() then removes this screen so
    		// Back does not return to it.
    		new Handler().postDelayed(new Runnable(){
    		    public void run() {	
    		    	new DownloadFilesTask().execute();
					// Both branches pick the same target, so the check does not change which
					// screen opens.
					if(settings.getString("memberID", "no").equals("yes")){
						mainIntent = new Intent(welcome.this,insightApp.class);
					}else{
						mainIntent = new Intent(welcome.this,insightApp.class);
					}
					startActivity(mainIntent);
		    		finish();
    		    }   
    		},3000);
    	}else{
    		// The layout widgets stay hidden for new users because the login happens in the dialog
    		// instead.
    		submitButton.setVisibility(View.GONE);
    		noregButton.setVisibility(View.GONE);
    		memberID.setVisibility(View.GONE);
    		welcomeHeader.setText("Welcome to the APM 2016 App");
    		welcome_2.setText(Html.fromHtml(welcomeText[10]));
    		// Entry 12 of the welcome row becomes the dialog message.
    		dialogBox(welcomeText[12]);
    	}
	}
    
    /**
     * Each call builds new EditTexts and replaces input and pw, so checkLogin always reads the
     * fields of the newest dialog.
     */
    public void dialogBox(final String message){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

    	alert.setTitle("Activation");  
    	alert.setIcon(R.drawable.icon);
		alert.setMessage(message); 
		input=new EditText(this);
		input.setHint("Your login");
		input.setLines(1);
		pw=new EditText(this);
		pw.setHint("Your passcode");
		pw.setLines(1);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(input);
		ll.addView(pw);
		alert.setView(ll);  
		// AlertDialog dismisses itself on any button, so the check runs with the dialog hidden and
		// onPostExecute decides whether to show it again.
		alert.setPositiveButton("Login",new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int whichButton) {  
				checkLogin();
			}
		});
		// The message/rfc822 type narrows the chooser to email apps, and the subject carries the
		// app name.
		alert.setNeutralButton("Help",new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int whichButton) {  
				Intent email = new Intent(Intent.ACTION_SEND);
			     
			    email.putExtra(Intent.EXTRA_EMAIL, new String[]{"loginhelp@events.example"});
			    email.putExtra(Intent.EXTRA_SUBJECT, "Login Help: " + getString(R.string.app_name));
			    email.putExtra(Intent.EXTRA_TEXT, "");
			    email.setType("message/rfc822");
			     
			    startActivity(Intent.createChooser(email, "Choose an Email client :"));
			}
		});
		// Cancel builds and shows a fresh dialog with the same message, so the screen always
		// returns to the login prompt.
		alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int whichButton) {  
				dialogBox(message);
			}
		});
		loginDialog = alert.show();	
    }
    
    private void checkLogin(){
		// The endpoint is the CMS base URL from resources plus a fixed path, and the request runs
		// off the UI thread.
		String urlString = getString(R.string.cmsurl) + "/device/api/auth-check";
		checkLoginAsync loginAsync = new checkLoginAsync();
		loginAsync.execute(new String[] { urlString});
    }
    
    /**
     * doInBackground builds a thread that waits up to _dbDownloadTime in 100 ms steps and then
     * opens insightApp; the task itself returns null.
     */
    private class DownloadFilesTask extends AsyncTask {
	    protected Object doInBackground(Object... args) {
	    	
	        Thread splashTread = new Thread(){
	                @Override
	                public void run() 
	                {
	                    int waited = 0;
	       
	                    try 
	                    {
	                        // The loop ends early when _active is cleared; otherwise it takes 40
	                        // steps of 100 ms to reach 4000.
	                        while (_active && (waited < _dbDownloadTime)) {
	                            sleep(100);
	                            if (_active) {
	                                waited += 100;
	                            }
	                        }
	                    } 
	       
	                    catch (InterruptedException ex) 
	                    {
	               
	                    } 
	       
	                    finally 
	                    { 
	                        // Because this sits in finally, insightApp is opened whether the wait
	                        // ends normally or is interrupted.
	                        startActivity(new Intent(welcome.this, insightApp.class));
	                        finish();
	                    } 
	       
	                }
	            };
			return null;
			};
		}
    
    private void checkNotNull(Object reference, String name) {
        }
    
    /**
     * Posts the dialog's email and passcode, and hands the raw reply body to onPostExecute on the
     * UI thread.
     */
    class checkLoginAsync extends AsyncTask<String, String, String> {
		@Override
		 protected void onPreExecute() {
		  super.onPreExecute();
		 
		 }
		             
		 protected String doInBackground(String... aurl) {
		  String s = null;
		   HttpClient hc = new DefaultHttpClient();
		   HttpPost postMethod = new HttpPost(aurl[0]);
		   
		   List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
		   // The email is lowercased and trimmed, so " Ann@X " is sent as "ann@x", while the
		   // passcode is sent exactly as typed.
		   nameValuePairs.add(new BasicNameValuePair("email", input.getText().toString().toLowerCase().trim()));
		   nameValuePairs.add(new BasicNameValuePair("password", pw.getText().toString()));
		   // Uses the same normalisation as the posted email, so the local lookup in userLogin
		   // matches what the server checked.
		   loginEmail = input.getText().toString().toLowerCase().trim();
		   // On an encoding or IO error, s stays null, and onPostExecute shows the connection
		   // message for null.
		   try {
                 postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                 HttpResponse response = hc.execute(postMethod);
                 HttpEntity entity = response.getEntity();
                 // The whole body is taken as the result, so only an exact "1" counts as success;
                 // "1" followed by a newline does not.
                 s = EntityUtils.toString(entity);
             } catch (UnsupportedEncodingException e1) {
            	 e1.printStackTrace();
             } catch (IOException e) {
            	 e.printStackTrace();
             }
             
		  return s; 
		 }
		             
		 protected void onPostExecute(String result) {
			 // Calling equals on the literal also handles a null result without throwing.
			 if("1".equals(result)){
			    	
					userLogin();
				}else{
					// not signed in, or the server was not reached: say so and show the dialog again
					// with what was typed
					Toast.makeText(welcome.this, result == null ? "The login could not be checked. Please check your connection and try again."
							: "Your login has not been recognised. Please try again.", Toast.LENGTH_LONG).show();
					loginDialog.show();
				}
		 }
	}
    
    /**
     * Looks up the local user row for loginEmail; a null first entry means there is no local
     * record, even if the server accepted the login.
     */
    public void userLogin(){
         	
    	db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
    	db.openDataBase();
    	String[] welcomeText= db.getUserInfo(loginEmail);
    	db.close();
    	if(welcomeText[0]!=null){
			SharedPreferences.Editor prefEditor=settings.edit();
		    // userName joins first and last name with a space, and the greeting on later launches
		    // reads it.
		    prefEditor.putString("userName",welcomeText[0] + " " + welcomeText[1]);
		    prefEditor.putString("firstname",welcomeText[0]);
	        prefEditor.putString("lastname",welcomeText[1]);
	        prefEditor.putString("userEmail",welcomeText[2]);
	        prefEditor.putString("userLogin", welcomeText[5]);
	        prefEditor.putString("bcToken", welcomeText[8]);
		    prefEditor.putString("chatIDComplete", welcomeText[4]);
		    // bcID and delegateID are parsed from text, so a non-numeric value throws
		    // NumberFormatException before commit.
		    prefEditor.putInt("bcID", Integer.parseInt(welcomeText[3]));
		    // Keeps the part before the first "@", so "abc@xyz" becomes "abc".
		    prefEditor.putString("chatIDLogin", welcomeText[4].split("@")[0]);
		    prefEditor.putString("memberID", "yes");
		    prefEditor.putString("chatAdd", "yes");
		    prefEditor.putString("registered", "yes");
		    prefEditor.putInt("delegateID", Integer.parseInt(welcomeText[7]));
		    // commit writes synchronously, so the getInt("bcID") just below reads the new value.
		    prefEditor.commit();
		    	    		    		
		   	db.openDataBase();
		   	// Gets the personal agenda ids for the bcID saved a moment ago.
		   	String[] result = db.getPersonalAgenda(settings.getInt("bcID", 0));
		   	db.close();
		   	
		   	final DataBaseHelperChecklist dbC=new DataBaseHelperChecklist(this,getString(R.string.dataPath));
		   	
		   	dbC.openDataBase();
		    for(int r=0;r<result.length;r++){
		    	// A null first entry means the id is not yet in the checklist, so ids that are
		    	// already there are skipped rather than inserted twice.
		    	if(dbC.getAgenda(Integer.parseInt(result[r]))[0]==null){
		    		DataBaseHelperNEW db=new DataBaseHelperNEW(this,getString(R.string.dataPath));
	    			db.openDataBase();

	    			info=db.getPageText(Integer.parseInt(result[r]));
	    			db.close();
	    			
	    			String reformattedStr = "";
                    String inputPattern = "yyyy-MM-dd HH:mm:ss";
                    String outputPattern = "dd MMMM yyyy";
                    // Locale.UK fixes the month names in English for the "dd MMMM yyyy" output,
                    // whatever the device locale is.
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern,Locale.UK);
                    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern,Locale.UK);

                    Date date;
                    // Any parse failure, including a null timestamp, leaves reformattedStr empty
                    // and the row is still inserted.
                    try {
                          date = inputFormat.parse(info[0][13]);
                          reformattedStr = outputFormat.format(date);
                    } catch (Exception e) {
                    }
		    		
		    		if(info[0]!=null){
		    			// substring(11, 16) takes the HH:mm part of a "yyyy-MM-dd HH:mm:ss" value
		    			// from columns 14 and 13.
		    			dbC.insertAgenda(Integer.parseInt(result[r]), info[0][14].substring(11, 16).trim(), info[0][13].substring(11, 16).trim(), reformattedStr, "session",info[0][3], info[0][15].trim());
		    		}
		    	}	    	
		    }
		    dbC.close();
		    
		    // Chat registration runs in the background, and insightApp starts at once without
		    // waiting for it.
		    registerChat();
			startActivity(new Intent(this,insightApp.class));
		}else{	
			// Clears the field, reports the unknown login and reopens the dialog with its typed
			// text.
			memberID.setText("");
			Toast.makeText(this, "Your login has not been recognised. Please try again.", Toast.LENGTH_SHORT).show();    		
			loginDialog.show();
		}
    }
    private void registerChat(){
		String url = getString(R.string.chatRegister);			
		registerChatAsync registerAsync = new registerChatAsync();
		registerAsync.execute(new String[] { url});
    }
    /**
     * Sends two GET requests that set chatDisplay and then registrationStatus to 1 for this user,
     * logs each reply, and then connects to chat if the device is online.
     */
    class registerChatAsync extends AsyncTask<String, String, String> {
		@Override
		 protected void onPreExecute() {
		  super.onPreExecute();
		 
		 }
		             
		 protected String doInBackground(String... aurl) {
			 String myURL = "-";
		        				

				try {

					DefaultHttpClient httpclient = new DefaultHttpClient();

		            // The path puts in the stored bcID and bcToken, which fall back to 0 and
		            // "none" when they are not set.
		            myURL = getString(R.string.cmsurl)+ "/device/user/update/" + settings.getInt("bcID", 0) + "/" + settings.getString("bcToken", "none") + "/chatDisplay/" + 1;
		            
					HttpGet httpget = new HttpGet(myURL);
					
					HttpResponse response = httpclient.execute(httpget);
					BufferedReader in = new BufferedReader(
					    new InputStreamReader(response.getEntity().getContent()));
					StringBuffer sb = new StringBuffer("");
					String line = "";
					String NL = System.getProperty("line.separator");
					// Each line gets the platform line separator appended, so the logged text
					// keeps its line breaks.
					while ((line = in.readLine()) != null) {
					    sb.append(line + NL);
					}
					in.close();

					String result = sb.toString();
					Log.v("My Response :: ", result);

					DefaultHttpClient httpclient1 = new DefaultHttpClient();

		            myURL = getString(R.string.cmsurl)+ "/device/user/update/" + settings.getInt("bcID", 0) + "/" + settings.getString("bcToken", "none") + "/registrationStatus/" + 1;
		            
					HttpGet httpget1 = new HttpGet(myURL);
					
					// The second request runs only after the first one succeeds; an IOException in
					// either request skips the rest, including the chat connection.
					response = httpclient1.execute(httpget1);
					BufferedReader in1 = new BufferedReader(
					    new InputStreamReader(response.getEntity().getContent()));
					StringBuffer sb1 = new StringBuffer("");
					NL = System.getProperty("line.separator");
					while ((line = in1.readLine()) != null) {
					    sb1.append(line + NL);
					}
					in1.close();

					result = sb1.toString();
					Log.v("My Response :: ", result);

					// Smack is set up and the chat connection opened only when ConnectionDetector
					// reports connectivity.
					ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
					if(cd.isConnectingToInternet()){
						SmackAndroid.init(welcome.this);
						// Reloads the preferences before reading chatIDLogin, the value userLogin
						// stored.
						settings=getSharedPreferences("releaseInfo",MODE_PRIVATE);
					 	
						CommonUtilities.setConnection(welcome.this, settings.getString("chatIDLogin", "none"));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			 	 
			 // Always returns null, so onPostExecute has nothing to act on.
			 return null;
		 }
		             
		 protected void onPostExecute(String result) {
		 }
	}
    
    /**
     * Filled with each agenda id's page text inside userLogin; only row 0 is read there.
     */
    private static String[][] info;
	private static String[] agenda;

}
