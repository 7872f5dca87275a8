/*
 * Opens session and speaker pages, the question and feedback forms, whatsOn and floorplan as a
 * signed-in user, then checks what each shows, posts and starts. Pages are built with a pageID
 * extra, and their lists are read row by row through each row's infoText view. Row taps and form
 * sends finish in background tasks on real threads. next and waitFinished therefore poll up to 200
 * times with 50 ms sleeps between main-looper idles, until an Intent appears or the screen
 * finishes. CmsServer.received gives the bodies the local server got on a path.
 */
package com.cc.apm2016;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.cc.cms.CmsServer;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	Context ctx;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		ctx = RuntimeEnvironment.getApplication();
		TestSupport.login(ctx);
	}

	Activity build(Class<? extends Activity> c, String pageID) {
		return Robolectric.buildActivity(c, new Intent(ctx, c).putExtra("pageID", pageID)).setup().get();
	}

	/** What a started, waiting up to 10 s for its background task. */
	static Intent next(Activity a) throws Exception {
		Intent i = null;
		// Each round idles the looper to deliver any finished result and then reads the next
		// Intent. It sleeps only when nothing has started, and after 200 empty rounds it returns
		// null.
		for (int n = 0; n < 200 && i == null; n++) {
			shadowOf(Looper.getMainLooper()).idle();
			i = shadowOf(a).getNextStartedActivity();
			if (i == null)
				Thread.sleep(50);
		}
		return i;
	}

	@SuppressWarnings("unchecked")
	static Activity open(Intent i) throws Exception {
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String rows(Activity a) {
		ListView lv = a.findViewById(android.R.id.list);
		// Every row's text is followed by "|", so rows "a" and "b" give "a|b|". Header rows such
		// as "View speakers:" count as rows too.
		String s = "";
		for (int r = 0; r < lv.getCount(); r++)
			s += ((TextView) lv.getAdapter().getView(r, null, lv).findViewById(R.id.infoText)).getText() + "|";
		return s;
	}

	static Activity tap(Activity a, int position) {
		((ListView) a.findViewById(android.R.id.list)).performItemClick(null, position, position);
		// Returns the activity so a tap can feed straight into next.
		return a;
	}

	static void waitFinished(Activity a) throws Exception {
		for (int n = 0; n < 200 && !a.isFinishing(); n++) {
			// It sleeps before idling, so a task that finishes during the sleep has its result
			// delivered before the finishing check.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(a.isFinishing());
	}

	@Test
	public void sessionPageOpensItsButtonsSpeakersAndDocuments() throws Exception {
		Activity page = build(pageInfo.class, "101");
		assertEquals("Opening keynote", text(page, R.id.titleInfo));
		// Each row holds a button, the screen it must start and its expected link. The link is
		// null for screens started without one.
		Object[][] buttons = { { R.id.wwwButton, whatsOn.class, "http://127.0.0.1:8765/sessions/101" },
				{ R.id.kvButton, whatsOn.class, "http://127.0.0.1:8765/voting/101" },
				{ R.id.feedbackButton, whatsOn.class, "http://127.0.0.1:8765/forms/feedback?pageID=101" },
				{ R.id.questionButton, speakerquestion.class, null }, { R.id.thumbButton, postcardText.class, null } };
		for (Object[] b : buttons) {
			assertEquals(View.VISIBLE, page.findViewById((Integer) b[0]).getVisibility());
			page.findViewById((Integer) b[0]).performClick();
			Intent i = shadowOf(page).getNextStartedActivity();
			assertEquals(((Class<?>) b[1]).getName(), i.getComponent().getClassName());
			assertEquals(b[2], i.getStringExtra("link"));
		}
		assertEquals("View speakers:|Lovelace, Ada|View documents:|Collaboration in practice|", rows(page));
		// Row 0 is the "View speakers:" header, so row 1 is the speaker and opens pageID "3". Row
		// 3 is the document under the second header.
		assertEquals("3", next(tap(page, 1)).getStringExtra("pageID"));
		Intent doc = next(tap(page, 3));
		assertEquals(MuPDFActivity.class.getName(), doc.getComponent().getClassName());
		// The viewer must only start once the PDF has been downloaded with content.
		assertTrue(new File(doc.getData().getPath()).length() > 0);
		// Page 103 hides the feedback button that page 101 shows.
		assertEquals(View.GONE, build(pageInfo.class, "103").findViewById(R.id.feedbackButton).getVisibility());
	}

	@Test
	public void speakerPageListsSessionsAndDocumentsAndMapsDelegates() throws Exception {
		Activity speaker = build(pageLayoutSpeaker.class, "3");
		assertEquals("Ada Lovelace", text(speaker, R.id.titleInfo));
		// Speaker 3 has no map button, while delegate 10 has one that passes float coordinates.
		assertEquals(View.GONE, speaker.findViewById(R.id.mapButton).getVisibility());
		assertEquals("View programme:|Opening keynote|View documents:|Engines and teams|", rows(speaker));
		Intent session = next(tap(speaker, 1));
		assertEquals(pageInfo.class.getName(), session.getComponent().getClassName());
		assertEquals("101", session.getStringExtra("pageID"));

		Activity delegate = build(pageLayoutSpeaker.class, "10");
		delegate.findViewById(R.id.mapButton).performClick();
		Intent map = shadowOf(delegate).getNextStartedActivity();
		assertEquals(floorplan.class.getName(), map.getComponent().getClassName());
		// A delta of 0 demands the exact float values.
		assertEquals(120.5f, map.getFloatExtra("xvalue", 0), 0);
		assertEquals(80.25f, map.getFloatExtra("yvalue", 0), 0);
	}

	@Test
	public void speakerDocumentOptionsDoWhatTheirLabelsSay() throws Exception {
		Activity speaker = build(pageLayoutSpeaker.class, "3");
		tap(speaker, 3);
		ListView options = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		String labels = "";
		for (int r = 0; r < options.getCount(); r++)
			labels += ((TextView) options.getAdapter().getView(r, null, options).findViewById(R.id.title)).getText() + "|";
		assertEquals("Keep or Remove Offline|View|Search by Keyword|Search by Keyword (2)|Add to Briefcase|Add a Note|"
				+ "Open in a PDF App|Send by E-mail|", labels);
		// The options dialog keeps one copy under the data path and another under external storage
		// at pdf/. The loop waits up to 100 × 50 ms = 5 s until both have content, since options 6
		// and 7 hand out the external copy.
		File pdf = new File(TestSupport.DATA + "abstract1.pdf"), mail = new File(Environment.getExternalStorageDirectory(), "pdf/abstract1.pdf");
		for (int n = 0; n < 100 && (pdf.length() == 0 || mail.length() == 0); n++)
			Thread.sleep(50);
		// Each row holds an option and either the screen it starts or, for an Intent with no
		// component, its action.
		Object[][] rows = { { 1, MuPDFActivity.class.getName() }, { 2, AP_Keywords.class.getName() }, { 3, AP_Keywords.class.getName() },
				{ 5, postcardText.class.getName() }, { 6, Intent.ACTION_VIEW }, { 7, Intent.ACTION_SEND_MULTIPLE } };
		for (Object[] row : rows) {
			options.performItemClick(null, (Integer) row[0], (Integer) row[0]);
			Intent i = shadowOf(speaker).getNextStartedActivity();
			assertEquals(row[1], i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
			// The second keyword search differs from the first by its origin extra of 2.
			if ((Integer) row[0] == 3)
				assertEquals(2, i.getIntExtra("origin", 0));
			// Add a Note passes the pageID "-500" as a string.
			if ((Integer) row[0] == 5)
				assertEquals("-500", i.getStringExtra("pageID"));
			if ((Integer) row[0] == 6)
				assertEquals(Uri.fromFile(mail), i.getData());
			if ((Integer) row[0] == 7)
				assertEquals(Uri.fromFile(mail), i.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
		}
		assertTrue(mail.length() > 0);
		// Option 4 adds the abstract to the briefcase. The personal briefcase then lists its title
		// and author joined by a newline.
		options.performItemClick(null, 4, 4);
		assertEquals("This entry has been added to your briefcase", ShadowToast.getTextOfLatestToast());
		Activity mine = Robolectric.buildActivity(briefcasePersonal.class, new Intent(ctx, briefcasePersonal.class).putExtra("info", "")).setup().get();
		assertEquals("Engines and teams\nA. Lovelace", ((listSearch) ((ListView) mine.findViewById(android.R.id.list)).getItemAtPosition(0)).getTitle());
		// Option 0 on a document already kept offline removes its downloaded file.
		options.performItemClick(null, 0, 0);
		assertFalse(pdf.exists());
	}

	@Test
	public void documentsThatCannotBeDownloadedAreToldNotWaitedFor() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(TestSupport.DATA + "database.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		// Abstracts 1 and 500 are pointed at a file the server lacks, covering both the session
		// page and the speaker page.
		db.execSQL("UPDATE abstracts SET externalURL = ? WHERE abstractID IN (1, 500)", new Object[] { "http://127.0.0.1:8765/data/gone.pdf" });
		db.close();
		String failed = "The document could not be downloaded.";
		Activity page = build(pageInfo.class, "101");
		tap(page, 3);
		// Reuses the serial-executor wait so the download task's failure toast is shown before it
		// is read.
		NavigationTest.drain();
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());

		Activity speaker = build(pageLayoutSpeaker.class, "3");
		tap(speaker, 3);
		ListView options = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		NavigationTest.drain();
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(ctx, TestSupport.DATA);
		dbC.openDataBase();
		// The failed download leaves abstract 500's offline flag at 0.
		assertEquals(0, dbC.getOnlineOffline(500));
		dbC.close();
		// Reset first, so the toast read next can only come from the View attempt.
		ShadowToast.reset();
		options.performItemClick(null, 1, 1);
		NavigationTest.drain();
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		for (int option : new int[] { 6, 7 }) {
			options.performItemClick(null, option, option);
			// Open and Send need the local file, so without it they refuse at once and start
			// nothing.
			assertEquals("The document is not downloaded yet. Please try again in a moment.", ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(speaker).getNextStartedActivity());
	}

	@Test
	public void questionFromHomeIsPostedAndEmptyOneRefused() throws Exception {
		// The home question button opens page 77, which hides its topic button.
		Activity home = Robolectric.buildActivity(insightApp.class).setup().get();
		home.findViewById(R.id.slideButtonTwo).performClick();
		Activity page = open(shadowOf(home).getNextStartedActivity());
		assertEquals(View.GONE, page.findViewById(R.id.topicButton).getVisibility());
		page.findViewById(R.id.questionButton).performClick();
		Activity ask = open(shadowOf(page).getNextStartedActivity());
		assertEquals("Question:", text(ask, R.id.questionLabel));
		int before = CmsServer.received("/device/question").size();
		ask.findViewById(R.id.sendbutton).performClick();
		// An empty question is refused before anything is posted.
		assertEquals("Please enter your text before sending.", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.questionText)).setText("Who chairs?");
		ask.findViewById(R.id.sendbutton).performClick();
		waitFinished(ask);
		List<String> posted = CmsServer.received("/device/question");
		assertEquals(before + 1, posted.size());
		// The body is form-encoded, so the space becomes "+" and "?" becomes "%3F".
		assertEquals("question=Who+chairs%3F&pageID=77&qTo=na", posted.get(before));
	}

	@Test
	public void feedbackIsPostedOnceAndNeedsAnAnswer() throws Exception {
		Activity fb = build(Feedback.class, "104");
		fb.findViewById(R.id.sendbutton).performClick();
		assertEquals("Please ensure you have answered all multiple choice questions.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// One radio answer and free text are filled in before anything is sent.
		fb.findViewById(R.id.radioTwo).performClick();
		((EditText) fb.findViewById(R.id.questionFour)).setText("Lively");
		// a post the server never gets is told as such, and the screen stays with its answers
		((Feedback) fb).new sendFeedbackAsync().execute("http://127.0.0.1:1/device/feedback").get();
		// get() returned once the background step ended, and this idle delivers the posted
		// onPostExecute.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Your feedback could not be sent. Please check your connection and try again.", ShadowToast.getTextOfLatestToast());
		assertFalse(fb.isFinishing());
		fb.findViewById(R.id.sendbutton).performClick();
		waitFinished(fb);
		List<String> posted = CmsServer.received("/device/feedback");
		// The last post carries firstAnswer=2 from radioTwo, the other answers as 99, the session
		// as title and the free text.
		assertEquals("firstAnswer=2&secondAnswer=99&thirdAnswer=99&title=104&freeText=Lively", posted.get(posted.size() - 1));

		// A new form for the same session refuses a second send even with an answer chosen.
		Activity again = build(Feedback.class, "104");
		again.findViewById(R.id.radioOne).performClick();
		again.findViewById(R.id.sendbutton).performClick();
		assertEquals("You have already submitted feedback for this session.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void whatsOnLoadsItsLinkAndGoesBack() {
		Intent i = new Intent(ctx, whatsOn.class).putExtra("id", "twitter").putExtra("link", "http://127.0.0.1:8765/event");
		Activity web = Robolectric.buildActivity(whatsOn.class, i).setup().get();
		// The WebView shadow records the URL passed to the last load.
		assertEquals("http://127.0.0.1:8765/event", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		web.findViewById(R.id.backButton).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void floorplanShowsThePlanFromHomeAndFromASpeaker() throws Exception {
		Activity home = Robolectric.buildActivity(insightApp.class).setup().get();
		home.findViewById(R.id.twitterButton).performClick();
		// Built like the Intent a map button sends, with floor, origin and float coordinates.
		Intent marked = new Intent(ctx, floorplan.class).putExtra("floor", "-999").putExtra("origin", "page")
				.putExtra("xvalue", 120.5f).putExtra("yvalue", 80.25f);
		for (Intent i : new Intent[] { shadowOf(home).getNextStartedActivity(), marked }) {
			Activity plan = open(i);
			BitmapDrawable d = (BitmapDrawable) ((TouchImageView) plan.findViewById(R.id.floorplanImage)).getDrawable();
			// Both routes must show the plan bitmap at a width of 320.
			assertEquals(320, d.getBitmap().getWidth());
		}
	}
}
