/*
 * Every read goes through getRows, which copies a cursor into a String table, or getIDs, which
 * parses the first column of those rows as integers. Every write builds ContentValues and goes
 * straight to myDataBase. openDataBase must be called before any other method, and close after
 * use. onCreate and onUpgrade do nothing, because all access goes through myDataBase rather than
 * the helper's own database.
 */
package com.cc.apm2016;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * The user's own records in MHL_Content.sqlite (chat history, offline messages and documents,
 * feedback sent, personal agenda, briefcase and notes), in the form of DataBaseHelperNEW: the
 * file comes from the CMS with its tables empty and openDataBase opens it by path.
 */
public class DataBaseHelperChecklist extends SQLiteOpenHelper
{
	/**
	 * This field is static, so each constructor call sets the path for every instance, and the
	 * last path given wins.
	 */
	private static String DB_PATH;

	private static String DB_NAME = "MHL_Content.sqlite";

	private SQLiteDatabase myDataBase;

	private final Context myContext;

	public DataBaseHelperChecklist(Context context, String DBPath)
	{
		// The name and version go to the superclass, but openDataBase opens DB_PATH plus DB_NAME
		// directly.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		DB_PATH = DBPath;
	}

	public void openDataBase() throws SQLException
	{
		// The file is opened read-write because this class inserts, updates and deletes.
		// NO_LOCALIZED_COLLATORS skips setting up the locale collator.
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	@Override
	public synchronized void close()
	{
		// The null check lets close run even when openDataBase was never called.
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

	}

	/**
	 * Every row of the query, each column as text.
	 */
	private String[][] getRows(String MY_QUERY, String[] args)
	{
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, args);
		// The array is sized from getCount, so an empty result gives a zero-length table. SQL NULL
		// values come back as null strings.
		String[][] result = new String[mCursor.getCount()][mCursor.getColumnCount()];
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
				for (int c = 0; c < mCursor.getColumnCount(); c++)
					result[i][c] = mCursor.getString(c);
				i++;
			}
			while(mCursor.moveToNext());
		}
		mCursor.close();
		return result;
	}

	private Integer[] getIDs(String MY_QUERY, String[] args)
	{
		String[][] rows = getRows(MY_QUERY, args);
		Integer[] result = new Integer[rows.length];
		for (int i = 0; i < rows.length; i++)
			result[i] = Integer.valueOf(rows[i][0]);
		return result;
	}

	/**
	 * Shared by history and offlineMessages, which have the same four columns. The id column is
	 * left for the table to fill.
	 */
	private void insertMessage(String table, String date, String message, String chatAddress, String sender)
	{
		ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("message", message);
		values.put("chatAddress", chatAddress);
		values.put("sender", sender);
		myDataBase.insert(table, null, values);
	}

	/**
	 * sender is "You" for a message sent from this device and "notYou" for one received.
	 */
	public void insertHistory(String date, String message, String chatAddress, String sender)
	{
		insertMessage("history", date, message, chatAddress, sender);
	}

	public void insertOfflineMessages(String date, String message, String chatAddress, String sender)
	{
		insertMessage("offlineMessages", date, message, chatAddress, sender);
	}

	/**
	 * The conversation with one chat address in the order it was stored: [0] id, [1] date,
	 * [2] message, [3] chat address, [4] sender.
	 */
	public String[][] getHistory(String chatAddress)
	{
		return getRows("SELECT id, date, message, chatAddress, sender FROM history WHERE chatAddress = ? ORDER BY id ASC;", new String[] { chatAddress });
	}

	public void deleteHistory(Integer id)
	{
		myDataBase.delete("history", "id = ?", new String[] { id.toString() });
	}

	/**
	 * The messages that arrived, newest first, in getHistory's columns.
	 */
	public String[][] getOfflineMessages()
	{
		// Only received messages ('notYou') are returned, and id DESC puts the last one inserted
		// first.
		return getRows("SELECT id, date, message, chatAddress, sender FROM offlineMessages WHERE sender = 'notYou' ORDER BY id DESC;", null);
	}

	/**
	 * 0 when the document has no offline copy.
	 */
	public int getOnlineOffline(int docID)
	{
		// This counts matching rows, so a docID stored twice gives 2. Any non-zero value means an
		// offline copy is recorded.
		return getIDs("SELECT docID FROM onlineOffline WHERE docID = ?;", new String[] { Integer.toString(docID) }).length;
	}

	public void insertOnlineOffline(Integer docID, String docName)
	{
		ContentValues values = new ContentValues();
		values.put("docID", docID);
		values.put("docName", docName);
		myDataBase.insert("onlineOffline", null, values);
	}

	public void deleteOnlineOffline(Integer docID)
	{
		myDataBase.delete("onlineOffline", "docID = ?", new String[] { docID.toString() });
	}

	/**
	 * 0 when no feedback has been sent for the page.
	 */
	public int getRewardID(int pageID)
	{
		// Like getOnlineOffline, this is a row count, and any non-zero value means the page has a
		// record.
		return getIDs("SELECT pageID FROM rewards WHERE pageID = ?;", new String[] { Integer.toString(pageID) }).length;
	}

	public void insertReward(int pageID)
	{
		ContentValues values = new ContentValues();
		values.put("pageID", pageID);
		myDataBase.insert("rewards", null, values);
	}

	/**
	 * [0] pageID, [1] finish time, [2] start time, [3] date, [4] type, [5] title, [6] subtitle;
	 * [0] is null when the page is not in the personal agenda.
	 */
	public String[] getAgenda(Integer pageID)
	{
		String[][] rows = getRows("SELECT pageID, timeFinish, timeStart, date, type, title, subtitle FROM personalAgenda WHERE pageID = ?;", new String[] { pageID.toString() });
		// When no row matches, a fresh array of seven nulls is returned, so callers can still
		// index slots 0 to 6.
		return rows.length > 0 ? rows[0] : new String[7];
	}

	/**
	 * The times are "HH:mm", the date "dd MMMM yyyy" as the callers write them.
	 */
	public void insertAgenda(Integer pageID, String timeFinish, String timeStart, String date, String type, String title, String subtitle)
	{
		ContentValues values = new ContentValues();
		values.put("pageID", pageID);
		values.put("timeFinish", timeFinish);
		values.put("timeStart", timeStart);
		values.put("date", date);
		values.put("type", type);
		values.put("title", title);
		values.put("subtitle", subtitle);
		myDataBase.insert("personalAgenda", null, values);
	}

	/**
	 * The whole personal agenda in getAgenda's columns, in date and start time order.
	 */
	public String[][] getAgendaList()
	{
		String[][] result = getRows("SELECT pageID, timeFinish, timeStart, date, type, title, subtitle FROM personalAgenda;", null);
		// Locale.UK fixes the month names that MMMM parses. Each row is parsed as its date column
		// and its start-time column joined by a space.
		final SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.UK);
		// Sorting happens here rather than with ORDER BY because the stored date is text with
		// month names, and SQL would sort that alphabetically.
		Arrays.sort(result, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				try {
					return format.parse(a[3] + " " + a[2]).compareTo(format.parse(b[3] + " " + b[2]));
				} catch (Exception e) {
					// A row whose date or time does not parse is compared by its raw
					// date-plus-start text instead.
					return (a[3] + a[2]).compareTo(b[3] + b[2]);
				}
			}
		});
		return result;
	}

	public void deleteAllPA()
	{
		// A null where clause removes every row of the personal agenda.
		myDataBase.delete("personalAgenda", null, null);
	}

	/**
	 * The briefcase entries of one abstract; empty when it is not in the briefcase.
	 */
	public Integer[] getAbstract(int abstractID)
	{
		return getIDs("SELECT abstractID FROM briefcase WHERE abstractID = ?;", new String[] { Integer.toString(abstractID) });
	}

	public void insertBriefcase(int abstractID)
	{
		ContentValues values = new ContentValues();
		values.put("abstractID", abstractID);
		myDataBase.insert("briefcase", null, values);
	}

	/**
	 * Every abstract saved in the briefcase, in the order saved.
	 */
	public Integer[] getBriefcase()
	{
		return getIDs("SELECT abstractID FROM briefcase ORDER BY id ASC;", null);
	}

	/**
	 * [0] noteID, [1] pageID (negative for a document), [2] text.
	 */
	public String[][] getNotes()
	{
		// Rows come back in noteID order.
		return getRows("SELECT noteID, pageID, noteText FROM notes ORDER BY noteID ASC;", null);
	}

	public String getNote(int noteID)
	{
		String[][] rows = getRows("SELECT noteText FROM notes WHERE noteID = ?;", new String[] { Integer.toString(noteID) });
		// Returns "" rather than null when no note has this ID.
		return rows.length > 0 ? rows[0][0] : "";
	}

	public void insertNote(int pageID, String text)
	{
		ContentValues values = new ContentValues();
		values.put("pageID", pageID);
		values.put("noteText", text);
		myDataBase.insert("notes", null, values);
	}

	public void updateNote(int noteID, String text)
	{
		ContentValues values = new ContentValues();
		values.put("noteText", text);
		// If no row has this noteID, nothing changes and no error is raised.
		myDataBase.update("notes", values, "noteID = ?", new String[] { Integer.toString(noteID) });
	}
}
