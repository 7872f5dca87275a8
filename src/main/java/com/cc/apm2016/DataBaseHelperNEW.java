/*
 * Reads a ready-made SQLite file of event content (menus, pages, users, roles, abstracts) and
 * hands each query result back as plain String arrays for the screens to show. The file's folder
 * goes into a static path in the constructor, and openDataBase must run before any query, because
 * every query goes through the handle it opens. Most query methods follow one pattern: run
 * rawQuery, size an array from the cursor's row count, copy named columns into fixed slot
 * positions row by row, close the cursor and return the array. onCreate and onUpgrade are empty,
 * so the schema always comes from the existing file. The chat addresses built in getUserInfo,
 * getChatContact and getChatContacts share one "cc2016-<id>@<chatHost>" format, and getName parses
 * that format back.
 */
package com.cc.apm2016;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper so that close() can also release any handle the helper base class
 * opened, but all reads and writes use the handle from openDataBase.
 */
public class DataBaseHelperNEW extends SQLiteOpenHelper
{
	/**
	 * Static, so each new helper overwrites the folder for every existing instance. It is joined
	 * to DB_NAME with no separator, so it must end with one: "dir/" gives "dir/database.sqlite".
	 */
	private static String DB_PATH; 

	/**
	 * Passed both to the superclass and to the direct open in openDataBase, so both refer to the
	 * same file name.
	 */
	private static String DB_NAME = "database.sqlite"; 

	/**
	 * Stays null until openDataBase runs. Every query method dereferences it, so calling one first
	 * throws a NullPointerException.
	 */
	private SQLiteDatabase myDataBase; 

	/**
	 * Used only to read the chatHost string resource when building chat addresses.
	 */
	private final Context myContext;

	/**
	 * Version 1 and a null cursor factory go to the superclass. Nothing here touches the file;
	 * opening is left to openDataBase.
	 */
	public DataBaseHelperNEW(Context context, String DBPath) 
	{
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// Written to the static field, which openDataBase reads later.
		DB_PATH = DBPath;
	}	

	// Open the database, so we can query it
	public void openDataBase() throws SQLException
	{
		// The flags leave out OPEN_READONLY, so the file opens read-write, which
		// updateMenuItemsPageID needs. They also leave out CREATE_IF_NECESSARY, so a file missing
		// at this path makes the open throw instead of creating an empty database.
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	/**
	 * Closes the directly opened handle first, then lets the superclass close its own handle, if
	 * it has one.
	 */
	@Override
	public synchronized void close() 

	{
		// The null check lets close() run even when openDataBase never succeeded.
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	/**
	 * Left empty because the tables already exist in the shipped file. The superclass calls this
	 * only when it creates a database itself.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Empty, and the version passed in the constructor is fixed at 1, so no upgrade path is ever
	 * taken.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

	}


	/**
	 * Returns 13 event fields in fixed slots. Each matching row overwrites the same slots, so the
	 * last row wins, and when no event matches, all 13 slots stay null. Slots 1 and 2 both carry
	 * eventDescription.
	 */
	public String[] getWelcomeInfo(Integer eventID)
	{
		
		int i = 0;
		// The id is placed in the SQL text inside quotes, so 7 produces eventID = '7'.
		String MY_QUERY = "SELECT * FROM events WHERE eventID = '" + eventID + "';";

		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String[] result=new String[13] ;
		if (mCursor.moveToFirst())
		{
			do
			{
				result[0]=mCursor.getString(mCursor.getColumnIndex("eventName"));
				result[1]=mCursor.getString(mCursor.getColumnIndex("eventDescription"));
				result[2]=mCursor.getString(mCursor.getColumnIndex("eventDescription"));
				result[3]=mCursor.getString(mCursor.getColumnIndex("eventTwitter"));
				result[4]=mCursor.getString(mCursor.getColumnIndex("eventTwitterMessage"));
				result[5]=mCursor.getString(mCursor.getColumnIndex("eventFacebook"));
				result[6]=mCursor.getString(mCursor.getColumnIndex("eventLinkedIn"));
				result[7]=mCursor.getString(mCursor.getColumnIndex("eventYouTube"));
				result[8]=mCursor.getString(mCursor.getColumnIndex("eventFlickr"));
				result[9]=mCursor.getString(mCursor.getColumnIndex("FeedbackFormURL"));
				result[10]=mCursor.getString(mCursor.getColumnIndex("welcomeMessage"));
				result[11]=mCursor.getString(mCursor.getColumnIndex("eventWebsite"));
				result[12]=mCursor.getString(mCursor.getColumnIndex("ActivationMessage"));
				i++;
			}
			while(mCursor.moveToNext());
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}
	
	
	/**
	 * Pulls the user ID out of a chat address built as in getUserInfo and getChatContact. For
	 * "cc2016-42@localhost" (the chatHost setting), splitting on "@" gives "cc2016-42", and splitting that
	 * on "-" gives "42" in slot 1.
	 */
	public String[] getName(String chatID)
	{
		// An address with no "-" before the "@" gives a one-element array here, and indexing slot
		// 1 on the next step then throws ArrayIndexOutOfBoundsException.
		String [] separated0=chatID.split("@");
		String [] separated1=separated0[0].split("-");
		
		String MY_QUERY = "SELECT * FROM users WHERE id = ?;";

		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { separated1[1] });
		// Slot 0 stays null when no user has that id. Otherwise it holds first and last name
		// joined by a space, so "Ann" and "Lee" give "Ann Lee", and the last matching row wins.
		String[] result=new String[1] ;
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
				result[0]=mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName"));
				i++;
			}
			while(mCursor.moveToNext());
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}	
	
	/**
	 * Returns one 17-slot row per visible child of parentID, in itemOrder. The LEFT JOIN keeps
	 * menu items that have no page, leaving their page columns empty, and the showOnApp filter
	 * drops hidden items.
	 */
	public String[][] getInfoListing(Integer parentID)
	{
		// When parentID is null, the text becomes "parentID = null", which in SQL matches no row,
		// so the result is an empty array.
		String MY_QUERY = "SELECT * FROM menuItems a LEFT JOIN pages b ON a.pageID = b.pageID WHERE a.parentID = " + parentID + " AND showOnApp == 1  ORDER BY a.itemOrder ASC;";
		
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		// Sized from getCount before the loop, so i can never pass the last row. No rows gives a
		// zero-length array, not null.
		String[][]result=new String[mCursor.getCount()][17];
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
					result[i][0]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
					result[i][1]= mCursor.getString(mCursor.getColumnIndex("itemTitle"));
					result[i][2] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
					result[i][3]= mCursor.getString(mCursor.getColumnIndex("menuItemType"));
					result[i][4]= mCursor.getString(mCursor.getColumnIndex("pageTitle"));
					result[i][5]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
					// Slot 6 is always the constant "off". Slots 5 and 7 repeat menuItemID, and
					// slots 13 and 16 repeat userID.
					result[i][6]= "off";
					result[i][7]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
					result[i][8]= mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
					result[i][9]= mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
					result[i][10]= mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
					result[i][11]= mCursor.getString(mCursor.getColumnIndex("addWebsiteURL"));
					result[i][12]= mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
					result[i][13]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));
					result[i][14]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
					result[i][15]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("showUserName")));
					result[i][16]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));
					i++;
			}
			while(mCursor.moveToNext());
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}	
	
	/**
	 * Lists users attached to menu items under parentID whose first or last name contains the
	 * search text, sorted by last name and then first name.
	 */
	public String[][] getPersonListing(Integer parentID, String search)
	{
		String MY_QUERY = "SELECT * FROM users a INNER JOIN menuItems b ON a.id = b.userID WHERE b.parentID = " + parentID + " AND ( a.firstName LIKE ? OR a.lastName LIKE ?) ORDER BY a.lastName, a.firstName ASC;";
		// Wrapping the text in % turns it into a "contains" match: "an" matches "Anna" and "Dean",
		// and "" matches every non-null name. A null search turns into "%null%" through string
		// concatenation.
		String pattern = "%" + search + "%";

		// The pattern is bound twice, once for each LIKE placeholder, in placeholder order.
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { pattern, pattern });
		String[][]result=new String[mCursor.getCount()][17];
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{				
					// Slots 3 and 1 both carry firstName, and slots 8 to 12 all carry jobTitle, so
					// the row has the same 17-slot width as getInfoListing's rows.
					result[i][0]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
					result[i][1]= mCursor.getString(mCursor.getColumnIndex("firstName"));
					result[i][2]= mCursor.getString(mCursor.getColumnIndex("lastName"));
					result[i][3]= mCursor.getString(mCursor.getColumnIndex("firstName"));
					result[i][4]= mCursor.getString(mCursor.getColumnIndex("company"));
					result[i][5]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("firstName")));
					result[i][6]= mCursor.getString(mCursor.getColumnIndex("pictureURL"));
					result[i][7]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
					result[i][8]= mCursor.getString(mCursor.getColumnIndex("jobTitle"));
					result[i][9]= mCursor.getString(mCursor.getColumnIndex("jobTitle"));
					result[i][10]= mCursor.getString(mCursor.getColumnIndex("jobTitle"));
					result[i][11]= mCursor.getString(mCursor.getColumnIndex("jobTitle"));
					result[i][12]= mCursor.getString(mCursor.getColumnIndex("jobTitle"));
					result[i][13]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
					result[i][14]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
					result[i][15]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("showUserName")));
					result[i][16]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));
					i++;
			}
			while(mCursor.moveToNext());
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}
	
	
	
	
	public String[][] getSpeakerListing(Integer roleID, String search)
	{
		// Same 17-slot row shape as getPersonListing so both can feed the same list, but here
		// roleID is compared with role_user.role_ID.
		String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID = " + roleID + " AND ( a.firstName LIKE ? OR a.lastName LIKE ?) ORDER BY a.lastName, a.firstName ASC;";
		// Same "contains" pattern as getPersonListing, bound to both the first-name and last-name
		// placeholders.
		String pattern = "%" + search + "%";

		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { pattern, pattern });
		// An empty match gives a zero-length array.
		String[][]result=new String[mCursor.getCount()][17];
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{				
					result[i][0]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
					result[i][1]= mCursor.getString(mCursor.getColumnIndex("firstName"));
					result[i][2]= mCursor.getString(mCursor.getColumnIndex("lastName"));
					result[i][3]= mCursor.getString(mCursor.getColumnIndex("firstName"));
					result[i][4]= mCursor.getString(mCursor.getColumnIndex("company"));
					result[i][5]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("firstName")));
					result[i][6]= mCursor.getString(mCursor.getColumnIndex("pictureURL"));
					result[i][7]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
					result[i][8]= mCursor.getString(mCursor.getColumnIndex("jobTitle"));
					result[i][9]= mCursor.getString(mCursor.getColumnIndex("jobTitle"));
					result[i][10]= mCursor.getString(mCursor.getColumnIndex("jobTitle"));
					result[i][11]= mCursor.getString(mCursor.getColumnIndex("jobTitle"));
					result[i][12]= mCursor.getString(mCursor.getColumnIndex("jobTitle"));
					result[i][13]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
					// Slots 14 and 15 are constants here rather than columns, which keeps the row
					// shape of getPersonListing; slot 16 is the user's id, as there.
					result[i][14]= "0";
					result[i][15]= "0";
					result[i][16]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
					i++;
			}
			while(mCursor.moveToNext());
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}
	
	
	/**
	 * Reads only the first matching menu item's itemExternalLink. The "" default is returned when
	 * menuID matches nothing.
	 */
	public String getMenuItemExternalURL(Integer menuID)
	{
		String MY_QUERY = "SELECT * FROM menuItems WHERE menuItemID = " + menuID + ";";
		
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String result="" ;
		if (mCursor.moveToFirst())
		{
			result=mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}	
	
	/**
	 * Matches on pageID and returns the first linked menuItemID
	 * as text, or "" if none.
	 */
	public String getMenuItemID(Integer pageID)
	{
		String MY_QUERY = "SELECT * FROM menuItems WHERE pageID = " + pageID + ";";
		
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String result="" ;
		if (mCursor.moveToFirst())
		{
			// The column is read as text, so an integer id of 12 comes back as "12".
			result=mCursor.getString(mCursor.getColumnIndex("menuItemID"));
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}
	
	
	/**
	 * Returns the pageID of every attendiesToPages row for the user as text. With no ORDER BY, the
	 * order is whatever SQLite returns. No rows gives a zero-length array.
	 */
	public String[] getPersonalAgenda(Integer userID)
	{
		String MY_QUERY = "SELECT * FROM attendiesToPages WHERE userID = " + userID + ";";
		
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String[]result=new String[mCursor.getCount()];
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
					result[i] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
					i++;
			}
			while(mCursor.moveToNext());
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}

	/**
	 * Returns the children of one menu node in itemOrder, each as a 10-slot row whose title and
	 * time slots depend on the item type.
	 */
	public String[][] getChildList(Integer menuIndicator)
	{
		// Selecting a.* plus only three named page columns leaves a single pageID column, and it
		// comes from menuItems. The LEFT JOIN keeps children that have no page.
		String MY_QUERY = "SELECT a.*, b.pageTitle, b.sessionTimeStart, b.sessionTimeFinish FROM menuItems a LEFT JOIN pages b ON a.pageID = b.pageID WHERE a.parentID="+menuIndicator+" ORDER BY a.itemOrder ASC;";

		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String[][]result=new String[mCursor.getCount()][10];
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
				//Item Title
				if(mCursor.getString(mCursor.getColumnIndex("menuItemType")).equalsIgnoreCase("parent"))
				{
					// Parent items have no session, so their own title and subtitle fill slots 0
					// and 5, and slot 6 gets "".
					result[i][0]= mCursor.getString(mCursor.getColumnIndex("itemTitle"));
					result[i][5]= mCursor.getString(mCursor.getColumnIndex("itemSubTitle")); 
					result[i][6]="";
				}
				else
				{	
					// Any other type shows its linked page's title in slot 0, with the session
					// start and finish in slots 5 and 6.
					result[i][0]= mCursor.getString(mCursor.getColumnIndex("pageTitle"));
					result[i][5]= mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")); 
					result[i][6]= mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
				}
	
				result[i][1]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
				result[i][2]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
				result[i][3]= mCursor.getString(mCursor.getColumnIndex("menuItemType"));
				// Slots 4 ("off") and 7 ("0") are constants. getSpeakerListing(Integer) later
				// moves them into its slots 6 and 5.
				result[i][4]= "off";
				result[i][7]= "0";	
				result[i][8]= mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
				result[i][9]= mCursor.getString(mCursor.getColumnIndex("itemBG")); 
				i++;
			}
			while(mCursor.moveToNext());
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}   
	
  /**
   * Looks up one account by email and returns nine fields. The user needs a row in role_user and a
   * row in usersToEvents, because both joins are inner.
   */
  public String[] getUserInfo(String inEmail)
  {
	String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON a.id = c.userID WHERE LOWER(a.email) = LOWER(?);";
  
	// String.valueOf turns a null email into the text "null", which is then looked up like any
	// other address.
	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(inEmail) });
	String[] result = new String[9];
	int i = 0;
	// Only the first joined row is copied. A user with several role rows reports the role_id of
	// that first row, and no match leaves all nine slots null.
	if (mCursor.moveToFirst())
	{
		result[0] = mCursor.getString(mCursor.getColumnIndex("firstName"));
		result[1] = mCursor.getString(mCursor.getColumnIndex("lastName"));
		result[2] = mCursor.getString(mCursor.getColumnIndex("email"));
		result[3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
		// Chat address built from the user ID, e.g. id 42 gives
		// "cc2016-42@localhost" (the chatHost setting); getName parses this format back.
		result[4] = "cc2016-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@" + myContext.getString(R.string.chatHost);
		// Slot 5 repeats the email from slot 2.
		result[5] = mCursor.getString(mCursor.getColumnIndex("email"));
		result[6] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus")));
		result[7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
		result[8] = mCursor.getString(mCursor.getColumnIndex("userAPIKey"));
		i++;
	}
	while(mCursor.moveToNext());
  
	if (mCursor != null && !mCursor.isClosed())
	{
	  mCursor.close();
	}
	return result;
  }
  
	/**
	 * Returns the top-level entries of one menu: rows whose parentID is 0 or NULL, in itemOrder,
	 * each as 8 slots.
	 */
	public String[][] getMenu(Integer menuIndicator) 
	{

		// Titles containing "not showing" are excluded. SQLite's LIKE ignores ASCII case, so "Not
		// Showing" is dropped too.
		String MY_QUERY = "SELECT * FROM menuItems WHERE menuID = "+menuIndicator+" AND (parentID  = 0 OR parentID is NULL) AND itemTitle NOT LIKE '%not showing%' ORDER BY itemOrder ASC;";
		
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String[][]result=new String[mCursor.getCount()][8];
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
				result[i][0] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
				result[i][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
				result[i][2] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
				// Slots 3 and 4 are always "0" and slot 6 is always "off". Only title, pageID,
				// menuItemID, type and itemBG come from the row.
				result[i][3] = "0";
				result[i][4] = "0";
				result[i][5] = mCursor.getString(mCursor.getColumnIndex("menuItemType"));
				result[i][6] = "off";
				result[i][7] = mCursor.getString(mCursor.getColumnIndex("itemBG"));
				i++;
			}
			while(mCursor.moveToNext());
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}  
	
	public String[] getChatContact(Integer contactID)
	{
		String MY_QUERY = "SELECT * FROM users WHERE id = " + contactID + "; " + contactID + ";";
	  
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		// Eight contact fields. Each matching row overwrites them, so the last row wins, and no
		// match leaves all eight null.
		String[] result = new String[8];
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
				result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				result[1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
				result[2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
				result[3] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
				result[4] = mCursor.getString(mCursor.getColumnIndex("company"));
				result[5] = mCursor.getString(mCursor.getColumnIndex("email"));
				result[6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
				// Uses the same address format as getUserInfo, so getName can turn it back into
				// the user's name.
				result[7] = "cc2016-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@" + myContext.getString(R.string.chatHost);
				i++;
			}
			while(mCursor.moveToNext());
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}  
	
	/**
	 * Lists chat-visible contacts: ChatDisplay 1, role_id 5 and a row in usersToEvents, sorted by
	 * last name.
	 */
	public String[][] getChatContacts(String delegatename)
	{
		// Each field is upper-cased on both sides, and one "contains" pattern is tried against
		// last name, first name, company and job title, so "dent" matches the job title "Dentist".
		String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON c.userID = a.id WHERE a.ChatDisplay = 1 AND b.role_id = 5 AND (upper(lastName) LIKE upper(?) OR upper(firstName) LIKE upper(?) OR UPPER(company) LIKE upper(?) OR UPPER(jobTitle) LIKE upper(?)) ORDER BY a.lastName ASC;";
		String pattern = "%" + delegatename + "%";
		
		// Four copies of the pattern, one per LIKE placeholder.
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { pattern, pattern, pattern, pattern });
		String[][]result=new String[mCursor.getCount()][10];
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
					result[i][0]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
					result[i][1]= mCursor.getString(mCursor.getColumnIndex("firstName"));
					result[i][2]= mCursor.getString(mCursor.getColumnIndex("lastName"));
					result[i][3]= mCursor.getString(mCursor.getColumnIndex("jobTitle"));
					result[i][4]= mCursor.getString(mCursor.getColumnIndex("company"));
					result[i][5]= mCursor.getString(mCursor.getColumnIndex("email"));
					result[i][6]= mCursor.getString(mCursor.getColumnIndex("pictureURL"));
					result[i][7]= "cc2016-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@" + myContext.getString(R.string.chatHost);
					result[i][8]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus")));
					// Slots 8 and 9 extend the getChatContact layout with registrationStatus and
					// role_id. Slots 0 to 7 line up with that method's fields.
					result[i][9]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
					i++;
			}
			while(mCursor.moveToNext());
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}
	
	/**
	 * Returns the user's registrationStatus, or 0 when no user has that id. If several rows
	 * matched, the last one would win.
	 */
	public Integer getLogged(Integer userID)
	{
		String MY_QUERY = "SELECT * FROM users WHERE id = " + userID + ";";
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		Integer result=0 ;
		if (mCursor.moveToFirst())
		{
			do 
			{
				result = mCursor.getInt(mCursor.getColumnIndex("registrationStatus"));
			}
			while(mCursor.moveToNext());
		}
		

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return result;
	}  

	/**
	 * Returns every user's pictureURL, one slot per user. A user with no picture keeps a null slot
	 * rather than being skipped.
	 */
	public String[] getUserImages()
	{
		String MY_QUERY = "SELECT pictureURL FROM users;";

		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String[]result=new String[mCursor.getCount()];
		int i = 0;
		if(mCursor.moveToFirst())
		{
			do 
			{
				result[i] =  mCursor.getString(mCursor.getColumnIndex("pictureURL"));
				i++;
			}
			while(mCursor.moveToNext());
		}

		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}		
		return result;
	}  
	
	  
  	/**
  	 * Returns null, not an empty array, when no page has that id, so callers must check before
  	 * indexing. Otherwise each row has 17 slots.
  	 */
  	public String[][] getPageText(Integer pageID)
	{
		String MY_QUERY = "SELECT * FROM pages WHERE pageID=" + pageID + " ORDER by sessionTimeStart ASC";
		String[][] result = null;
		int i = 0;
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);	
		if (mCursor.moveToFirst())
		{
			// The array is only created once a first row exists, which is why the no-match case
			// stays null.
			result = new String[mCursor.getCount()][17];
			do
			{
				result[i][0] =  mCursor.getString(mCursor.getColumnIndex("pageContent"));
				result[i][1] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
				// Slot 2 is always "0". Slots 5 and 7 both carry enableFeedback, and slots 9 and
				// 10 both carry enableQuestion.
				result[i][2] = "0";
				result[i][3] =  mCursor.getString(mCursor.getColumnIndex("pageTitle"));
				result[i][4] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableNotes")));
				result[i][5] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableFeedback")));
				result[i][6] =  mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
				result[i][7] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableFeedback")));
				result[i][8] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableVoting")));
				result[i][9] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableQuestion")));
				result[i][10] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableQuestion")));
				result[i][11] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("addWebsite")));
				result[i][12] =  mCursor.getString(mCursor.getColumnIndex("addWebsiteURL"));
				result[i][13] =  mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
				result[i][14] =  mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
				result[i][15] =  mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
				result[i][16] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("closedSession")));
				i++;
			}
			while(mCursor.moveToNext());
		}
		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}	
		return result;
	}  
  	
  	/**
  	 * Returns one 16-slot row per role the user holds, or null when there is no user or no
  	 * role_user row, since the join is inner.
  	 */
  	public String[][] getUserInfo(Integer userID){
		String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id WHERE id = " + userID;
		
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String[][]result = null;
		int i = 0;
		if (mCursor.moveToFirst())
		{
			result = new String[mCursor.getCount()][16];
			do
			{
				// The role decides what slots 0 and 3 describe: role 4 gets aboutMe and the
				// person's full name, and every other role gets companyDescription and company.
				switch(mCursor.getInt(mCursor.getColumnIndex("role_id"))){
				case 4:
					result[i][0] = mCursor.getString(mCursor.getColumnIndex("aboutMe"));
				    result[i][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				    result[i][2] = "0";
				    result[i][3] = mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName"));			    
					break;
				default: //Anyone else
				    result[i][0] = mCursor.getString(mCursor.getColumnIndex("companyDescription"));
				    result[i][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				    result[i][2] = "0";
				    result[i][3] = mCursor.getString(mCursor.getColumnIndex("company"));
					break;
				}
				result[i][4] = mCursor.getString(mCursor.getColumnIndex("phoneNumber"));
				result[i][5] = mCursor.getString(mCursor.getColumnIndex("website"));
				result[i][6] = mCursor.getString(mCursor.getColumnIndex("twitter"));
				result[i][7] = mCursor.getString(mCursor.getColumnIndex("facebook"));
				result[i][8] = mCursor.getString(mCursor.getColumnIndex("linkedIn"));
				result[i][9] = mCursor.getString(mCursor.getColumnIndex("tweetHandle"));
				result[i][10] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
				result[i][11] = mCursor.getString(mCursor.getColumnIndex("workPhoneNumber"));
				result[i][12] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
				result[i][13] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
				// Float.toString formats the stored coordinates, so 1.5 becomes "1.5".
				result[i][14] = Float.toString(mCursor.getFloat(mCursor.getColumnIndex("locationX")));
				result[i][15] = Float.toString(mCursor.getFloat(mCursor.getColumnIndex("locationY")));
				i++;
				}
				while(mCursor.moveToNext());
			}
		if (mCursor != null && !mCursor.isClosed()){
			mCursor.close();
		}
		return result;  	
  	}
  	
  	/**
  	 * The abstract type must match exactly, while the title only needs to contain searchString.
  	 * Rows come sorted by title, 7 slots each.
  	 */
  	public String[][] getAllAbstracts(String orig,String searchString){
		String MY_QUERY = "SELECT * FROM abstracts WHERE abstractType = ? AND abstractTitle LIKE ? ORDER BY abstractTitle ASC;";
	
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(orig), "%" + searchString + "%" });
		String[][]result=new String[mCursor.getCount()][7];
		int i = 0;
		if (mCursor.moveToFirst())
		{
			do{
				// externalURL fills slots 2, 5 and 6, and allowingSharing is read as an integer
				// into slot 4.
				result[i][0]= mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
				result[i][1]= mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
				result[i][2]= mCursor.getString(mCursor.getColumnIndex("externalURL"));
				result[i][3]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
			    result[i][4]= Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
			    result[i][5]= mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    result[i][6]= mCursor.getString(mCursor.getColumnIndex("externalURL"));
			    i++;
			}
			while(mCursor.moveToNext());
			}

		if (mCursor != null && !mCursor.isClosed()){
			mCursor.close();
		}
		return result;    
  	}
  	
  	/**
  	 * DISTINCT collapses repeated links, so an abstract tied to a page twice is listed once. No
  	 * links gives a zero-length array.
  	 */
  	public String[][] getAbstractIDs(Integer pageID){
  		String MY_QUERY =  "SELECT DISTINCT b.abstractID, b.abstractTitle FROM abstractsToPages a INNER JOIN abstracts b ON a.abstractID = b.abstractID WHERE a.pageID = " + pageID + " ;";
   	
  		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
  		String[][]result=new String[mCursor.getCount()][2];
  		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
    	        result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
    	        result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
   
    	        i++;
			}
			while(mCursor.moveToNext());
		}

  		if (mCursor != null && !mCursor.isClosed()){
  			mCursor.close();
  		}
  		return result;     	
  	}
  	
  	/**
  	 * Returns the distinct abstractSearchTwo values for types containing orig. A fixed prompt
  	 * takes index 0, so the real values start at 1.
  	 */
  	public String[] getKeywords(String orig)
  	{
  		// The pattern is lower-cased before matching. LIKE already ignores ASCII case, so "Poster"
  		// and "poster" select the same rows.
  		String MY_QUERY = "SELECT DISTINCT abstractSearchTwo FROM abstracts WHERE abstractType LIKE LOWER(?) ORDER BY abstractSearchTwo ASC";

  		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { "%" + orig + "%" });

  		// One extra slot holds the prompt: three keywords give an array of four.
  		String[]result=new String[mCursor.getCount()+1];
  		result[0]="Search by Keyword";
  		int i = 1;    	
  		
  		if (mCursor.moveToFirst())
  		{
  			do 
  			{
  				result[i] =  mCursor.getString(mCursor.getColumnIndex("abstractSearchTwo"));
  				i++;
  			}
  			while(mCursor.moveToNext());
  		}

  		if (mCursor != null && !mCursor.isClosed()){
  			mCursor.close();
  		}
  		
  		return result;
        }
    
  	/**
  	 * Distinct job titles among role 5 users, sorted, one value per single-slot row. A null title
  	 * counts as its own distinct value.
  	 */
  	public String[][] getPractice()
  	{
  		String MY_QUERY = "SELECT DISTINCT a.jobTitle FROM users a INNER JOIN role_user b ON a.id = b.user_id WHERE b.role_id = 5  ORDER BY jobTitle ASC";
   	
  		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
  		String[][]result=new String[mCursor.getCount()][1];
  		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
				result[i][0] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
    	        i++;
			}
			while(mCursor.moveToNext());
		}

  		if (mCursor != null && !mCursor.isClosed()){
  			mCursor.close();
  		}
  		return result;     
  	}
  	
  	/**
  	 * Distinct companies among role 5 users, built the same way as getPractice.
  	 */
  	public String[][] getOffice()
  	{
  		String MY_QUERY = "SELECT DISTINCT a.company FROM users a INNER JOIN role_user b ON a.id = b.user_id WHERE b.role_id = 5  ORDER BY company ASC";
   	
  		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
  		String[][]result=new String[mCursor.getCount()][1];
  		int i = 0;
		if (mCursor.moveToFirst())
		{
			do
			{
				result[i][0]= mCursor.getString(mCursor.getColumnIndex("company"));
    	        i++;
			}
			while(mCursor.moveToNext());
		}

  		if (mCursor != null && !mCursor.isClosed()){
  			mCursor.close();
  		}
  	
  		return result;      
  	}
  	
  	/**
  	 * Prompt-first list of distinct abstract titles, one slot longer than the number of rows, as
  	 * in getKeywords.
  	 */
  	public String[] getTitle(String orig)
  	{
  		String MY_QUERY = "SELECT DISTINCT abstractTitle FROM abstracts WHERE abstractType LIKE LOWER(?) ORDER BY abstractTitle ASC";
   
  		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { "%" + orig + "%" });

  		String[]result=new String[mCursor.getCount()+1];
  		result[0]="Search By Title";
  		int i = 1;    		
  		
  		if (mCursor.moveToFirst())
  		{
  			do 
  			{
  				result[i] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
  				i++;
  			}
  			while(mCursor.moveToNext());
  		}

  		if (mCursor != null && !mCursor.isClosed()){
  			mCursor.close();
  		}
  		
  		return result;
        }

  	/**
  	 * The title must match exactly, while the type only needs to contain orig. Rows are ordered by
  	 * abstractID.
  	 */
  	public String[][] getTitle(String title, String orig)
  	{
  		int i = 0;
  		String MY_QUERY = "SELECT * FROM abstracts WHERE abstractTitle = ? AND abstractType LIKE LOWER(?)  ORDER BY abstractID ASC;";
	
  		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(title), "%" + orig + "%" });
  		String[][]result=new String[mCursor.getCount()][7];
  		if (mCursor.moveToFirst())
  		{
  			do
  			{
  				 result[i][0] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
  				 result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
  				 result[i][2] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
  				 result[i][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
  				 result[i][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
  				 result[i][5] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
  				 // Slot 6 reads abstractID as text, while slot 3 reads it as an integer. Both give
  				 // the same digits for an integer id.
  				 result[i][6] = mCursor.getString(mCursor.getColumnIndex("abstractID"));
  				 i++;
  			}
  			while(mCursor.moveToNext());
  		}

  		if (mCursor != null && !mCursor.isClosed()){
  			mCursor.close();
  		}
  		return result;    
  	}
  	
  	/**
  	 * Prompt-first list of distinct authors for types containing orig, one slot longer than the
  	 * row count.
  	 */
  	public String[] getAuthors(String orig)
  	{
  		String MY_QUERY = "SELECT DISTINCT abstractAuthor FROM abstracts WHERE abstractType LIKE LOWER(?) ORDER BY abstractAuthor ASC";
   
  		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { "%" + orig + "%" });

  		String[]result=new String[mCursor.getCount()+1];
  		result[0]="Search By Author";
  		int i = 1;    		

  		if (mCursor.moveToFirst())
  		{
  			do 
  			{
  				result[i] =  mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
  				i++;
  			}
  			while(mCursor.moveToNext());
  		}

  		if (mCursor != null && !mCursor.isClosed()){
  			mCursor.close();
  		}
  		
  		return result;
        }
  	
  	/**
  	 * The author must match exactly. This query binds the type pattern without LOWER, unlike
  	 * getTitle.
  	 */
  	public String[][] getAuthor(String author, String orig)
  	{
  		int i = 0;
  		String MY_QUERY = "SELECT * FROM abstracts WHERE abstractAuthor = ? AND abstractType LIKE ? ORDER BY abstractID ASC;";
	    
  		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(author), "%" + orig + "%" });
  		String[][]result=new String[mCursor.getCount()][7];
  		if (mCursor.moveToFirst())
  		{
  			do
  			{
  				 result[i][0] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
  				 result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
  				 result[i][2] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
  				 result[i][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
  				 result[i][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
  				 result[i][5] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
  				 result[i][6] = mCursor.getString(mCursor.getColumnIndex("abstractID"));
  				 i++;
  			}
  			while(mCursor.moveToNext());
  		}

  		if (mCursor != null && !mCursor.isClosed()){
  			mCursor.close();
  		}
  		return result;     
  	}
  	
  	/**
  	 * Returns the distinct pages a speaker is linked to through speakersToPages, or null when
  	 * there are none, so callers must check before indexing.
  	 */
  	public String[][] getSessionIDs(Integer userID)
  	{
  		String MY_QUERY = "SELECT DISTINCT b.pageID, b.pageTitle FROM speakersToPages a INNER JOIN pages b ON a.pageID = b.pageID WHERE userID = " + userID + " ;";
   	
  		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
  		String[][]result=null;
  		int i=0;
  		if (mCursor.moveToFirst())
  		{
  			result=new String[mCursor.getCount()][2];
  			do
  			{
  				result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
  				result[i][1] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
    	       
  				i++;
  			}
  			while(mCursor.moveToNext());
  		}

  		if (mCursor != null && !mCursor.isClosed())
  		{
  			mCursor.close();
  		}
  		
  		return result;    
  	}
  	
  	/**
  	 * Returns the distinct speakers of a page, or null when there are none. Slot 1 joins the name
  	 * as "Last, First", so Ann Lee becomes "Lee, Ann".
  	 */
  	public String[][] getSpeakerIDs(Integer pageID)
  	{
  		String MY_QUERY = "SELECT DISTINCT a.userID, b.lastName, b.firstName FROM speakersToPages a INNER JOIN users b ON a.userID = b.id WHERE pageID = " + pageID + " ;";
   	
  		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
  		String[][]result=null;
  		int i=0;
  		if (mCursor.moveToFirst())
  		{
  			result=new String[mCursor.getCount()][2];
  			do
  			{
  				result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));
    	        result[i][1] = mCursor.getString(mCursor.getColumnIndex("lastName")) + ", " + mCursor.getString(mCursor.getColumnIndex("firstName"));
    	       
    	        i++;
			}
			while(mCursor.moveToNext());
		}

  		if (mCursor != null && !mCursor.isClosed())
  		{
  			mCursor.close();
  		}
  		
  		return result;    
  	}
    
  	/**
  	 * Looks up a single abstract id and keeps it only if its title or author contains
  	 * searchString. An empty search keeps it whenever either field is non-null.
  	 */
  	public String[][] getAbstractID(Integer abstractID, String searchString)
  	{
  		String MY_QUERY = "SELECT * FROM abstracts WHERE abstractID = " + abstractID + " AND (abstractTitle LIKE ? OR abstractAuthor LIKE ?);";
  		String pattern = "%" + searchString + "%";

  		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { pattern, pattern });
  		// Usually zero or one row. Slots 1 and 4 both carry abstractAuthor.
  		String[][]result=new String[mCursor.getCount()][5];
  		int i=0;
  		if (mCursor.moveToFirst())
  		{
  			do
  			{
  				result[i][0] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
  				result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
  				result[i][2] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
  				result[i][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
  				result[i][4] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
  				i++;
  			}
  			while(mCursor.moveToNext());
  		}

  		if (mCursor != null && !mCursor.isClosed())
  		{
  			mCursor.close();
  		}
  		return result;    
  	}
  	
    /**
     * Moves every menu item that points at page origID to destID, writing straight to the file
     * opened by openDataBase. Nothing is returned, and execSQL throws SQLException if the
     * statement fails.
     */
    public void updateMenuItemsPageID(Integer origID, Integer destID) 
    {
    	String MY_QUERY = "UPDATE menuItems SET pageID = " + destID  + " WHERE pageID = " + origID + ";";
    	myDataBase.execSQL(MY_QUERY);
    }  
    

	/**
	 * The title of one page; "" when there is no such page.
	 */
	public String getPageTitle(Integer pageID)
	{
		// Binds the id as text and selects one column, which is why the value is read by index 0.
		// A null pageID throws a NullPointerException on toString.
		Cursor mCursor = myDataBase.rawQuery("SELECT pageTitle FROM pages WHERE pageID = ?;", new String[] { pageID.toString() });
		String result = "";
		if (mCursor.moveToFirst())
		{
			result = mCursor.getString(0);
		}
		// Closed without a null check, since rawQuery returned a cursor to reach this point.
		mCursor.close();
		return result;
	}

	/**
	 * getChildList's rows, in its order, in the slots of a list row: [0] pageID, [1] title,
	 * [2] menuItemID, [3] type, [4] subtitle or start time, [5] "0", [6] image "off", [7] finish
	 * time, [8] document link or "off".
	 */
	public String[][] getSpeakerListing(Integer parentID)
	{
		// Takes its rows, and their order, from getChildList, so this overload runs no SQL of its
		// own.
		String[][] child = getChildList(parentID);
		// The same length as getChildList's output, so no parent returns a zero-length array.
		String[][] result = new String[child.length][9];
		for (int i = 0; i < child.length; i++)
		{
			// Slots 0 and 1 swap pageID and title relative to getChildList, and slot 8 carries
			// getChildList's slot 8, which holds itemSubTitle.
			result[i][0] = child[i][1];
			result[i][1] = child[i][0];
			result[i][2] = child[i][2];
			result[i][3] = child[i][3];
			result[i][4] = child[i][5];
			result[i][5] = child[i][7];
			result[i][6] = child[i][4];
			result[i][7] = child[i][6];
			result[i][8] = child[i][8];
		}
		return result;
	}
}
