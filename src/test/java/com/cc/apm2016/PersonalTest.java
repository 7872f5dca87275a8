package com.cc.apm2016;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
	Context ctx;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		ctx = RuntimeEnvironment.getApplication();
		TestSupport.login(ctx);
	}

	DataBaseHelperChecklist mhl() {
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(ctx, "data/data/com.cc.apm2016/");
		dbC.openDataBase();
		return dbC;
	}

	/** Clicks the view with the id in the activity and builds the activity it starts. */
	static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(classOf(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent i) {
		try {
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static String row(Activity a, int pos) {
		ListView lv = a.findViewById(android.R.id.list);
		return lv.getAdapter().getCount() > pos ? ((listSearch) lv.getAdapter().getItem(pos)).getTitle() : null;
	}

	Activity home() {
		return Robolectric.buildActivity(insightApp.class).setup().get();
	}

	@Test
	public void agendaListsSessionsInOrderAndOpensThem() {
		Activity empty = open(home(), R.id.slideButtonOne);
		assertEquals(View.VISIBLE, empty.findViewById(android.R.id.empty).getVisibility());
		DataBaseHelperChecklist dbC = mhl();
		dbC.insertAgenda(104, "10:00", "09:00", "13 May 2016", "session", "Closing panel", "Main hall");
		dbC.insertAgenda(101, "10:30", "09:30", "12 May 2016", "session", "Opening keynote", "Main hall");
		dbC.close();
		Activity agenda = open(home(), R.id.slideButtonOne);
		Robolectric.buildActivity(AP_Keywords.class, new Intent(ctx, AP_Keywords.class)).setup();
		assertEquals("Opening keynote\n12 May 2016, 09:30 - 10:30", row(agenda, 0));
		assertEquals("Closing panel\n13 May 2016, 09:00 - 10:00", row(agenda, 1));
		ListView lv = agenda.findViewById(android.R.id.list);
		lv.performItemClick(null, 0, 0);
		Intent page = shadowOf(agenda).getNextStartedActivity();
		assertEquals(pageInfo.class.getName(), page.getComponent().getClassName());
		assertEquals("101", page.getStringExtra("pageID"));
	}

	@Test
	public void notesAreWrittenListedAndEdited() {
		Intent i = new Intent(ctx, pageInfo.class).putExtra("pageID", "101").putExtra("parentID", "0").putExtra("source", 1);
		Activity page = Robolectric.buildActivity(pageInfo.class, i).setup().get();
		Activity card = open(page, R.id.thumbButton);
		card.findViewById(R.id.saveButton).performClick();
		assertEquals("Please write a note first.", ShadowToast.getTextOfLatestToast());
		assertFalse(card.isFinishing());
		((EditText) card.findViewById(R.id.noteText)).setText("Bring slides");
		card.findViewById(R.id.saveButton).performClick();
		assertTrue(card.isFinishing());

		Activity home = home();
		Activity list = open(home, R.id.slideButtonFour);
		assertTrue(home.isFinishing());
		assertEquals("Bring slides", row(list, 0));
		((ListView) list.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		Intent edit = shadowOf(list).getNextStartedActivity();
		Activity card2 = Robolectric.buildActivity(postcardText.class, edit).setup().get();
		EditText text = card2.findViewById(R.id.noteText);
		assertEquals("Bring slides", text.getText().toString());
		text.setText("Bring the slides");
		card2.findViewById(R.id.saveButton).performClick();
		DataBaseHelperChecklist dbC = mhl();
		assertArrayEquals(new String[] { "101", "Bring the slides" }, Arrays.copyOfRange(dbC.getNotes()[0], 1, 3));
		dbC.close();

		list.findViewById(R.id.backButton).performClick();
		assertEquals(insightApp.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void briefcaseListsSavedAbstracts() {
		DataBaseHelperChecklist dbC = mhl();
		dbC.insertBriefcase(2);
		dbC.close();
		Intent i = new Intent(ctx, briefcase.class).putExtra("id", "practice").putExtra("orig", "practice").putExtra("info", "");
		Activity mine = open(Robolectric.buildActivity(briefcase.class, i).setup().get(), R.id.briefcaseButton);
		assertEquals("Business models that last\nC. Babbage", row(mine, 0));
		assertNull(row(mine, 1));
	}

	@Test
	public void keywordsHaveTheirHeading() {
		Intent i = new Intent(ctx, pageLayoutSpeaker.class).putExtra("pageID", "3").putExtra("parentID", "0").putExtra("source", 0);
		Activity speaker = Robolectric.buildActivity(pageLayoutSpeaker.class, i).setup().get();
		ListView docs = speaker.findViewById(android.R.id.list);
		int last = docs.getAdapter().getCount() - 1;
		docs.performItemClick(null, last, last);
		ListView options = (ListView) shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getView();
		options.performItemClick(null, 2, 2);
		Intent next = shadowOf(speaker).getNextStartedActivity();
		Activity keys = Robolectric.buildActivity(AP_Keywords.class, next).setup().get();
		assertEquals("Search by Keyword", ((TextView) keys.findViewById(R.id.titleInfo)).getText().toString());
		assertEquals("engines", row(keys, 0));
		assertEquals("teams", row(keys, 3));
	}

	@Test
	public void infoShowsTheEvent() {
		Activity info = open(home(), R.id.infoButton);
		assertEquals("CC 2016", ((TextView) info.findViewById(R.id.titleInfo)).getText().toString());
		assertTrue(((TextView) info.findViewById(R.id.pageInfo)).getText().toString().startsWith("Two days of workshops"));
		assertEquals("http://127.0.0.1:8765/event", ((TextView) info.findViewById(R.id.webInfo)).getText().toString());
		info.findViewById(R.id.backButton).performClick();
		assertTrue(info.isFinishing());
	}
}
