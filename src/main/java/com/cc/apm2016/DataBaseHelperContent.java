/*
 * Most reads go through getColumn, which returns the first column of every row as strings.
 * getMemberID and getSpecialOffers read several columns themselves. openDataBase must come before
 * any query and close after use, and the path is taken from the last constructor call.
 */
package com.cc.apm2016;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Read-only access to content.sqlite, the event's artwork and app settings, in the form of
 * DataBaseHelperNEW: the file comes from the CMS and openDataBase opens it by path.
 */
public class DataBaseHelperContent extends SQLiteOpenHelper
{
	/**
	 * This field is static and shared, so each constructor call replaces the path for every
	 * instance.
	 */
	private static String DB_PATH;

	private static String DB_NAME = "content.sqlite";

	private SQLiteDatabase myDataBase;

	private final Context myContext;

	public DataBaseHelperContent(Context context, String DBPath)
	{
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		DB_PATH = DBPath;
	}

	public void openDataBase() throws SQLException
	{
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	@Override
	public synchronized void close()
	{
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
	 * The first column of every row, in the order of the query.
	 */
	private String[] getColumn(String MY_QUERY, String[] args)
	{
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, args);
		// The array is sized from getCount, so a query with no rows gives an empty array.
		String[] result = new String[mCursor.getCount()];
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
				result[i] = mCursor.getString(0);
				i++;
			}
			while(mCursor.moveToNext());
		}
		mCursor.close();
		return result;
	}

	/**
	 * The home screen's slideshow, file names in dataPath.
	 */
	public String[] getBackgroundImages()
	{
		return getColumn("SELECT imageName FROM backgroundImages ORDER BY imageOrder ASC;", null);
	}

	/**
	 * 1 shows the notes button and the native map on the home screen.
	 */
	public int getAndroid()
	{
		String[] result = getColumn("SELECT android FROM appSettings;", null);
		// Only the first appSettings row is read, and 0 is returned when the table is empty.
		// parseInt throws on NULL or on non-numeric text.
		return result.length > 0 ? Integer.parseInt(result[0]) : 0;
	}

	/**
	 * Every image and document file the app shows.
	 */
	public String[] getImages()
	{
		return getColumn("SELECT imageName FROM images;", null);
	}

	/**
	 * The member with this login, in the 9 slots of DataBaseHelperNEW.getUserInfo; slot 0 is null
	 * when the login is unknown.
	 */
	public String[] getMemberID(String login)
	{
		// Applying LOWER to both sides matches the login regardless of case. Only the first
		// matching row is used.
		Cursor mCursor = myDataBase.rawQuery("SELECT * FROM members WHERE LOWER(login) = LOWER(?);", new String[] { login });
		String[] result = new String[9];
		if (mCursor.moveToFirst())
		{
			result[0] = mCursor.getString(mCursor.getColumnIndex("firstName"));
			result[1] = mCursor.getString(mCursor.getColumnIndex("lastName"));
			result[2] = mCursor.getString(mCursor.getColumnIndex("email"));
			// getInt reads NULL as 0, so a NULL userID becomes "0".
			result[3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));
			// Slot 4 is built from the userID and the chatHost resource. For userID 42 it becomes
			// "cc2016-42@" followed by that host.
			result[4] = "cc2016-" + result[3] + "@" + myContext.getString(R.string.chatHost);
			result[5] = mCursor.getString(mCursor.getColumnIndex("login"));
			result[6] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus")));
			result[7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("roleID")));
			result[8] = mCursor.getString(mCursor.getColumnIndex("userAPIKey"));
		}
		mCursor.close();
		return result;
	}

	/**
	 * The image in this order on this page; "" when there is none.
	 */
	public String getInfoImage(int pageID, int imageOrder)
	{
		String[] result = getColumn("SELECT imageName FROM infoImages WHERE pageID = ? AND imageOrder = ?;", new String[] { Integer.toString(pageID), Integer.toString(imageOrder) });
		// When several images share the page and order, only the first returned is used.
		return result.length > 0 ? result[0] : "";
	}

	public String[] getExhibitionImage(int pageID)
	{
		return getColumn("SELECT imageName FROM exhibitionImages WHERE pageID = ?;", new String[] { Integer.toString(pageID) });
	}

	/**
	 * The voting link of a page; "" when it has none.
	 */
	public String getVoting(Integer pageID)
	{
		String[] result = getColumn("SELECT votingURL FROM voting WHERE pageID = ?;", new String[] { Integer.toString(pageID) });
		return result.length > 0 ? result[0] : "";
	}

	/**
	 * Rows [0] title, [1] text.
	 */
	public String[][] getSpecialOffers()
	{
		Cursor mCursor = myDataBase.rawQuery("SELECT offerTitle, offerText FROM specialOffers ORDER BY offerOrder ASC;", null);
		// Always two columns: the title in [0] and the text in [1].
		String[][] result = new String[mCursor.getCount()][2];
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
				result[i][0] = mCursor.getString(0);
				result[i][1] = mCursor.getString(1);
				i++;
			}
			while(mCursor.moveToNext());
		}
		mCursor.close();
		return result;
	}
}
