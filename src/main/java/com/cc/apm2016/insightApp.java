/*
 * Serves as the app's main menu screen and as the login and chat bootstrap behind it. onCreate
 * reads background image names, a platform flag and welcome text from local SQLite helpers, builds
 * a frame animation for the splash view, and wires each menu button to another screen with the
 * extras that screen reads. The login dialogs look a member up in the content database, copy the
 * record into the "releaseInfo" preferences, then registerChatAsync posts the login to the chat
 * server and opens the XMPP connection through CommonUtilities. Both chat tasks attach a listener
 * that stores incoming messages and raises a notification. refreshDB separately re-downloads the
 * three database files while showing the progress bar.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class insightApp extends Activity {

	/**
	 * Parses an XML string with a DOM builder reading from a StringReader. Configuration,
	 * structure or I/O failures are printed to standard output and give null instead of a
	 * Document, so callers must check for null before use.
	 */
	public Document XMLfromString(String xml){

        Document doc = null;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();
            
            InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(xml));
                doc = db.parse(is); 

            } catch (ParserConfigurationException e) {
            System.out.println("XML parse error: " + e.getMessage());
            return null;
            } catch (SAXException e) {
                System.out.println("Wrong XML file structure: " + e.getMessage());
                return null;
            } catch (IOException e) {
                System.out.println("I/O exeption: " + e.getMessage());
                return null;
            }

            return doc;

    }
	
	/**
	 * Passcode field rebuilt by each dialogBox call; only the one-argument overload reads its
	 * text, appending it to the login before the lookup.
	 */
	private EditText pw;
	
	protected int _flag = 0;
	
	DownloadManager dm;
	
	/**
	 * Reset to false again in onCreate, so every new menu instance starts with it cleared.
	 */
	Boolean moveFlag = false;

	DataBaseHelperChecklist dbConf;

	int docConfCount, docCount;

	private Thread downloadThread;

	/**
	 * Static, so it is shared by every instance of this activity; MyThread posts MyRunnable
	 * through it.
	 */
	private static Handler handler;
	// used to handle the new thread
	
	private EditText input;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.insight);
		
		// The progress bar stays hidden until refreshDB shows it and hides it again when the
		// download ends.
		Progress= (ProgressBar) findViewById(R.id.ProgressBar);
		Progress.setVisibility(View.GONE);
		
		// The same "releaseInfo" file is reopened by name in the button handlers, the dialogs and
		// the chat tasks, so they all read and write one shared set of keys such as "keypad",
		// "eventID" and "chatIDLogin".
		settings = this.getSharedPreferences("releaseInfo", MODE_PRIVATE);
		// settings needed for adding member id

		dbCon = new DataBaseHelperContent(this, getString(R.string.dataPath));

		// The helper is opened, read twice and closed before anything else touches it; the login
		// dialogs later replace this field with a fresh helper.
		dbCon.openDataBase();
		animationNames = dbCon.getBackgroundImages();
		// android_2 decides below whether buttonFour leads to notes and whether twitterButton
		// opens the floor plan or the local exhibition page.
		android_2 = dbCon.getAndroid();
		dbCon.close();

		buttonOne = (ImageButton) findViewById(R.id.slideButtonOne);
		buttonTwo = (ImageButton) findViewById(R.id.slideButtonTwo);
		buttonThree = (ImageButton) findViewById(R.id.slideButtonThree);
		buttonFour = (ImageButton) findViewById(R.id.slideButtonFour);
		buttonFive = (ImageButton) findViewById(R.id.slideButtonFive);
		buttonSix = (ImageButton) findViewById(R.id.slideButtonSix);
		buttonSeven = (ImageButton) findViewById(R.id.slideButtonSeven);
		buttonEight = (ImageButton) findViewById(R.id.slideButtonEight);
		buttonNine = (ImageButton) findViewById(R.id.slideButtonNine);
		buttonTen = (ImageButton) findViewById(R.id.slideButtonTen);
		
		
		
		moveFlag = false;
		
		final ImageView imgView = (ImageView) findViewById(R.id.splash_anim_view);
		// With no names stored, the image view keeps whatever the layout gives it and no animation
		// is built.
		if (animationNames.length > 0) {
			try {

				// The frames array matches the name array in length, so a null name leaves a null
				// slot at the same index rather than shifting later frames forward.
				Drawable frames[] = new Drawable[animationNames.length];

		        for (int r = 0; r < animationNames.length; r++) {
		        	
		        	if (animationNames[r]!=null) {
		        		
		        		frames[r] = BitmapDrawable.createFromPath(getString(R.string.dataPath)+animationNames[r]);
		        		
		        	};

		        }

				// Any exception while loading frames or starting the transition is swallowed, so a
				// missing or unreadable image never stops the menu buttons from being wired below.
				final Animation ctd = new Animation(frames);

				imgView.setImageDrawable(ctd);

			ctd.startTransition(1000,3000);
			

			} catch (Exception e) {

			}
		}

		db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		// Welcome text is keyed by the stored "eventID", falling back to 1 when no event has been
		// saved.
		welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
		db.close();

		// Unlike most buttons, this one does not finish the menu, so pressing back on the agenda
		// returns here.
		buttonOne.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				

				Intent action = new Intent(insightApp.this, MyAgendaListing.class);
				action.putExtra("level", 1);
				startActivity(action);

			}
		});

		buttonTwo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The question screen is told which page to use by a string pageID; the menu is
				// finished, so back from there does not return to this instance.
				Intent direct = new Intent(insightApp.this, pageQuestion.class);
				direct.putExtra("pageID", "77");
				direct.putExtra("title","Submit a Question to the GBU Panel");
				startActivity(direct);
				finish();

			}
		});

		buttonThree.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Every NavigationFull launch first commits "keypad" as 0, so the next screen
				// reads a reset value; commit writes synchronously, before startActivity runs.
				SharedPreferences settings = getSharedPreferences("releaseInfo",
						MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("keypad", 0);
				prefEditor.commit();

				Intent navigation = new Intent(insightApp.this,
						NavigationFull.class);

				// parentID is passed as a string and chooses which branch of content
				// NavigationFull lists; search 0 means browse rather than search.
				navigation.putExtra("parentID", "85");
				navigation.putExtra("title", "Workshop: Changing Business Models");
				navigation.putExtra("search", 0);
				navigation.putExtra("searchString", "");

				startActivity(navigation);

				finish();

			}
		});
		
		// Only when android_2 is 1 does buttonFour get a listener; otherwise it is hidden and has
		// no click handler at all.
		if (android_2==1) {
			
			buttonFour.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					Intent action= new Intent(insightApp.this, notes.class);

					startActivity(action);
					
					finish();
					
				}
			});
			
		}
		
		else {
			
			buttonFour.setVisibility(View.GONE);
			
		}

		
		buttonFive.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				SharedPreferences settings = getSharedPreferences("releaseInfo",
						MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("keypad", 0);
				prefEditor.commit();

				Intent navigation = new Intent(insightApp.this,
						NavigationFull.class);

				navigation.putExtra("parentID", "92");
				navigation.putExtra("title", "Five Interactive Hubs");
				navigation.putExtra("search", 0);
				navigation.putExtra("searchString", "");

				startActivity(navigation);

				finish();

			}
		});
		
		// The button is hidden before its listener is set, so the Speakers route with search 1
		// stays unreachable unless something makes the button visible again.
		buttonSix.setVisibility(View.GONE);

		buttonSix.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				SharedPreferences settings = getSharedPreferences("releaseInfo",
						MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("keypad", 0);
				prefEditor.commit();

				Intent navigation = new Intent(insightApp.this,
						NavigationFull.class);

				navigation.putExtra("parentID", "4");
				navigation.putExtra("title", "Speakers");
				navigation.putExtra("search", 1);
				navigation.putExtra("searchString", "");

				startActivity(navigation);

				finish();

			}
		});
		
		

		buttonSeven.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				SharedPreferences settings = getSharedPreferences("releaseInfo",
						MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("keypad", 0);
				prefEditor.commit();

				Intent navigation = new Intent(insightApp.this,
						NavigationFull.class);

				navigation.putExtra("parentID", "79");
				navigation.putExtra("title", "Workshop: Effective Collaboration");
				navigation.putExtra("search", 0);
				navigation.putExtra("searchString", "");

				startActivity(navigation);

				finish();

			}
		});

		buttonEight.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				SharedPreferences settings = getSharedPreferences("releaseInfo",
						MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("keypad", 0);
				prefEditor.commit();

				Intent navigation = new Intent(insightApp.this,
						NavigationFull.class);

				navigation.putExtra("parentID", "89");
				navigation.putExtra("title", "Voice of the Client");
				navigation.putExtra("search", 0);
				navigation.putExtra("searchString", "");

				startActivity(navigation);

				finish();

			}
		});

		buttonNine.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				
				SharedPreferences settings = getSharedPreferences("releaseInfo",
						MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("keypad", 0);
				prefEditor.commit();
				
				// ChatListing receives "search" as the string "0", unlike the int extras given to
				// NavigationFull, so it must read this key as a string.
				Intent action = new Intent(insightApp.this, ChatListing.class);
				
				action.putExtra("search", "0");
				action.putExtra("searchResult", "");
				startActivity(action);
				finish();
				
				

			}
		});
		
		
		buttonTen.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent direct = new Intent(insightApp.this, pageQuestion.class);
				direct.putExtra("pageID", "78");
				direct.putExtra("title","Submit a Topic for Daniel's Q&A Sessions");
				startActivity(direct);
				finish();
			}
		});

		ImageButton buttonLeft = (ImageButton) findViewById(R.id.leftMenuButton);
		buttonLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}

		});

		// Opens page 102 with parentID "0" and source 1; the menu stays open underneath.
		ImageButton buttonRight = (ImageButton) findViewById(R.id.rightMenuButton);
		buttonRight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				

				Intent action
				= new Intent(insightApp.this, pageInfo.class);

				action.putExtra("pageID", "102");
				
				action.putExtra("parentID", "0");
				action.putExtra("source", 1);
				startActivity(action);

			}
		});

		// Hidden at start, so its Info listener only fires if the button is shown later.
		final ImageButton logoButton = (ImageButton) findViewById(R.id.infoButton);
		logoButton.setVisibility(View.GONE);
		logoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				

				Intent action = new Intent(insightApp.this,Info.class);

				startActivity(action);

			}

		});

		final ImageButton webButton = (ImageButton) findViewById(R.id.webButton);
		webButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		});
		
		
		// Routing depends on android_2, not on the button name: 1 opens the floor plan and
		// finishes the menu; any other value opens whatsOn with a local HTML file and keeps the
		// menu open.
		ImageButton twitterButton = (ImageButton) findViewById(R.id.twitterButton);
		twitterButton.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				
				if (android_2==1) {
					
					Intent action= new Intent(insightApp.this, floorplan.class);
					action.putExtra("origin","main");
					action.putExtra("id", "main");
					
					startActivity(action);
					
					finish();

					
				} else {


					Intent action= new Intent(insightApp.this, whatsOn.class);
					action.putExtra("id", "twitter");
					action.putExtra("origin", "main");
					action.putExtra("link", "file:///data/data/com.cc.apm2016/exhibition.html");

					startActivity(action);


				}

				

			}
		});
		
	};

	/**
	 * Always returns null.
	 */
	public static String getXML() {

		return null;

	}

	ProgressBar Progress;

	private void checkNotNull(Object ref, String errorMessage) {
		
	}

	private ImageButton buttonOne, buttonTwo, buttonThree;

	private ImageButton buttonFour, buttonFive, buttonSix;

	private ImageButton buttonSeven, buttonEight, buttonNine;

	private ImageButton buttonTen;

	// animation for the buttons at bottom of page

	TranslateAnimation moveLefttoRight;

	TranslateAnimation moveOut;

	DataBaseHelperContent dbCon;

	private DataBaseHelperNEW db;

	SharedPreferences settings;

	/**
	 * Reads the register URL and starts connectChatAsync with it; the task does its work on a
	 * background thread and then on the UI thread.
	 */
	private	void connectChat()	{

		String url = getString(R.string.registerURL);
		
		new connectChatAsync().execute(url);

		
	}
	
	class connectChatAsync extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Only when the device reports a connection: initialises Smack with this activity, reloads
		 * the preferences into the shared settings field and opens the chat connection as
		 * "chatIDLogin", which is "none" before any login. Exceptions are printed and the result
		 * is always null.
		 */
		@Override
		protected String doInBackground(String... aurl) {

			try {

				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

				if (cd.isConnectingToInternet()){
					
					SmackAndroid.init(insightApp.this);
					
					settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					
					CommonUtilities.setConnection(insightApp.this, settings.getString("chatIDLogin", "none"));
					
							
				}

			} catch (Exception e) {


				e.printStackTrace();

			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {



			// Runs on the UI thread after doInBackground, so CommonUtilities.connection has
			// already been set up when the listener is added; connectivity is checked again
			// because it may have changed meanwhile.
			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

			if (cd.isConnectingToInternet()){
				
				PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
				
				// Only chat-type messages reach this listener, because of the MessageTypeFilter;
				// messages without a body are ignored.
				PacketListener listener = new PacketListener() {
				    @Override
					public
				    void processPacket(Packet packet) {
				        Message message = (Message) packet;
				        if (message.getBody() != null) {
				            // The bare address drops the resource part of the sender, so messages
				            // from any device of one user are stored under the same name.
				            String fromName = StringUtils.parseBareAddress(message.getFrom());
				            final String body = message.getBody(); 
				            
				            // A legacy jabber:x:delay extension marks a message delivered late,
				            // for example while the user was offline; its stamp replaces the
				            // current time so the stored time is when the message was sent.
				            DelayInformation inf = null;
				            try {
				                inf = (DelayInformation) packet.getExtension("x","jabber:x:delay");
				            } catch (Exception e){
				            	
				            	
				            }
				            
				            // Times are stored as day-month-year then hour:minute in 24-hour form,
				            // in the device's default time zone.
				            Format formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
				            String s = formatter.format(Calendar.getInstance().getTime());
				            
				            if (inf !=null) {
				            	
				            	final Date date = inf.getStamp();
				            	s = formatter.format(date);

				            }
				            
				            
				            
				            // The same message goes into both the history table and the
				            // offline-messages table, tagged "notYou" to mark it as from the other
				            // party; the helper is opened and closed per message.
				            DataBaseHelperChecklist db = new DataBaseHelperChecklist(insightApp.this, getString(R.string.dataPath));
				    		db.openDataBase();
				            db.insertHistory(s,body,fromName,"notYou");
				            db.insertOfflineMessages(s,body,fromName,"notYou");
				    		db.close();
				    		
				    		CommonUtilities.CreateNotificacion(insightApp.this);
							
				    		// processPacket is called on Smack's listener thread, not the UI
				    		// thread, so the toast has to be posted with runOnUiThread.
				    		runOnUiThread(new Runnable() {
				    			public void run() {
				    				Toast.makeText(insightApp.this, "You have new chat messages", Toast.LENGTH_SHORT).show();
				    			}
				    		});
				    		
				        }
				    }
				};
				
				CommonUtilities.connection.addPacketListener(listener, filter);
				
			}


		}

	}

	/**
	 * Downloads content.sqlite, then walks the image names it lists. For example, "floorplan.png"
	 * contains "plan" and is deleted and fetched again every time, "logo.png" already on disk is
	 * skipped, and a missing "guide.pdf" is never fetched.
	 */
	private class DownloadFilesTask extends AsyncTask {
	     protected Object doInBackground(Object... params) {
	    	 
	    	 DownloadManager dm = new DownloadManager();
	    	 
	    	 dm.DownloadFromUrl(getString(R.string.contentURL),"content.sqlite");
				
				dbCon.openDataBase();
				
				String[] info = dbCon.getImages();
				
				dbCon.close();

				for(int r=0; r<info.length; r++) {
					
					
					
					
					File file = new File(getString(R.string.dataPath)+info[r]);
					
					
					
					// Substring matches are case-sensitive, so "Agenda.png" would not be forced to
					// refresh.
					if (info[r].contains("agenda") || (info[r].contains("plan"))) {
						
						
						
						if (file.exists()) {
							
							file.delete();
							
						}
						
						
						
						String url = getString(R.string.imageURL)
								+ info[r];
						
						
						dm.DownloadFromUrl(url, info[r]);

						
						
						
					};
					
					
					
					// exists() checks the disk again, so an agenda or plan image downloaded just
					// above is not fetched a second time; if that download failed, this branch
					// tries it once more.
					if(!file.exists()) {
					
						

						if (!(info[r]).contains("pdf")){

							String url = getString(R.string.imageURL)
									+ info[r];
							
							
							dm.DownloadFromUrl(url, info[r]);
							
													
							

						}

					}

				};
				
				
	    	 
	    	return null;
	    }
	}
	
	/**
	 * Starts splashAnimation, so that field must be assigned before this runs.
	 */
	class Starter implements Runnable {
	      public void run() {
	        splashAnimation.start();
	      }
	    }
	

	AnimationDrawable splashAnimation;

	// animation parts that we need

	private class MyRunnable implements Runnable {

		@Override
		public void run() {

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// Integer division truncates before the multiply: a drawable 240 pixels wide gives
			// 240/100 = 2, times 75 = 150, so the buttons slide 150 pixels left; widths below 100
			// give 0 and no movement.
			int transform = -(buttonOne.getDrawable().getBounds().width() / 100
					* 75);

			// One animation instance is shared by all ten buttons so they move together; fillAfter
			// keeps them at the end position once the second has elapsed.
			moveLefttoRight = new TranslateAnimation(0, transform, 0, 0);
			moveLefttoRight.setDuration(1000);
			moveLefttoRight.setFillAfter(true);

			moveOut = new TranslateAnimation(0, 0, 0, 0);
			moveOut.setDuration(1000);
			moveOut.setFillAfter(true);

			buttonOne.startAnimation(moveLefttoRight);
			buttonTwo.startAnimation(moveLefttoRight);
			buttonThree.startAnimation(moveLefttoRight);
			buttonFour.startAnimation(moveLefttoRight);
			buttonFive.startAnimation(moveLefttoRight);
			buttonSix.startAnimation(moveLefttoRight);
			buttonSeven.startAnimation(moveLefttoRight);
			buttonEight.startAnimation(moveLefttoRight);
			buttonNine.startAnimation(moveLefttoRight);
			buttonTen.startAnimation(moveLefttoRight);

		}
	}

	/**
	 * Waits half a second, then hands MyRunnable to the static handler so the animation runs on
	 * the handler's thread; an interrupt only cuts the wait short.
	 */
	private class MyThread extends Thread {
		@Override
		public void run() {
			try {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}

				handler.post(new MyRunnable());
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	protected boolean _active = true;

	/**
	 * _splashTime is in milliseconds; _active starts true.
	 */
	protected int _splashTime = 1500; // time to display the splash screen in ms
	
	/**
	 * Set from the content database in onCreate; 1 enables the notes and floor plan routes.
	 */
	int android_2;

	String[] animationNames;

	/**
	 * Shows the progress bar and a long toast on the UI thread before the downloads start, and
	 * hides the bar again in onPostExecute whatever the outcome.
	 */
	private class refreshDB extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			
			Progress.setVisibility(View.VISIBLE);
			
			Toast.makeText(insightApp.this, "The app data is being refreshed. Please wait until the download is complete." , Toast.LENGTH_LONG).show();
			
		}

		@Override
		protected String doInBackground(String... params) {

			String serverResponse = "error";

			try {

				DownloadManager dm = new DownloadManager();

				// need to download the user database first

				// each file is saved whole or not at all; any failure is told
				boolean saved = dm.DownloadFromUrl(getString(R.string.databaseURL),
						"MHL_Content.sqlite");
				
				// The &= operator does not short-circuit, so the second and third files are still
				// downloaded even when an earlier one failed; any failure leaves saved false.
				saved &= dm.DownloadFromUrl(getString(R.string.contentURL),
						"content.sqlite");
				
				saved &= dm.DownloadFromUrl(getString(R.string.newDatabaseURL),
						"database.sqlite");
				

				if (saved)
					serverResponse = "success";

			} catch (Exception e) {

			}

			// Any exception leaves the initial "error", so onPostExecute reports failure.
			return serverResponse;

		}

		@Override
		protected void onPostExecute(String result) {

			Progress.setVisibility(View.GONE);
			
			// Calling equals on the literal keeps the comparison from throwing even if the result
			// were null.
			Toast.makeText(insightApp.this, "success".equals(result) ? "The data is up to date."
					: "The data could not be refreshed. Please try again.", Toast.LENGTH_LONG).show();
			
		}

	}

	String[] info;

	String[] welcomeText;

	File newFile;

	String[] agenda;

	String[][] notifications;

	AlertDialog dialog;

	/**
	 * Login dialog that looks up the login field alone; on a failed login or Cancel it reopens the
	 * one-argument dialogBox with the same message.
	 */
	public void dialogBox(final String message, final int originID) {
		
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Activation");
		alert.setIcon(R.drawable.icon);
		alert.setMessage(message);
		
		input = new EditText(this);
		input.setHint("Your login");
		input.setLines(1);
		
		pw = new EditText(this);
		pw.setHint("Your passcode");
		pw.setLines(1);
		
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		
		ll.addView(input);

		alert.setView(ll);

		// Creates the contact and then connects to chat

		alert.setPositiveButton("Login", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				
				
				
				dbCon = new DataBaseHelperContent(insightApp.this,getString(R.string.dataPath));
				dbCon.openDataBase();
				
				// The login is lowercased and trimmed before lookup, so " Smith" and "smith" find
				// the same member.
				String userPW = input.getText().toString().toLowerCase().trim();
				
				String[] welcomeText = dbCon.getMemberID(userPW);
				
				dbCon.close();
				
				
				// A null first name means no member was found. The record is read by index: 0
				// first name, 1 last name, 2 email, 3 bcID, 4 full chat id, 5 login, 7 delegateID,
				// 8 bcToken.
				if (welcomeText[0] != null) {

					SharedPreferences.Editor prefEditor = settings.edit();

					prefEditor.putString("userName", welcomeText[0]+" "+welcomeText[1]);
					prefEditor.putString("firstname", welcomeText[0]);
					prefEditor.putString("lastname", welcomeText[1]);
					prefEditor.putString("userEmail", welcomeText[2]);
					prefEditor.putString("userLogin", welcomeText[5]);
					
					prefEditor.putString("bcToken", welcomeText[8]);

					prefEditor.putString("chatIDComplete", welcomeText[4]);
					// bcID and delegateID are parsed as ints; a value that is not numeric throws
					// NumberFormatException here, before commit, so nothing from this attempt is
					// saved.
					prefEditor.putInt("bcID", Integer.parseInt(welcomeText[3]));	

					//now establish our login variable for the chat sesssion.
					String[] chatLogin = welcomeText[4].split("@");

					// Only the part before "@" is stored as the chat login, so "abc@host" becomes
					// "abc"; an id without "@" is stored whole.
					prefEditor.putString("chatIDLogin", chatLogin[0]);

					// used as a validation for chat
					prefEditor.putString("memberID", "yes");
					prefEditor.putString("chatAdd","yes");
					
					prefEditor.putInt("delegateID", Integer.parseInt(welcomeText[7]));

					// Committed before registerChat, because registerChatAsync reads "userLogin"
					// and "chatIDLogin" back from the preferences.
					prefEditor.commit();

					

					// will add the user to the chat server.

					registerChat();
					
					// A fresh menu instance is started on top; this one is not finished.
					Intent action= new Intent(insightApp.this, insightApp.class);
					
					startActivity(action); 

				} else {

					Toast.makeText(
							insightApp.this,
							"Your login has not been recognised. Please try again.",
							Toast.LENGTH_SHORT).show();

					dialogBox(message);

				}

			}
		});

		// Sends a login-help email through a chooser; the "message/rfc822" type limits the choices
		// to email apps.
		alert.setNeutralButton("Help", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				// opens an email to support asking for login help
				
				Intent i = new Intent(Intent.ACTION_SEND);

				i.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "support@helpdesk.example" });

				i.putExtra(Intent.EXTRA_SUBJECT, "Login Help: "
						+ getString(R.string.app_name));

				i.putExtra(Intent.EXTRA_TEXT,
						"Please confirm your login details here and we will get back to you as soon as possible:");

				i.setType("message/rfc822");
				startActivity(Intent.createChooser(i,
						"Choose an Email client :"));

			}
		});

		// Cancel reopens the one-argument dialog rather than dismissing outright.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialogBox(message);

			}
		});

		alert.show();

	}
	
	
	
	/**
	 * Login dialog whose lookup key is the login followed by the passcode; its Cancel simply
	 * closes it.
	 */
	public void dialogBox(final String message) {


		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Activation");
		alert.setIcon(R.drawable.icon);
		alert.setMessage(message);

		input = new EditText(this);
		input.setHint("Your login");
		input.setLines(1);
		
		pw = new EditText(this);
		pw.setHint("Your passcode");
		pw.setLines(1);
		
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		ll.addView(input);

		alert.setView(ll);

		// Creates the contact and then connects to chat

		alert.setPositiveButton("Login", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dbCon = new DataBaseHelperContent(insightApp.this,	getString(R.string.dataPath));
				
				dbCon.openDataBase();
				
				// Both parts are trimmed and lowercased before being joined, so "Smith " and
				// "AB12" give "smithab12".
				String userPW = input.getText().toString().toLowerCase().trim()+pw.getText().toString().toLowerCase().trim();
				
				String[] welcomeText = dbCon.getMemberID(userPW);

				dbCon.close();

				if (welcomeText[0] != null) {

					SharedPreferences.Editor prefEditor = settings.edit();

					prefEditor.putString("userName", welcomeText[0]+" "+welcomeText[1]);
					prefEditor.putString("firstname", welcomeText[0]);
					prefEditor.putString("lastname", welcomeText[1]);
					prefEditor.putString("userEmail", welcomeText[2]);
					prefEditor.putString("userLogin", welcomeText[5]);
					
					prefEditor.putString("bcToken", welcomeText[8]);

					prefEditor.putString("chatIDComplete", welcomeText[4]);
					prefEditor.putInt("bcID", Integer.parseInt(welcomeText[3]));	

					// Same split as the other overload: the chat login is everything before the
					// first "@".
					String[] chatLogin = welcomeText[4].split("@");

					prefEditor.putString("chatIDLogin", chatLogin[0]);

					prefEditor.putString("memberID", "yes");
					prefEditor.putString("chatAdd","yes");
					
					prefEditor.putInt("delegateID", Integer.parseInt(welcomeText[7]));

					prefEditor.commit();

					registerChat();
					
					Intent action = new Intent(insightApp.this,insightApp.class);
					
					startActivity(action);

				} else {

					Toast.makeText(insightApp.this,"Your login has not been recognised. Please try again.",Toast.LENGTH_SHORT).show();

					dialogBox(message);

				}

			}
		});

		alert.setNeutralButton("Help", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				
				Intent i = new Intent(Intent.ACTION_SEND);

				i.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "support@helpdesk.example" });

				i.putExtra(Intent.EXTRA_SUBJECT, "Login Help: "	+ getString(R.string.app_name));

				i.putExtra(Intent.EXTRA_TEXT,
						"Please confirm your login details here and we will get back to you as soon as possible:");

				i.setType("message/rfc822");
				startActivity(Intent.createChooser(i,
						"Choose an Email client :"));

			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				

			}
		});

		alert.show();

	}
	
	/**
	 * Starts registerChatAsync with the chat registration URL; the login dialogs call this after
	 * committing the member's details.
	 */
	private void registerChat() {
			
			String url = getString(R.string.chatRegister);
			
			new registerChatAsync().execute(url);
			
			
		}
		
		
		class registerChatAsync extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();

		}

		/**
		 * Posts the stored "userLogin" as the form field "email" to the given URL, ignores the
		 * response, shuts the client down, then opens the chat connection the same way
		 * connectChatAsync does. Only encoding and I/O errors are caught and printed.
		 */
		@Override
		protected String doInBackground(String... aurl) {

			SharedPreferences settings = getSharedPreferences("releaseInfo",
					MODE_PRIVATE);
			
			HttpClient hc = new DefaultHttpClient();
			HttpPost postMethod = new HttpPost(aurl[0]);
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(
					1);
			
			nameValuePairs.add(new BasicNameValuePair("email", settings.getString("userLogin", "none")));

			try {
				
				postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				hc.execute(postMethod);
				hc.getConnectionManager().shutdown();
				
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

				if (cd.isConnectingToInternet()){
						
					SmackAndroid.init(insightApp.this);

					settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

					CommonUtilities.setConnection(insightApp.this, settings.getString("chatIDLogin", "none"));
						
				}

			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
				
			}

			return null;
		}


		@Override
		protected void onPostExecute(String result) {

			// Same listener registration as connectChatAsync, run on the UI thread once
			// registration and connection have been attempted.
			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

			if (cd.isConnectingToInternet()){
				
				PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
				
				PacketListener listener = new PacketListener() {
				    @Override
					public
				    void processPacket(Packet packet) {
				        Message message = (Message) packet;
				        if (message.getBody() != null) {
				            String fromName = StringUtils.parseBareAddress(message.getFrom());
				            final String body = message.getBody(); 
				           
				            
				            DelayInformation inf = null;
				            try {
				                // The delay extension may be absent; any exception while reading
				                // it is ignored and the current time is used instead.
				                inf = (DelayInformation) packet.getExtension("x","jabber:x:delay");
				            } catch (Exception e){
				            	
				            	
				            }
				            
				            Format formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
				            String s = formatter.format(Calendar.getInstance().getTime());
				            
				            if (inf !=null) {
				            	
				            	final Date date = inf.getStamp();
				            	s = formatter.format(date);

				            }
				            				            
				            
				            // Stored in both tables with the "notYou" tag, then a notification and
				            // a toast follow; the toast is posted because this runs off the UI
				            // thread.
				            DataBaseHelperChecklist db = new DataBaseHelperChecklist(insightApp.this, getString(R.string.dataPath));
				    		db.openDataBase();
				            db.insertHistory(s,body,fromName,"notYou");
				            db.insertOfflineMessages(s,body,fromName,"notYou");
				    		db.close();
				    		
				    		CommonUtilities.CreateNotificacion(insightApp.this);
							
				    		runOnUiThread(new Runnable() {
				    			public void run() {
				    				Toast.makeText(insightApp.this, "You have new chat messages", Toast.LENGTH_SHORT).show();
				    			}
				    		});
				    		
				        }
				    }
				};
				
				CommonUtilities.connection.addPacketListener(listener, filter);
				
			}


	}

	}

	/**
	 * Back closes the menu directly with finish.
	 */
	@Override
	public void onBackPressed() {

		finish();

	}

}
