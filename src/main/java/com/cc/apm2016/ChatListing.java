/*
 * Shows the contacts available for chat as an alphabetised list with letter heading rows and a
 * tappable side index. It also lets the user open a chat, switch their own chat display on or off,
 * or reach offline messages. onCreate reads the launch extras, then GetSearchResults loads the
 * rows from the database and fills the static mListContent; only after that can getIndexList and
 * displayIndex build the side index from it. Opening a chat is gated by three checks in order:
 * network access, the contact's logged flag re-read from the database, and the shared "chatAdd"
 * preference. registerChatAsync and removeChatAsync report the user's chat setting to the CMS and
 * open or close the shared XMPP connection held in CommonUtilities.
 */
package com.cc.apm2016;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatListing extends ListActivity implements View.OnClickListener {
	String searchString;
	String identifier;
	SharedPreferences settings;
	Boolean flag = false;
	Integer logged = 0;
	private DataBaseHelperNEW db;
	/**
	 * First letter of each contact's column-2 value, indexed by contact row rather than by list
	 * position. GetSearchResults writes it and getIndexList reads it; being static, it is shared
	 * by every instance of this screen.
	 */
	private static String[] mListContent;
	Map<String, Integer> mapIndex;
	ListView myList;
	LinearLayout indexLayout;
	/**
	 * Raw rows from getChatContacts, static and replaced on each load. Columns used: 0 id, 1 and 2
	 * the name parts, 3 and 4 the position lines, 6 the image path, 7 the chat address and 8 the
	 * logged flag.
	 */
	private static String[][] contacts;
	/**
	 * 1 when the screen was launched with a filtered search; onBackPressed uses it to choose
	 * between the unfiltered list and the home screen.
	 */
	int searchFlag = 0;
	private ToggleButton deleteButton;
	private ImageButton doneButton;
	private ImageButton searchButton;
	private ImageButton offlineButton;
	Integer num;
	ChatListingSearch fullObject;
	ListView lv1;
	EditText input;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatlisting);
		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent().setClass(ChatListing.this, insightApp.class);
				startActivity(intent);
				finish();
			}			
		});	
		TextView headerText = (TextView) findViewById(R.id.HeadingLabel);
		headerText.setText("Chat with a Partner/Director:");
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		TextView infoText = (TextView) findViewById(R.id.deleteText);
		infoText.setVisibility(View.GONE);
		Bundle extras = this.getIntent().getExtras();
		// The launching intent must carry "search" as a numeric string; if the extra is missing or
		// is not a number, onCreate ends with an exception.
		searchFlag = Integer.parseInt(extras.getString("search"));
		searchString = extras.getString("searchResult");
		ArrayList<ChatListingSearch> search = GetSearchResults();
		lv1 = (ListView) findViewById(android.R.id.list);
		lv1.setAdapter(new MyChatAdapter(this, search));
		lv1.setClickable(true);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Heading rows carry contactID -1, so only real contacts pass the next check.
				fullObject = (ChatListingSearch) lv1.getItemAtPosition(position);
				if (fullObject.getContactID() > 0) {
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					if (cd.isConnectingToInternet()) {
						db = new DataBaseHelperNEW(ChatListing.this, getString(R.string.dataPath));
						db.openDataBase();
						// The logged flag is read again from the database; the row's own logged
						// value is not consulted here.
						logged = db.getLogged(fullObject.getContactID());
						db.close();

						if (logged == 1) {
							settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
							// The company field holds the contact's chat address, so matching it
							// against the user's own "chatIDComplete" blocks chatting with
							// oneself.
							if (fullObject.getCompany().equalsIgnoreCase(settings.getString("chatIDComplete", "none"))) {
								Toast.makeText(ChatListing.this, "You cannot chat with yourself.", Toast.LENGTH_SHORT).show();
							} else {
								// The user's own chat must be switched on ("chatAdd" is "yes")
								// before a conversation opens; the address is passed to
								// HelloBubblesActivity as "link".
								if (settings.getString("chatAdd", "no").equals("yes")) {
									Intent intent = new Intent(ChatListing.this, HelloBubblesActivity.class);
									intent.putExtra("link", fullObject.getCompany());
									startActivity(intent);
									finish();
								} else {
									Toast.makeText(ChatListing.this, "You need to activate the chat first.", Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(ChatListing.this, "Your selected delegate has not yet activated this feature.", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ChatListing.this, "No Internet Connectivity, this feature is only available when online.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		indexLayout = (LinearLayout) findViewById(R.id.side_index);
		// Must follow GetSearchResults, which allocates and fills mListContent.
		getIndexList(mListContent);
		displayIndex();

		deleteButton = (ToggleButton) findViewById(R.id.delete);
		// The toggle is hidden, but its checked state is still kept in step with "chatAdd".
		deleteButton.setVisibility(View.GONE);
		if (settings.getString("chatAdd", "no").equals("yes")) {
			deleteButton.setChecked(true);
		} else {
			deleteButton.setChecked(false);
		}

		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Changes the preference and the server-side chat display together. On "yes" it
				// sends the removal and stores "no"; otherwise it registers and stores "yes".
				// commit writes synchronously, so the next check sees the new value.
				if (settings.getString("chatAdd", "no").equals("yes")) {
					removeChat();
					deleteButton.setChecked(false);
					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putString("chatAdd", "no");
					prefEditor.commit();
				} else {
					registerChat();
					deleteButton.setChecked(true);
					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putString("chatAdd", "yes");
					prefEditor.commit();
				}
			}
		});

		searchButton = (ImageButton) findViewById(R.id.search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ChatListing.this, HolidayCountdown.class);
				startActivity(intent);
				finish();
			}
		});

		doneButton = (ImageButton) findViewById(R.id.doneButton);
		doneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		offlineButton = (ImageButton) findViewById(R.id.offlineButton);
		offlineButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (settings.getString("chatAdd", "no").equals("yes")) {
					Intent intent = new Intent(ChatListing.this, OfflineMessagesActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(ChatListing.this, "You need to activate the chat before using this feature.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void onBackPressed() {
		// From a filtered search, back reopens this screen unfiltered ("search" 0, empty term);
		// otherwise it goes home. Either way this instance finishes.
		if (searchFlag == 1) {
			Intent intent = new Intent(ChatListing.this, ChatListing.class);
			intent.putExtra("search", "0");
			intent.putExtra("searchResult", "");
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, insightApp.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Builds the adapter rows and inserts a heading row whenever the first letter of column 2
	 * changes, compared case-insensitively. Example: column-2 values starting A, A, B give [A
	 * heading, contact, contact, B heading, contact]. Every column-2 value must be non-empty, or
	 * substring(0, 1) fails.
	 */
	private ArrayList<ChatListingSearch> GetSearchResults() {
		ArrayList<ChatListingSearch> results = new ArrayList<ChatListingSearch>();
		db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		contacts = db.getChatContacts(searchString);
		db.close();
		String tmp = "";
		mListContent = new String[contacts.length];
		ChatListingSearch sr1 = new ChatListingSearch();
		for (int r = 0; r < contacts.length; r++) {
			if (!tmp.equalsIgnoreCase(contacts[r][2].substring(0, 1))) {
				tmp = contacts[r][2].substring(0, 1);
				// A heading row gets contactID -1, which makes it ignored by the item click, and
				// has no company or chat icon.
				sr1.setContactID(-1);
				sr1.setName(contacts[r][2].substring(0, 1));
				sr1.setCompany("");
				sr1.setPosition("");
				sr1.setChatImage("off");
				sr1.setImage("blank");
				sr1.setLogged(0);
				results.add(sr1);
				sr1 = new ChatListingSearch();
			}
			sr1.setContactID(Integer.parseInt(contacts[r][0]));
			sr1.setName(contacts[r][2] + ", " + contacts[r][1]);
			// Stored at index r, the contact's position among contacts rather than in the list;
			// getIndexList converts it.
			mListContent[r] = (contacts[r][2].substring(0, 1));
			sr1.setCompany(contacts[r][7]);
			sr1.setPosition(contacts[r][3] + "\n" + contacts[r][4]);
			// Keeps only the file part of the profile image path.
			sr1.setImage(contacts[r][6].replace("/img/profiles/", ""));
			// A column-8 value of 1 shows the chat icon and marks the row logged; any other number
			// shows none.
			if (Integer.parseInt(contacts[r][8]) == 1) {
				sr1.setChatImage("chat");
				sr1.setLogged(1);
			} else {
				sr1.setChatImage("blank");
				sr1.setLogged(0);
			}
			results.add(sr1);
			sr1 = new ChatListingSearch();
		}
		return results;
	}

	private void registerChat() {
		new registerChatAsync().execute(getString(R.string.chatRegister));
	}

	/**
	 * Maps each first letter to the list position of its heading row. A letter's first contact
	 * index i is shifted by the number of headings already placed before it. Example: letters A,
	 * A, B give A -> 0 and B -> 2 + 1 = 3, the B heading in [A, a1, a2, B, b1]. LinkedHashMap
	 * keeps the letters in list order for displayIndex.
	 */
	private void getIndexList(String[] letters) {
		mapIndex = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < letters.length; i++) {
			String index = letters[i];
			if (mapIndex.get(index) == null)
				mapIndex.put(index, i + mapIndex.size()); // the list holds a letter heading before each letter's rows
		}
	}

	/**
	 * Adds one index TextView per letter to the side column, each routed to this activity's
	 * onClick.
	 */
	private void displayIndex() {
		List<String> indexList = new ArrayList<String>(mapIndex.keySet());
		for (String index : indexList) {
			TextView textView = (TextView) getLayoutInflater().inflate(R.layout.index, null);
			textView.setText(index);
			textView.setOnClickListener(this);
			indexLayout.addView(textView);
		}
	}

	/**
	 * Side-index tap: scrolls the list to the heading row recorded for the tapped letter.
	 */
	public void onClick(View view) {
		TextView selectedIndex = (TextView) view;
		lv1.setSelection(mapIndex.get(selectedIndex.getText()));
	}

	class registerChatAsync extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Opens the shared XMPP session under the stored "chatIDLogin" only when online, then
		 * always sends the CMS update with chatDisplay 1, using the stored bcID and bcToken. The
		 * response body is only logged, failures are only printed, the task returns null either
		 * way, and onPostExecute does nothing.
		 */
		protected String doInBackground(String... params) {
			try {
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				if (cd.isConnectingToInternet()) {
					org.jivesoftware.smack.SmackAndroid.init(ChatListing.this);
					settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
					CommonUtilities.setConnection(ChatListing.this, settings.getString("chatIDLogin", "none"));
				}

				org.apache.http.client.HttpClient httpclient = new org.apache.http.impl.client.DefaultHttpClient();
				org.apache.http.client.methods.HttpGet httpget = new org.apache.http.client.methods.HttpGet(
						getString(R.string.cmsurl) + "/device/user/update/" + settings.getInt("bcID", 0) + "/" + settings.getString("bcToken", "none")
								+ "/chatDisplay/1");
				org.apache.http.HttpResponse response = httpclient.execute(httpget);
				BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";

				String NL = System.getProperty("line.separator");
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();

				Log.v("My Response :: ", sb.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;

		}

		protected void onPostExecute(String result) {

		}
	}

	private void removeChat() {
		new removeChatAsync().execute(getString(R.string.chatDelete));
	}

	class removeChatAsync extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Sends the CMS update with chatDisplay 0. Only after the response has been read does it
		 * disconnect and clear the shared XMPP connection, so on an IOException the session stays
		 * open. Only that branch returns "fail"; every other path, including the
		 * UnsupportedEncodingException branch, returns null.
		 */
		protected String doInBackground(String... params) {
			try {
				org.apache.http.client.HttpClient httpclient = new org.apache.http.impl.client.DefaultHttpClient();
				org.apache.http.client.methods.HttpGet httpget = new org.apache.http.client.methods.HttpGet(getString(R.string.cmsurl)
						+ "/device/user/update/" + settings.getInt("bcID", 0) + "/" + settings.getString("bcToken", "none") + "/chatDisplay/0");
				org.apache.http.HttpResponse response = httpclient.execute(httpget);
				BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";

				String NL = System.getProperty("line.separator");
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();

				Log.v("My Response :: ", sb.toString());
				if (CommonUtilities.connection != null)
					CommonUtilities.connection.disconnect(); // chat is deactivated: log out
				CommonUtilities.connection = null;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				return "fail";
			}
			return null;
		}

		protected void onPostExecute(String result) {
			// A null result is reported as submitted and "fail" as not sent.
			Toast.makeText(ChatListing.this, result == null ? "Your removal request has been submitted" : "Your removal request could not be sent", Toast.LENGTH_SHORT).show();
		}
	}
}
