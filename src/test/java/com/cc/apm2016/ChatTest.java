/*
 * Robolectric tests of the chat features, run against a real XMPP server on localhost port 5222. A
 * second connection, logged in as delegate 11, records the body of every chat message it receives.
 * setUp logs the app in through TestSupport. tearDown disconnects both sides and clears
 * CommonUtilities.connection, so each test starts with no app connection. The helpers open
 * ChatListing, list row names, tap rows, read delegate 11's history, and wait while draining the
 * main looper.
 */
package com.cc.apm2016;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Chat; needs prosody as stubs/prosody/start.sh starts it. Sam (delegate 11) is a second connection. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	static final String SAM = "cc2016-11@localhost";
	Context ctx;
	XMPPConnection sam;
	/**
	 * This is a copy-on-write list because the listener adds bodies from Smack's reader thread
	 * while the tests read on the main thread.
	 */
	List<String> toSam = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		ctx = RuntimeEnvironment.getApplication();
		TestSupport.login(ctx);
		sam = new XMPPConnection(new ConnectionConfiguration("localhost", 5222));
		sam.connect();
		sam.login("cc2016-11", "CHAT_PASSWORD");
		// The filter passes only chat-type messages, so the cast to Message holds and other packet
		// types are never recorded.
		sam.addPacketListener(p -> toSam.add(((Message) p).getBody()), new MessageTypeFilter(Message.Type.chat));
	}

	@After
	public void tearDown() {
		sam.disconnect();
		if (CommonUtilities.connection != null)
			CommonUtilities.connection.disconnect();
		// Clearing the static field means the next test, and the app code it runs, find no
		// leftover connection.
		CommonUtilities.connection = null;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times at 100 ms each, about 10 seconds in total. Each round idles the
		// main looper so that posted UI work and toasts run. The final assert fails the test if
		// the condition never became true.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	static Activity chatListing(String search) {
		// An empty search maps to "0" (unfiltered); any other text maps to "1" with that text as
		// searchResult.
		Intent i = new Intent().putExtra("search", search.isEmpty() ? "0" : "1").putExtra("searchResult", search);
		return Robolectric.buildActivity(ChatListing.class, i).setup().get();
	}

	static String names(Activity a) {
		ListView lv = a.findViewById(android.R.id.list);
		String s = "";
		for (int i = 0; i < lv.getCount(); i++)
			s += (i > 0 ? "|" : "") + (lv.getItemAtPosition(i) instanceof ChatListingSearch
					? ((ChatListingSearch) lv.getItemAtPosition(i)).getName() : ((briefcaseSearch) lv.getItemAtPosition(i)).getTitle());
		return s;
	}

	static Intent tap(Activity a, int listId, int pos) {
		ListView lv = a.findViewById(listId);
		// The row view is built through the adapter because performItemClick needs a view. The
		// method returns null when the tap started no activity.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		ShadowLooper.idleMainLooper();
		return shadowOf(a).getNextStartedActivity();
	}

	String[][] history() {
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(ctx, TestSupport.DATA);
		dbC.openDataBase();
		// Only rows for delegate 11 are returned. Column 2 is the message text that the assertions
		// below compare.
		String[][] rows = dbC.getHistory(SAM);
		dbC.close();
		return rows;
	}

	@Test
	public void directoryListsDelegatesByLetterAndOpensChats() {
		Activity list = PersonalTest.open(Robolectric.buildActivity(insightApp.class).setup().get(), R.id.slideButtonNine);
		// Headings alternate with names: heading, name, heading, name, heading, name.
		assertEquals("B|Bloggs, Jo|S|Smith, Sam|U|Unregistered, Una", names(list));
		LinearLayout index = list.findViewById(R.id.side_index);
		assertEquals(3, index.getChildCount());
		index.getChildAt(2).performClick();
		// Tapping the third index letter selects position 4, which is the third heading in the
		// alternating order.
		assertEquals(4, ((ListView) list.findViewById(android.R.id.list)).getSelectedItemPosition());
		// Position 1 is the logged-in user, so no activity starts. Position 5 is a delegate
		// without chat, and position 3 opens the chat with delegate 11's address as the link.
		assertNull(tap(list, android.R.id.list, 1));
		assertEquals("You cannot chat with yourself.", ShadowToast.getTextOfLatestToast());
		tap(list, android.R.id.list, 5);
		assertEquals("Your selected delegate has not yet activated this feature.", ShadowToast.getTextOfLatestToast());
		assertEquals(SAM, tap(list, android.R.id.list, 3).getStringExtra("link"));
		// With chatAdd set to "no", the same tap on position 3 is refused with a toast.
		ctx.getSharedPreferences("releaseInfo", 0).edit().putString("chatAdd", "no").commit();
		assertNull(tap(list, android.R.id.list, 3));
		assertEquals("You need to activate the chat first.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchAndJobTitlesFilterTheDirectory() {
		Activity search = PersonalTest.open(chatListing(""), R.id.search);
		((EditText) search.findViewById(R.id.message)).setText("smi");
		// Typing "smi" and viewing keeps only the one matching heading and name.
		assertEquals("S|Smith, Sam", names(PersonalTest.open(search, R.id.viewButton)));
		Activity titles = PersonalTest.open(PersonalTest.open(chatListing(""), R.id.search), R.id.practice);
		// The job-title list has two entries. Tapping the second returns an intent whose
		// ChatListing shows only the delegates with that title, still grouped under headings.
		assertEquals("Partner|Practice Manager", names(titles));
		Intent filtered = tap(titles, android.R.id.list, 1);
		assertEquals("B|Bloggs, Jo|U|Unregistered, Una", names(Robolectric.buildActivity(ChatListing.class, filtered).setup().get()));
		// The office list shows company names with no letter headings.
		assertEquals("Bloggs Partners|Smith Office|Una Associates", names(PersonalTest.open(PersonalTest.open(chatListing(""), R.id.search), R.id.office)));
	}

	@Test
	public void conversationSendsStoresDeletesAndShowsArrivals() throws Exception {
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(ctx, TestSupport.DATA);
		dbC.openDataBase();
		// Two rows involve delegate 11, one sent and one received. A third row, with delegate 12,
		// must not appear in this chat.
		dbC.insertHistory("12 May 2016 09:00", "Hello Sam", SAM, "You");
		dbC.insertHistory("12 May 2016 09:05", "Hello Jo", SAM, "notYou");
		dbC.insertHistory("12 May 2016 09:06", "Hello Una", "cc2016-12@localhost", "You");
		dbC.close();
		ActivityController<HelloBubblesActivity> screen = Robolectric.buildActivity(HelloBubblesActivity.class, new Intent().putExtra("link", SAM)).setup();
		Activity chat = screen.get();
		waitFor(() -> CommonUtilities.connection != null && CommonUtilities.connection.isAuthenticated());
		ListView lv = chat.findViewById(R.id.listView1);
		assertEquals(2, lv.getCount());
		// The sent row is aligned left and the received row right, both at the top.
		assertEquals(Gravity.LEFT | Gravity.TOP, ((LinearLayout) lv.getAdapter().getView(0, null, lv)).getGravity());
		assertEquals(Gravity.RIGHT | Gravity.TOP, ((LinearLayout) lv.getAdapter().getView(1, null, lv)).getGravity());

		// Empty text is rejected with a toast and nothing is sent.
		chat.findViewById(R.id.send).performClick();
		assertEquals("You need to add a message before sending.", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.editText1)).setText("It's in room 10/11");
		chat.findViewById(R.id.send).performClick();
		// The test waits until the second connection receives the message, then checks that it was
		// stored as the third history row.
		waitFor(() -> toSam.contains("It's in room 10/11"));
		assertEquals("It's in room 10/11", history()[2][2]);

		Robolectric.buildActivity(HelloBubblesActivity.class, new Intent().putExtra("link", "cc2016-12@localhost")).setup();
		// Tapping the first bubble and confirming the dialog deletes that history row, so the
		// received message moves to index 0.
		tap(chat, R.id.listView1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Hello Jo", history()[0][2]);

		// A message from delegate 11 arrives while the chat is open. It appears as the third
		// bubble and is stored, which brings the history to three rows.
		sam.getChatManager().createChat("cc2016-10@localhost", null).sendMessage("Room 10/11 it's booked");
		waitFor(() -> lv.getCount() == 3);
		assertEquals(3, history().length);
		assertEquals("Room 10/11 it's booked", ((OneComment) lv.getItemAtPosition(2)).comment);

		screen.pause().stop().destroy(); // its list is no longer rebuilt
		dbC.openDataBase();
		// A row written after destroy must not appear in the old list. The 1.5 s sleep leaves time
		// for any scheduled rebuild to run.
		dbC.insertHistory("12 May 2016 11:00", "Still there?", SAM, "notYou");
		dbC.close();
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		assertEquals(3, lv.getCount());

		// opened offline with no connection: sending online makes the chat in the background
		CommonUtilities.connection.disconnect();
		CommonUtilities.connection = null;
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the screen opened next has neither a connection nor a network.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = Robolectric.buildActivity(HelloBubblesActivity.class, new Intent().putExtra("link", SAM)).setup().get();
		waitFor(() -> "coming soon".equals(ShadowToast.getTextOfLatestToast()));
		// The network is restored before sending, but the connection is still null.
		shadowOf(cm).setActiveNetworkInfo(online);
		((EditText) offline.findViewById(R.id.editText1)).setText("Are you there?");
		offline.findViewById(R.id.send).performClick();
		// The first send finds no connection and reports it, then starts connecting in the
		// background; the wait checks that the login completes.
		assertEquals("You do not have a connection", ShadowToast.getTextOfLatestToast());
		waitFor(() -> CommonUtilities.connection != null && CommonUtilities.connection.isAuthenticated());
		// A short pause and an idle let the chat set up after login finish before the second send,
		// which must then arrive.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		((EditText) offline.findViewById(R.id.editText1)).setText("Now?");
		offline.findViewById(R.id.send).performClick();
		waitFor(() -> toSam.contains("Now?"));
	}

	@Test
	public void messageArrivingWhileAwayIsStoredAndNotified() throws Exception {
		// The message is sent before the app logs in, so the server holds it and delivers it once
		// the connection is set up.
		sam.getChatManager().createChat("cc2016-10@localhost", null).sendMessage("Sent while you were away");
		Thread.sleep(300);
		CommonUtilities.setConnection(ctx, "cc2016-10");
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected, and tapping it opens OfflineMessagesActivity.
		waitFor(() -> shadowOf(nm).size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(OfflineMessagesActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("You have new chat messages", ShadowToast.getTextOfLatestToast());
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(ctx, TestSupport.DATA);
		dbC.openDataBase();
		String[][] offline = dbC.getOfflineMessages();
		dbC.close();
		// The message lands in both the offline table and the history table, with the sender's
		// address in column 3.
		assertEquals("Sent while you were away", offline[0][2]);
		assertEquals(SAM, offline[0][3]);
		assertEquals("Sent while you were away", history()[0][2]);
	}

	@Test
	public void deactivatingChatLogsOut() throws Exception {
		CommonUtilities.setConnection(ctx, "cc2016-10");
		Connection jo = CommonUtilities.connection;
		// The delete button on the unfiltered directory submits a removal request. Afterwards the
		// old connection is closed and the static field is cleared.
		chatListing("").findViewById(R.id.delete).performClick();
		waitFor(() -> "Your removal request has been submitted".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(jo.isConnected());
		assertNull(CommonUtilities.connection);
	}

	@Test
	public void homeActivationLogsInToChatAndStoresArrivalsWhole() throws Exception {
		insightApp home = Robolectric.buildActivity(insightApp.class).setup().get();
		// dialogBox shows the login prompt; the first child of its view is the email field.
		home.dialogBox("Please log in");
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((LinearLayout) shadowOf(login).getView()).getChildAt(0)).setText("jo@example.org");
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> CommonUtilities.connection != null && CommonUtilities.connection.isAuthenticated());
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		sam.getChatManager().createChat("cc2016-10@localhost", null).sendMessage("Room 10/11 it's booked");
		// A single message producing more than one history row shows that two listeners stored it.
		// Every row still holds the whole text.
		waitFor(() -> history().length > 1); // the home screen's listener stores it too
		for (String[] row : history())
			assertEquals("Room 10/11 it's booked", row[2]);
		waitFor(() -> ShadowToast.shownToastCount() == 3); // each listener's notification, then the home screen's own
	}

	@Test
	public void offlineMessagesListSendersAndOpenTheirChat() {
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(ctx, TestSupport.DATA);
		dbC.openDataBase();
		// The inbox row shows the sender's name looked up from this address, and the date and text
		// come straight from the row.
		dbC.insertOfflineMessages("12 May 2016 10:00", "Lunch?", SAM, "notYou");
		dbC.close();
		Activity inbox = PersonalTest.open(chatListing(""), R.id.offlineButton);
		ListView lv = inbox.findViewById(android.R.id.list);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Sam Smith", ((TextView) row.findViewById(R.id.infoText)).getText().toString());
		assertEquals("12 May 2016 10:00", ((TextView) row.findViewById(R.id.date)).getText().toString());
		assertEquals("Lunch?", ((TextView) row.findViewById(R.id.comment)).getText().toString());
		// Tapping the row opens the chat with that sender's address as the link.
		assertEquals(SAM, tap(inbox, android.R.id.list, 0).getStringExtra("link"));
		// With chat deactivated, the inbox button is refused with a toast instead of opening the
		// inbox.
		ctx.getSharedPreferences("releaseInfo", 0).edit().putString("chatAdd", "no").commit();
		Activity list = chatListing("");
		list.findViewById(R.id.offlineButton).performClick();
		assertEquals("You need to activate the chat before using this feature.", ShadowToast.getTextOfLatestToast());
	}
}
