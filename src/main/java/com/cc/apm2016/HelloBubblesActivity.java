package com.cc.apm2016;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Chat with one author. History is read from the local database and the list is rebuilt every
 * second.
 */
public class HelloBubblesActivity extends Activity {
    /**
     * Each screen keeps its own adapter. The static fields below are shared by every instance and
     * replaced on each addItems or getName call.
     */
    private DiscussArrayAdapter adapter;
    private static String[] nameList;
    private static String[][] chatList;
    private TextView infoText1;
    private ListView lv;
    private EditText editText1;
    private ImageButton backButton, sendButton;
    SharedPreferences settings;
    Chat chat;
    Timer t;
    String chatIDExtra;
    protected boolean _active = true;
    /**
     * Holds the ID of the item last tapped; the dialog listener reads it only when Yes is pressed.
     */
    Integer deleteID;
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // "No" uses this same listener and falls through with no action.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(HelloBubblesActivity.this, getString(R.string.dataPath));
                    dbC.openDataBase();
                    dbC.deleteHistory(deleteID);
                    dbC.close();
                    setListAdapter();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);

		/* get the ID of the author being messaged */
        chatIDExtra = getIntent().getExtras().getString("link");

		/* get the name of this author from the app's database */
        DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
        db.openDataBase();
        // nameList[0] is shown as the author's name, so getName must return at least one element.
        nameList = db.getName(chatIDExtra);
        db.close();

		/* define the text for the top of the activity */
        infoText1 = (TextView) findViewById(R.id.info);
        infoText1.setText("Below are the messages between you and " + nameList[0] + ".\nTo delete a message press each item.\nTo send a message use the text box below.");

		/* define the text box for composing the message */
        editText1 = (EditText) findViewById(R.id.editText1);
        lv = (ListView) findViewById(R.id.listView1);
		
		/* initiate the chat */
        startChat();

		/* define the list adapter */
        setListAdapter();

		/* call the process method which will periodically check for new messages */
        t = new Timer();
        t.scheduleAtFixedRate(new TimerTask() {
                                  @Override
                                  public void run() {
                                      process();
                                  }
                              },

                0,      // run first occurrence immediately
                1000); // run every second

		/* define the behaviour for clicking into the list */
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {


                // Adapter position maps to a OneComment whose ID came from column 0 of the history
                // row.
                deleteID = adapter.getItem(position).ID;

				/* ask user if they wish to delete the message */
                AlertDialog.Builder builder = new AlertDialog.Builder(HelloBubblesActivity.this);
                builder.setIcon(R.drawable.icon);
                builder.setMessage("Do you really want to delete this item?")
                        .setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();

            }
        });

		/* user hits BACK returns to author list activity */
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Back returns to ChatListing with search "0" and an empty searchResult, then
                // closes this screen.
                Intent intent = new Intent(HelloBubblesActivity.this, ChatListing.class);
                intent.putExtra("search", "0");
                intent.putExtra("searchResult", "");
                HelloBubblesActivity.this.startActivity(intent);
                HelloBubblesActivity.this.finish();

            }

        });

		/* user hits SEND button checks to see if there's a connection to send the message */
        sendButton = (ImageButton) findViewById(R.id.send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

				/* hide the keyboard */
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);

                String chatmessage = editText1.getText().toString();
                // The chat send reads the box again and sends the text unchanged.
                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

                if (cd.isConnectingToInternet()) {
                    if (chatmessage.length() > 0) {
                        try {
                            // If startChatAsync made no chat, for example when it ran offline,
                            // it runs again in the background; this message is not sent.
                            if (chat == null) {
                                startChat();
                            }
                            // When sending throws, the message is still recorded locally and
                            // the box still cleared.
                            chat.sendMessage(editText1.getText().toString());
                        } catch (Exception e) {
                            Toast.makeText(HelloBubblesActivity.this, "You do not have a connection", Toast.LENGTH_SHORT).show();
                        }

						/* store the message occurence on the point of sending */
                        Format formatter = new SimpleDateFormat("dd MMM yyyy HH:mm");
                        String s = formatter.format(Calendar.getInstance().getTime());

						/* record the message in the history and offline messages tables */
                        DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(HelloBubblesActivity.this, getString(R.string.dataPath));
                        dbC.openDataBase();
                        dbC.insertHistory(s, chatmessage, chatIDExtra, "You");
                        // History feeds the visible list. The offline messages table gets a
                        // separate copy.
                        dbC.insertOfflineMessages(s, chatmessage, chatIDExtra, "You");
                        dbC.close();

						/* reset the send message box */
                        editText1.setText("");

                    } else {
						/*  informs user to add a message before sending */
                        Toast.makeText(HelloBubblesActivity.this, "You need to add a message before sending.", Toast.LENGTH_SHORT).show();
                    }
                } else {
					/*  informs the user that sending messages will not work with no internet access */
                    Toast.makeText(HelloBubblesActivity.this, "No Internet Connectivity, this feature is only available when online.", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        t.cancel();
    }

    /**
     * Initialise the adapter
     */
    public void setListAdapter() {

		/* set the adapter */
        adapter = new DiscussArrayAdapter(this, R.layout.listitem_discuss);
        adapter.clear();
        addItems();
        lv.setAdapter(adapter);
    }

    /**
     * Start the async task which initialises the chat feature
     */
    private void startChat() {
        new startChatAsync().execute();
    }

    /**
     * Method to update the list adapter and subsequently display new messages
     */
    private void process() {
        // Exceptions are swallowed so one failed refresh only skips that tick; the timer keeps
        // firing.
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            setListAdapter();
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Queries the local DB and populates the adapter
     */
    private void addItems() {

		/* get the message history from the local db */
        DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(HelloBubblesActivity.this, getString(R.string.dataPath));
        dbC.openDataBase();
        chatList = dbC.getHistory(chatIDExtra);
        dbC.close();

		/* cycle through each found record from the db */
        for (int i = 0; i < chatList.length; i++) {
            if (chatList[i][4].equalsIgnoreCase("You")) {
                adapter.add(new OneComment(true, chatList[i][2], chatList[i][1], Integer.parseInt(chatList[i][0])));
            } else {
                adapter.add(new OneComment(false, chatList[i][2], chatList[i][1], Integer.parseInt(chatList[i][0])));
            }
        }
    }

    /**
     * Async task for initialising the chat
     */
    class startChatAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns "success" whenever no connection existed, even offline, and "fail" when one
         * already did. onPostExecute does not read the result.
         */
        @Override
        protected String doInBackground(String... params) {
            String s = "";
            if (CommonUtilities.connection == null) {

                settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
				/* only set up the connection when online */
                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

                if (cd.isConnectingToInternet()) {
                    SmackAndroid.init(HelloBubblesActivity.this);

                    settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
                    CommonUtilities.setConnection(HelloBubblesActivity.this, settings.getString("chatIDLogin", "none"));
                }
                s = "success";
            } else {
                s = "fail";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {


            // If no connection exists, the call below throws. The catch shows a toast and chat
            // stays unassigned.
            try {
				/* set the chat to be between two users */
                chat = CommonUtilities.connection.getChatManager().createChat(chatIDExtra, new MessageListener() {
                    public void processMessage(Chat incomingChat, Message incomingMessage) {

						/* find out who sent the incoming message */
                        String fromName = StringUtils.parseBareAddress(incomingMessage.getFrom());
                        String body = incomingMessage.getBody();
                        // Incoming messages without a body are skipped.
                        if (body != null) {


                            DataBaseHelperNEW db = new DataBaseHelperNEW(HelloBubblesActivity.this, getString(R.string.dataPath));
                            db.openDataBase();
                            nameList = db.getName(fromName);
                            db.close();

                            // The connection's own listener (CommonUtilities.setConnection) stores
                            // the message; the list is refreshed on the UI thread.
                            process();
                        }
                    }
                });

            } catch (Exception ex) {
                Toast.makeText(HelloBubblesActivity.this, "coming soon", Toast.LENGTH_SHORT).show();
            }

            editText1 = (EditText) findViewById(R.id.editText1);

			/* reset the send message box */
            editText1.setText("");
        }

    }
}
