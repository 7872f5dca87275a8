/*
 * Walks the list screens, hub pages, keypad voting and the document options dialog as a signed-in
 * user. setUp restores the data, signs in and keeps the "releaseInfo" preferences, whose keypad
 * flag decides whether rows open KeypadVoting or the page. Screens are built from Intents carrying
 * the extras that home buttons send. Rows are tapped through performItemClick, and the next
 * started Intent is checked or opened in turn. Background tasks run on real threads here, so drain
 * waits for them before results are checked. CmsServer.received lists what the local server was
 * sent on a path.
 */
package com.cc.apm2016;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.cc.cms.CmsServer;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	Context ctx;
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		ctx = RuntimeEnvironment.getApplication();
		TestSupport.login(ctx);
		prefs = ctx.getSharedPreferences("releaseInfo", 0);
	}

	/** A list screen with the extras the home buttons give it. */
	Intent list(Class<?> c, String parentID, int search, String searchString) {
		// search goes as an int and searchString as a String, because screens read each extra with
		// its own type.
		return new Intent(ctx, c).putExtra("parentID", parentID).putExtra("title", "T")
				.putExtra("search", search).putExtra("searchString", searchString);
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent i) throws Exception {
		// Builds whichever activity the Intent names, so a tapped row's Intent can be opened
		// directly. The cast is unchecked because the class is looked up by name.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** Taps row pos of the screen's list (or a dialog's list) and returns what it started. */
	static Intent tap(Activity a, ListView lv, int pos) {
		// The row's position doubles as its id, and no row view is passed.
		lv.performItemClick(null, pos, pos);
		// Runs what the click posted before the started Intent is read. The result is null when
		// the tap started nothing.
		shadowOf(getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent tap(Activity a, int pos) {
		return tap(a, (ListView) a.findViewById(android.R.id.list), pos);
	}

	static void is(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
	}

	/** Waits for the AsyncTasks queued so far and delivers their results. */
	static void drain() throws Exception {
		shadowOf(getMainLooper()).idle();
		// The serial executor runs tasks one at a time in submission order, so this countdown runs
		// only after every task queued before it has finished. It covers only tasks started with
		// execute(), not ones sent to another executor.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Fails the test if the queued tasks take longer than 30 s.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// The second idle delivers the onPostExecute calls that the finished tasks posted.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void menuListRoutesTapsAndSearchFindsSpeakers() throws Exception {
		Activity nav = start(list(NavigationFull.class, "85", 0, ""));
		// In list 85, row 1 opens its link in whatsOn, row 0 opens a page and row 7 opens speaker
		// 3.
		Intent web = tap(nav, 1);
		is(whatsOn.class, web);
		assertEquals("http://127.0.0.1:8765/event", web.getStringExtra("link"));
		is(pageInfo.class, tap(nav, 0));
		Intent speaker = tap(nav, 7);
		is(pageLayoutSpeaker.class, speaker);
		assertEquals("3", speaker.getStringExtra("pageID"));

		// Search mode 1 with "love" under parent 4 must narrow the list to the single matching
		// speaker.
		Activity search = start(list(NavigationFull.class, "4", 1, "love"));
		ListView found = search.findViewById(android.R.id.list);
		assertEquals(1, found.getCount());
		assertEquals("Lovelace, Ada", ((SpeakerListingSearch) found.getItemAtPosition(0)).getName());
		Intent ada = tap(search, 0);
		is(pageLayoutSpeaker.class, ada);
		assertEquals("3", ada.getStringExtra("pageID"));
	}

	@Test
	public void subListsOpenChildrenAndRefuseAPageWithoutText() throws Exception {
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(ctx, TestSupport.DATA);
		dbC.openDataBase();
		// Page 103 is put in the agenda, so the third-level list has an agenda entry for its mark
		// on row 0 to show.
		dbC.insertAgenda(103, "12:00", "11:00", "12 May 2016", "session", "Changing business models", "Room 2");
		dbC.close();
		Activity nav2 = start(list(NavigationFull2.class, "200", 0, ""));
		assertEquals("http://127.0.0.1:8765/sessions/day-two", tap(nav2, 2).getStringExtra("link"));
		Intent sub = tap(nav2, 0);
		is(NavigationFull3.class, sub);
		Activity nav3 = start(sub);
		ListView lv = nav3.findViewById(android.R.id.list);
		assertEquals(4, lv.getCount());
		assertEquals("Day one slides", ((SpeakerListingSearch) lv.getItemAtPosition(2)).getName());
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.agendaMark).getVisibility());
		// Row 1 has no page text, so the tap starts nothing and shows the toast checked next.
		assertNull(tap(nav3, 1));
		assertEquals("No further info available.", ShadowToast.getTextOfLatestToast());
		is(pageInfo.class, tap(nav3, 0));
		// commit() writes synchronously, so the very next tap already sees keypad 1 and opens
		// KeypadVoting instead of the page.
		prefs.edit().putInt("keypad", 1).commit();
		is(KeypadVoting.class, tap(nav3, 0));
		nav3.findViewById(R.id.backButton).performClick();
		// Back from the third level starts the second level again, rebuilt here with three rows.
		assertEquals(3, ((ListView) start(shadowOf(nav3).getNextStartedActivity()).findViewById(android.R.id.list)).getCount());
	}

	@Test
	public void hubPageOpensItsListWhoseRowsVoteOrOpenThePage() throws Exception {
		Intent hub = tap(start(list(NavigationFull.class, "92", 0, "")), 0);
		is(pageHub.class, hub);
		Activity page = start(hub);
		assertEquals("Hub: Marketing", ((TextView) page.findViewById(R.id.pageTitle)).getText().toString());
		// Opening the hub page stores keypad 1 in preferences.
		assertEquals(1, prefs.getInt("keypad", 0));
		page.findViewById(R.id.hubButton).performClick();
		Activity rows = start(shadowOf(page).getNextStartedActivity());
		// The second list screen is built and then dropped. Taps on the first must still use its
		// own rows.
		start(list(HubNavigationFull.class, "51", 0, "")); // another hub's list over it leaves its rows
		Intent vote = tap(rows, 0);
		is(KeypadVoting.class, vote);
		assertEquals("111", vote.getStringExtra("pageID"));
		// With the flag cleared, the same list's row 1 opens the page instead of a vote.
		prefs.edit().putInt("keypad", 0).commit();
		is(pageInfo.class, tap(rows, 1));
	}

	@Test
	public void hubBackRefreshesTheDataAndRebuildsTheAgenda() throws Exception {
		prefs.edit().putInt("keypad", 1).commit();
		Activity rows = start(list(HubNavigationFull.class, "50", 0, ""));
		// Back from a hub list returns to list 92, resets keypad to 0 and starts background work
		// whose result drain waits for.
		rows.findViewById(R.id.backButton).performClick();
		Intent back = shadowOf(rows).getNextStartedActivity();
		is(NavigationFull.class, back);
		assertEquals("92", back.getStringExtra("parentID"));
		assertEquals(0, prefs.getInt("keypad", 1));
		drain();
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(ctx, TestSupport.DATA);
		dbC.openDataBase();
		String[][] agenda = dbC.getAgendaList();
		dbC.close();
		assertEquals(2, agenda.length);
		// After the refresh the agenda holds exactly 101 and 104, and 101 carries start 09:30 and
		// end 10:30.
		assertArrayEquals(new String[] { "101", "10:30", "09:30" }, new String[] { agenda[0][0], agenda[0][1], agenda[0][2] });
		assertEquals("104", agenda[1][0]);
	}

	@Test
	public void keypadPostsTheVoteAndRefusesASecondWithinAMinute() throws Exception {
		// Earlier tests may already have posted votes, so this test's own post is found at index
		// before.
		int before = CmsServer.received("/device/vote").size();
		KeypadVoting vote = (KeypadVoting) start(new Intent(ctx, KeypadVoting.class).putExtra("pageID", "111"));
		assertEquals("Idea: referral schemes", ((TextView) vote.findViewById(R.id.title)).getText().toString());
		// a vote the server never gets is told as such and starts no lockout
		prefs.edit().putLong("datestamp", System.currentTimeMillis()).commit();
		// The result is set directly and the send goes to port 1, which refuses the connection.
		vote.result = "C";
		vote.new sendVoteAsync().execute("http://127.0.0.1:1/device/vote");
		drain();
		assertEquals("Your vote could not be sent. Please check your connection and try again.", ShadowToast.getTextOfLatestToast());
		// A still goes through after the failed send, and B straight after A is refused.
		vote.findViewById(R.id.AButton).performClick();
		drain();
		assertEquals("Your vote has been successfully submitted.", ShadowToast.getTextOfLatestToast());
		vote.findViewById(R.id.BButton).performClick();
		drain();
		assertEquals("Your vote has already been submitted.", ShadowToast.getTextOfLatestToast());
		List<String> got = CmsServer.received("/device/vote");
		assertEquals(before + 1, got.size());
		// Only the A vote reached the server. Neither the failed C nor the refused B was posted.
		assertEquals("category=A&pageID=111&appID=31", got.get(before));
	}

	@Test
	public void documentOptionsViewNoteAndSend() throws Exception {
		Activity nav = start(list(NavigationFull.class, "85", 0, ""));
		// Row 2 is a document, so the tap opens an options dialog instead of starting a screen.
		tap(nav, 2);
		ListView options = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("Send", ((TextView) options.getAdapter().getView(2, null, options).findViewById(R.id.title)).getText().toString());
		// Lets the download started by the tap finish, so abstract1.pdf exists before View is
		// chosen.
		drain();
		Intent view = tap(nav, options, 0);
		is(MuPDFActivity.class, view);
		assertEquals(TestSupport.DATA + "abstract1.pdf", view.getData().toString());
		is(postcardText.class, tap(nav, options, 1));
		tap(nav, options, 2);
		AlertDialog send = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(send).getView()).setText("jo@example.org");
		// The send posts the API key and event to a path made from the typed address and the
		// number 6.
		send.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		drain();
		assertEquals("The document has been sent.", ShadowToast.getTextOfLatestToast());
		assertEquals("userAPIKey=tok10&eventID=1", CmsServer.received("/web/email-abstract-send/jo@example.org/6").get(0));
	}

	/** Points the documents of menu items 106 and 222 and of abstract 1 at a file the CMS lacks. */
	static void removeDocuments() {
		// Opened read-write so that the UPDATEs below take effect. gone.pdf is a path the local
		// server has no file for.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(TestSupport.DATA + "database.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		Object[] gone = { "http://127.0.0.1:8765/data/gone.pdf" };
		db.execSQL("UPDATE menuItems SET itemSubTitle = ? WHERE menuItemID IN (106, 222)", gone);
		db.execSQL("UPDATE abstracts SET externalURL = ? WHERE abstractID = 1", gone);
		db.close();
	}

	/** Taps row pos, lets its download end and returns the toast shown (null for none). */
	static String tapToast(Activity a, int pos) throws Exception {
		// Reset first, so a null result means this tap showed no toast at all.
		ShadowToast.reset();
		// Document rows never start a screen straight from the tap. Any viewer starts only after
		// the download.
		assertNull(tap(a, pos));
		drain();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void documentsOpenOnceDownloadedAndAFailedOneIsToldNotKept() throws Exception {
		Activity nav = start(list(NavigationFull.class, "85", 0, ""));
		// handbook.pdf downloads without a toast, then opens in MuPDF with non-empty content.
		assertNull(tapToast(nav, 6));
		Intent view = shadowOf(nav).getNextStartedActivity();
		is(MuPDFActivity.class, view);
		assertEquals(TestSupport.DATA + "handbook.pdf", view.getData().toString());
		assertTrue(new java.io.File(TestSupport.DATA + "handbook.pdf").length() > 0);

		removeDocuments();
		String failed = "The document could not be downloaded.";
		nav = start(list(NavigationFull.class, "85", 0, ""));
		// The same failure toast shows whether the document is opened from the row or through the
		// options dialog.
		assertEquals(failed, tapToast(nav, 6));
		assertEquals(failed, tapToast(nav, 2));
		assertNull(shadowOf(nav).getNextStartedActivity());
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(ctx, TestSupport.DATA);
		dbC.openDataBase();
		// A failed download must not be recorded as kept, so the offline flag for 3 stays 0.
		assertEquals(0, dbC.getOnlineOffline(3));
		dbC.close();
		// The second- and third-level lists reach the same missing documents and must report the
		// failure the same way.
		assertEquals(failed, tapToast(start(list(NavigationFull2.class, "85", 0, "")), 6));
		Activity nav3 = start(new Intent(ctx, NavigationFull3.class).putExtra("parentID", "210").putExtra("title", "T"));
		assertEquals(failed, tapToast(nav3, 2));
		assertNull(shadowOf(nav3).getNextStartedActivity());
	}
}
