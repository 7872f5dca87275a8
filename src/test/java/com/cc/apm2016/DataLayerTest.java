/*
 * Checks the three database helpers and DownloadManager against the files under TestSupport.DATA,
 * with no screen involved. Each test opens a helper, reads or inserts, checks the returned string
 * arrays and closes it. TestSupport.setUp runs before each test, so each one starts from the same
 * data.
 */
package com.cc.apm2016;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	Context ctx;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void agendaIsInDateAndTimeOrderAcrossMonthsAndAbsentPagesAreNull() {
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(ctx, TestSupport.DATA);
		dbC.openDataBase();
		// The rows go in out of order, June first, so the list must come back sorted by date and
		// then by start time, not by insertion order or ID. The two May rows share a date and
		// differ only in start time, 08:30 before 11:00.
		dbC.insertAgenda(3, "10:00", "09:00", "02 June 2016", "session", "June", "");
		dbC.insertAgenda(2, "12:00", "11:00", "12 May 2016", "session", "May late", "");
		dbC.insertAgenda(1, "10:00", "08:30", "12 May 2016", "session", "May early", "");
		String[][] list = dbC.getAgendaList();
		assertEquals("May early", list[0][5]);
		assertEquals("May late", list[1][5]);
		assertEquals("June", list[2][5]);
		// ID 4 was never inserted, so the expected result is an array whose first cell is null
		// rather than an exception.
		assertNull(dbC.getAgenda(4)[0]);
		dbC.deleteAllPA();
		assertEquals(0, dbC.getAgendaList().length);
		dbC.close();
	}

	@Test
	public void unknownLoginsAndMissingFilesAreEmpty() {
		DataBaseHelperContent dbCon = new DataBaseHelperContent(ctx, TestSupport.DATA);
		dbCon.openDataBase();
		assertNull(dbCon.getMemberID("nobody@example.org")[0]);
		// The address differs in letter case from the one the other tests sign in with, yet it
		// still finds the member.
		assertEquals("cc2016-10@localhost", dbCon.getMemberID("JO@example.org")[4]);
		assertEquals("", dbCon.getVoting(999));
		dbCon.close();

		// Port 8765 serves no missing.sqlite, and nothing is expected to answer on port 1. Neither
		// download may leave a file of the target name behind.
		new DownloadManager().DownloadFromUrl("http://127.0.0.1:8765/data/missing.sqlite", "missing.sqlite");
		new DownloadManager().DownloadFromUrl("http://127.0.0.1:1/none", "none.sqlite");
		assertFalse(new File(TestSupport.DATA + "missing.sqlite").exists());
		assertFalse(new File(TestSupport.DATA + "none.sqlite").exists());
	}

	@Test
	public void speakerListingKeepsTheChildListsRowsAndOrder() {
		DataBaseHelperNEW db = new DataBaseHelperNEW(ctx, TestSupport.DATA);
		db.openDataBase();
		String[][] child = db.getChildList(210);
		String[][] rows = db.getSpeakerListing(210);
		assertEquals(child.length, rows.length);
		// The speaker listing keeps the child list's row count and order but swaps its first two
		// columns, while column 8 stays where it is.
		for (int i = 0; i < rows.length; i++)
			assertArrayEquals(new String[] { child[i][1], child[i][0], child[i][8] }, new String[] { rows[i][0], rows[i][1], rows[i][8] });
		assertEquals("Changing business models", db.getPageTitle(103));
		db.close();
	}
}
