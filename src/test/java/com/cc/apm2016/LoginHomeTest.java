/*
 * Drives the sign-in screen, the home screen, the sponsor screens and the push service under
 * Robolectric with a paused main looper. setUp makes AsyncTask run its background step inline, so
 * a single idle delivers each result. Timed behaviour is checked by idling the looper for a set
 * number of milliseconds and seeing what has started. The login helper fills the dialog that
 * welcome shows on first start and presses its positive button. Outcomes are read from
 * SharedPreferences, the checklist database, toasts, dialogs and the next started Intent.
 */
package com.cc.apm2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginHomeTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		// With Runnable::run as the executor, doInBackground runs on the calling thread and only
		// onPostExecute is left posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void idle(long millis) {
		// Moves the looper clock forward by millis and runs every message that falls due by then.
		// idle(0) runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String started(Activity a) {
		// Each call consumes the Intent it reads, so a second call sees the next one, or null once
		// none are left.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	private static welcome login(String email, String passcode) {
		// setup() runs create, start and resume. With nothing stored, the screen opens the e-mail
		// dialog, and the next line confirms that this is the dialog being filled.
		welcome w = Robolectric.buildActivity(welcome.class).setup().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().startsWith("Enter the e-mail address"));
		w.input.setText(email);
		w.pw.setText(passcode);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Delivers the login task's posted result, so preferences and started screens can be
		// checked straight after.
		idle(0);
		return w;
	}

	// a picture whose file is missing gives no drawable
	private static Drawable image(Activity a) {
		return ((ImageView) a.findViewById(R.id.floorplanImage)).getDrawable();
	}

	// how many pictures the slideshow draws now: one, or two while it crossfades
	private static int drawn(insightApp a) {
		Canvas c = new Canvas();
		((ImageView) a.findViewById(R.id.splash_anim_view)).getDrawable().draw(c);
		// Counts the "Bitmap" entries in the canvas description. The split limit of -1 keeps
		// trailing empty pieces, so a description holding two bitmaps splits into three pieces and
		// gives 2.
		return shadowOf(c).getDescription().split("Bitmap", -1).length - 1;
	}

	@Test
	public void loginStoresTheUserImportsTheAgendaAndOpensHome() {
		// The surrounding spaces and capitals must be ignored, since the stored name and ID are
		// still found.
		welcome w = login(" Jo@Example.org ", "1234");

		assertEquals("Jo Bloggs", w.settings.getString("userName", null));
		assertEquals(10, w.settings.getInt("bcID", 0));
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(w, TestSupport.DATA);
		dbC.openDataBase();
		// Agenda rows 101 and 104 are present only if login copied this user's agenda into the
		// checklist database.
		assertEquals("101", dbC.getAgenda(101)[0]);
		assertEquals("Closing panel", dbC.getAgenda(104)[5]);
		dbC.close();
		assertEquals(insightApp.class.getName(), started(w));
	}

	@Test
	public void wrongPasscodeOrUnknownEmailLogsNobodyIn() {
		String again = "Your login has not been recognised. Please try again.";
		welcome w = login("jo@example.org", "9999");
		assertNull(started(w));
		assertEquals(again, ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// a page that answers instead of the sign-in, with a 1 in its <h1>, signs nobody in
		w.new checkLoginAsync().execute("http://127.0.0.1:8765/img/exhibition.html");
		// Even though this page answers, no activity starts.
		idle(0);
		assertNull(started(w));
		// an unreachable server is told, and the dialog comes back with what was typed
		w.new checkLoginAsync().execute("http://127.0.0.1:1/device/api/auth-check");
		// Port 1 refuses the connection, so the task takes its failure path instead of reporting a
		// wrong login.
		idle(0);
		assertEquals("The login could not be checked. Please check your connection and try again.", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("jo@example.org", w.input.getText().toString());

		// With user 10 gone from the local users table, the correct passcode fails too. memberID
		// stays unset, which the "no" default detects.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(TestSupport.DATA + "database.sqlite", null, 0);
		db.execSQL("DELETE FROM users WHERE id = 10");
		db.close();
		w = login("jo@example.org", "1234");
		assertEquals(again, ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(started(w));
		assertEquals("no", w.settings.getString("memberID", "no"));
	}

	@Test
	public void returningUserIsGreetedThenReachesHome() {
		TestSupport.login(RuntimeEnvironment.getApplication());
		welcome w = Robolectric.buildActivity(welcome.class).setup().get();
		assertEquals("Welcome Jo Bloggs to the APM 2016 App", ((TextView) w.findViewById(R.id.welcomeHeader)).getText().toString());
		// Nothing has started at 2900 ms but home has by 3000 ms, which pins the greeting's delay
		// between the two.
		idle(2900);
		assertNull(started(w));
		idle(100);
		assertEquals(insightApp.class.getName(), started(w));
	}

	@Test
	public void homeSlideshowCrossfadesAndButtonsOpenTheirScreens() {
		insightApp a = Robolectric.buildActivity(insightApp.class).setup().get();
		// The slideshow starts with one picture, is crossfading two at 3500 ms, and shows one
		// again 600 ms later.
		assertEquals(1, drawn(a));
		idle(3500);
		assertEquals(2, drawn(a));
		idle(600);
		assertEquals(1, drawn(a));

		// Each row holds the button, the screen it must start, an extra key and that extra's
		// value. The first value is an int, so the extra must be an int and not the string "1". A
		// null value means the Intent has no such extra.
		Object[][] buttons = { { R.id.slideButtonOne, MyAgendaListing.class, "level", 1 },
				{ R.id.slideButtonTwo, pageQuestion.class, "pageID", "77" },
				{ R.id.slideButtonThree, NavigationFull.class, "parentID", "85" },
				{ R.id.slideButtonFour, notes.class, "none", null },
				{ R.id.slideButtonFive, NavigationFull.class, "parentID", "92" },
				{ R.id.slideButtonSeven, NavigationFull.class, "parentID", "79" },
				{ R.id.slideButtonEight, NavigationFull.class, "parentID", "89" },
				{ R.id.slideButtonNine, ChatListing.class, "search", "0" },
				{ R.id.slideButtonTen, pageQuestion.class, "pageID", "78" },
				{ R.id.rightMenuButton, pageInfo.class, "pageID", "102" },
				{ R.id.twitterButton, floorplan.class, "origin", "main" } };
		for (Object[] b : buttons) {
			a.findViewById((Integer) b[0]).performClick();
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(((Class<?>) b[1]).getName(), i.getComponent().getClassName());
			// getExtras() is null when an Intent has no extras at all, and that case must also
			// match a null value.
			assertEquals(b[3], i.getExtras() == null ? null : i.getExtras().get((String) b[2]));
		}
	}

	@Test
	public void topBarsShowEveryButtonWholeAt320dp() {
		TestSupport.login(RuntimeEnvironment.getApplication());
		Activity home = Robolectric.buildActivity(insightApp.class).setup().get();
		// ChatListing is given the same search extras as the home chat button sends, plus an empty
		// searchResult.
		Intent i = new Intent().putExtra("search", "0").putExtra("searchResult", "");
		Activity chat = Robolectric.buildActivity(ChatListing.class, i).setup().get();
		idle(0);
		float[] m = new float[9];
		// The last button of each top bar leads to the bar itself, whose visible children are all
		// checked.
		for (View last : new View[] { home.findViewById(R.id.rightMenuButton), chat.findViewById(R.id.offlineButton) }) {
			ViewGroup bar = (ViewGroup) last.getParent();
			assertEquals(320, bar.getWidth());
			for (int c = 0; c < bar.getChildCount(); c++) {
				if (bar.getChildAt(c).getVisibility() == View.VISIBLE) {
					ImageView b = (ImageView) bar.getChildAt(c);
					b.getImageMatrix().getValues(m);
					// MSCALE_X is the horizontal scale the ImageView applies, so the intrinsic
					// width times it is the width actually drawn. It must fit inside the button,
					// and the button must end within the 320-wide bar.
					assertTrue(b.getRight() <= 320 && b.getDrawable().getIntrinsicWidth() * m[Matrix.MSCALE_X] <= b.getWidth());
				}
			}
		}
	}

	@Test
	public void withoutTheAndroidFlagNotesHideAndMapIsTheExhibitionPage() {
		// The flag is cleared before the home screen is built, because the screen reads it when it
		// sets up its buttons.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(TestSupport.DATA + "content.sqlite", null, 0);
		db.execSQL("UPDATE appSettings SET android = 0");
		db.close();
		insightApp a = Robolectric.buildActivity(insightApp.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.slideButtonFour).getVisibility());
		a.findViewById(R.id.twitterButton).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(whatsOn.class.getName(), i.getComponent().getClassName());
		assertEquals("file:///data/data/com.cc.apm2016/exhibition.html", i.getStringExtra("link"));
	}

	@Test
	public void sponsorScreensShowTheirImageThenMoveOn() {
		SponsorScreen s = Robolectric.buildActivity(SponsorScreen.class).setup().get();
		// The finish screen gets pageID as an int extra.
		SponsorScreenFinish f = Robolectric.buildActivity(SponsorScreenFinish.class, new Intent().putExtra("pageID", 60)).setup().get();
		assertNotNull(image(s));
		assertNotNull(image(f));
		// At 3000 ms the finish screen has closed itself while the first sponsor screen is still
		// up. The first one starts home by 4000 ms.
		idle(3000);
		assertTrue(f.isFinishing());
		assertFalse(s.isFinishing());
		idle(1000);
		assertEquals(insightApp.class.getName(), started(s));
	}

	@Test
	public void pushShowsItsNotificationWithOpenApp() {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Doors open at 9");
		// handleIntent runs the service's handling synchronously with a push Intent carrying a
		// "message" extra.
		Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
		Context app = RuntimeEnvironment.getApplication();
		// The notification is looked up under ID 1000.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
		assertEquals("Doors open at 9", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Doors open at 9", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals("Open App", n.actions[0].title.toString());
		assertEquals(insightApp.class.getName(), shadowOf(n.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
	}
}
