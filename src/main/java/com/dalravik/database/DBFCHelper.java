package com.dalravik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DBFCHelper {
	
	// static definitions
	// a stored version that differs from this one resets the DB
	private static int DATABASE_VERSION = 1;
	private static String DATABASE_NAME = "flash_cards";
	private static String TAG = "DBFCHelper";
	
	// table "subject_table" schema
	private static final String TABLE_SUBJECTS = "subject_table";
	private static final String SUBJECT_ID = "subject_id";  // this will match or pull the _id value
	private static final String SUBJECT = "subject";
	// table "dbversion" schema
	private static final String TABLE_DBVERSION = "dbversion";
	// table "QA_table" schema
	private static final String TABLE_QA = "QA_table";	
	private static final String ID = "_id";
	private static final String QUESTION = "question";
	private static final String ANSWER = "answer";
	private static final String HOW_OFTEN = "how_often";
	
	// SQL statements used to create each DB table
	private static final String CREATE_DBVERSION =
			"create table "+TABLE_DBVERSION+" (version integer not null);";
	/**
	 * Only _id has a declared type, so the other columns keep values as they are put. subject_id
	 * and how_often are stored as text like "2" and matched against text arguments.
	 */
	private static final String CREATE_QA_TABLE =
			 "create table "+TABLE_QA+" ("+ID+" integer primary key autoincrement, "+SUBJECT_ID+", "+QUESTION+", "+ANSWER+", "+HOW_OFTEN+");"; 
	
	private static final String CREATE_SUBJECTS_TABLE = 
			"create table "+TABLE_SUBJECTS+" ("+ID+" integer primary key autoincrement, "+SUBJECT+" );";
	
	// drop tables when the DB needs to be blown
	private static final String DROP_DBVersion_DB = "drop table " + TABLE_DBVERSION + ";";
	private static final String DROP_QA_TABLE = "drop table " + TABLE_QA + ";";
	private static final String DROP_TABLE_SUBJECTS = "drop table " + TABLE_SUBJECTS + ";";

	// 
	// helpers
	// 
	private SQLiteDatabase db; // WRITABLE db
	private Context context;

	// constructor
	public DBFCHelper(Context ctx, int DBVERSION, String dbName) {
		// These fields are static, so each new helper changes the name and version used by every
		// instance.
		DATABASE_VERSION = DBVERSION;
		DATABASE_NAME = dbName;
		context = ctx;
		try {
			// open the database - if it doesn't exist,
			// create it
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
					
			// get the "dbversion" table to make sure
			// that the db schema matches the version
			// specified
			String[] result_columns = new String[] { "name" };
			String where = "type='table' and name='" + TABLE_DBVERSION + "'";
			Cursor c = db.query("sqlite_master", result_columns, where, null, null, null, null);
			
			// The dbversion table's presence marks a built schema. Without it, the tables are
			// created and the default subject "None" is added.
			if (c.getCount()<1) {
				createDatabase(db);
				// addSubject opens its own handle into db, so this one is closed first.
				db.close();
				addSubject("None");
			} else {
				// it exists! is it the correct version?
				int existingVersion = 0;
				Cursor vc = db.query(true, TABLE_DBVERSION, new String[] { "version" }, null, null, null, null, null, null);
				if (vc.getCount() > 0) {
					vc.moveToFirst(); // should only be one row..
					existingVersion = vc.getInt(0);
				}
				vc.close();
				
				// A dbversion table with no row reads as version 0 and is rebuilt the same way as
				// a mismatch.
				if (existingVersion == 0) {
					db.close();
					deleteDatabase();
					// deleteDatabase closes db in its finally blocks, so the handle must be
					// reopened before createDatabase can use it.
					if (!db.isOpen()) {
						db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
					}
					createDatabase(db);
					db.close();
					addSubject("None");
					Log.e(TAG,"database version mismatch");
				} else {
					// found the version - does it match
					// what this version expects?
					if (existingVersion!=DATABASE_VERSION) {
						db.close();
						deleteDatabase();
						if (!db.isOpen()) {
							db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
						}
						createDatabase(db);
						db.close();
						addSubject("None");
						Log.e(TAG,"database version mismatch");					
					}
				}				
			}
			c.close();
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		}
		finally
		{
			// The handle is closed whenever the constructor ends. Every method reopens it with
			// openOrCreateDatabase and closes it again before returning.
			db.close();
		}
		
	}

	
	private void createDatabase(SQLiteDatabase db) {
		// need to create the tables
		try {
			// create the DBVERSION table
			db.execSQL(CREATE_DBVERSION);
	
			// set the version number...
			// yes, this only happens once
			ContentValues newV = new ContentValues();
			// The version row goes in before the other tables are created. If a later create
			// fails, the stored version still matches and the next start does not rebuild.
			newV.put("version", DATABASE_VERSION);
			db.insert(TABLE_DBVERSION, null, newV);
					
			// create the SUBJECT Table that's associated
			// with the flash cards
			db.execSQL(CREATE_SUBJECTS_TABLE);
			
			// create the QA_table
			db.execSQL(CREATE_QA_TABLE);
			// we're done creating the database
		}
		catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());

		}

	}

	public void deleteDatabase() {

		// Each drop has its own try, so a missing table only logs and the remaining drops still
		// run.
		try {
			
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			db.execSQL(DROP_QA_TABLE);
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		}
		finally
		{
			db.close();
		}

		try {
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			db.execSQL(DROP_DBVersion_DB);
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		}
		finally
		{
			db.close();
		}


		try {
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			db.execSQL(DROP_TABLE_SUBJECTS);
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		}
		finally
		{
			db.close();
		}

	}


	/**
	 *  updateQA only updates the Question, Answer and how_often. <br>
	 *  It does NOT update the subject.
	 * @param id
	 * @param question
	 * @param answer
	 * @param howOft
	 */
	public void updateQA(String id, String question, String answer,String howOft) {
		ContentValues args = new ContentValues();
		args.put(QUESTION, question);
		args.put(ANSWER, answer);
		args.put(HOW_OFTEN, howOft);

		try { 
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			db.update(TABLE_QA, args, ID + " = ?", new String[] { id });
		}
		catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());  
		}
		finally
		{
			db.close();
		}

	}

	public void close() {
		try
		{
			db.close();
		}
		catch (SQLException e) {
			Log.d(TAG, "close exception: " + e.getLocalizedMessage());
		}
	}
	
	
	// 
	// Subject management
	// 
	public void addSubject(String subject) {

		// Create a new row of values to insert.
		ContentValues initialValues = new ContentValues();
		// Assign values for each column.
		initialValues.put(SUBJECT, subject);

		try {
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

			// check that we don't already have a subject like this in our table
			String[] result_columns = new String[] { ID };
			String where = SUBJECT + "= ?";
			// Exact, case-sensitive match, as the lookups by name use. With "Mathematics" stored,
			// "Math" and "math" are still added; only the same name is blocked.
			Cursor c = db.query(TABLE_SUBJECTS, result_columns, where, new String[] { subject }, null, null, null);
			if (c.getCount() == 0) {
				// it doesn't exist already
				db.insert(TABLE_SUBJECTS, null, initialValues);
			} 
			c.close();
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage()); 
		}
		finally
		{
			db.close();
		}

	}

	public String fetchSubjectIdbySubjectName(String subj) {
		String id = "";
		try {
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

			// Exact, case-sensitive match. The first matching row wins, and "" is returned when
			// none matches or the query fails.
			Cursor c = db.query(true, TABLE_SUBJECTS, new String[] { ID }, SUBJECT + "= ?", new String[] { subj }, null, null, null, null);

			if (c.getCount() > 0) {
				c.moveToFirst();
				id = c.getString(0);
			}
			c.close();
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		}
		finally
		{
			db.close();
		}

		return id;
	}
	
	
	public String addFlashCard(String subject, String question, String answer,String howOft) {
		String id = "";
		// 
		// we have a subject and a question - but we don't 
		// know if the subject has been added yet and we're
		// storing the question/answers by subject_id
		// look for an existing subject in the subject table
		// that matches the string subject
		boolean ok = true;
		
		try {
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

			Cursor c = db.query(true, TABLE_SUBJECTS, new String[] { ID }, SUBJECT + "= ?", new String[] { subject }, null, null, null, null);

			if (c.getCount() > 0) {
				c.moveToFirst();
				id = c.getString(0);				
			}
			c.close();
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
			ok = false;
		}
		finally
		{
			db.close();
		}
		
		// If the subject was not found, id is still "" and the card is stored with an empty
		// subject_id; the subject is not created here. Returns the new _id, or "" if the lookup or
		// insert failed.
		if (ok) { // if not ok, then we're bailing out
			QuestionAnswer qa = new QuestionAnswer("",id,question,answer,howOft);
			id = addQuestionAnswer(qa);
		}
				
		return id;
	}
	
	/**
	 * Increments the how_often value of a question and answer.
	 * @param id
	 * @return the new value, or null if the lookup failed
	 */
	public Integer incramentHowOften(String id) {
		Integer howOft = null;
		String h = "";
		boolean ok = true;
		
		// look up the current how_often value of this question
		
		try {
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

			Cursor c = db.query(true, TABLE_QA, new String[] { HOW_OFTEN }, ID + "= ?", new String[] { id }, null, null, null, null);

			if (c.getCount() > 0) {
				c.moveToFirst();
				h = c.getString(0);				
			} 
			c.close();
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
			ok = false;
		}
		finally
		{
			db.close();
		}
		
		if (ok) {
			// if we got ok  (true) then we can increment the value
			howOft = new Integer(h);
			howOft += 1; 
			// takes an int and converts it into an String
			this.updateHowOften(id, howOft.toString());			
			// assign the return value:  howOft - only set if ok == true
		}
		return howOft;
	}
	
	public void updateHowOften(String id, String newHowOften) {
		
		ContentValues args = new ContentValues();
		args.put(HOW_OFTEN, newHowOften);

		try { 
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			db.update(TABLE_QA, args, ID + " = ?", new String[] { id });
		}
		catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());  
		}
		finally
		{
			db.close();
		}
	}
	
	/**
	 * for each and every entry that has the QuestionAnswer linked
	 * to the subject, set the how_often (how many views) to 1 
	 * @param subject
	 */
	public void resetHowOften(String subject) {
		
		String subjectId = this.fetchSubjectIdbySubjectName(subject);

		ContentValues args = new ContentValues();
		args.put(HOW_OFTEN, "1");

		try { 
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			// An unknown subject gives an empty id, which resets only cards stored with an empty
			// subject_id.
			db.update(TABLE_QA, args, SUBJECT_ID + " = ?", new String[] { subjectId });
		}
		catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());  
		}
		finally
		{
			db.close();
		}
	}
	
	public Integer decramentHowOften(String id) {
		
		// look up the current how_often value of this question
		Integer howOft = null;
		
		boolean ok = true;
		String h = "";
		try {
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

			Cursor c = db.query(true, TABLE_QA, new String[] { HOW_OFTEN }, ID + "= ?", new String[] { id }, null, null, null, null);

			if (c.getCount() > 0) {    
            	c.moveToFirst();
				h = c.getString(0);
			}
			c.close();
			
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
			ok = false;
		} 
		finally
		{
			db.close();
		}
		
		if (ok) {
			// Same precondition as incramentHowOften. A value of 1 is returned unchanged and
			// nothing is written; "3" becomes 2.
			howOft = new Integer(h);
			// never go below 1
			if (howOft>1) {    
				howOft -= 1;
				this.updateHowOften(id, howOft.toString());				
			}
		}
		
		return howOft;
		
	}
	
	
	// 
	// QuestionAnswer management
	// 
	public String addQuestionAnswer(QuestionAnswer qa) {
		String returnValue = "";

		// by the time we get to this point - we know the subject exists
		// Create a new row of values to insert.
		ContentValues initialValues = new ContentValues();
		// Assign values for each column.
		initialValues.put(SUBJECT_ID, qa.getSubject_id());
		initialValues.put(QUESTION, qa.getQuestion());
		initialValues.put(ANSWER, qa.getAnswer());
		initialValues.put(HOW_OFTEN, qa.getHowOften());
		
		String subjectID = qa.getSubject_id();

		boolean ok = true;
		try {
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			db.insert(TABLE_QA, null, initialValues);               
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
			ok = false;
		}
		finally
		{
			db.close();
		}
		
		if (ok) {
			// the newest row of this subject holds the _id just added
			Cursor c;
			try {
				db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
				// The new row's _id comes from the highest _id among rows with this subject_id.
				// With autoincrement that is the row just inserted: rows 4 and 9 for the subject
				// give "9".
				c = db.query(true, TABLE_QA, new String[] { ID, SUBJECT_ID, QUESTION, ANSWER, HOW_OFTEN }, SUBJECT_ID + "= ?", new String[] { subjectID }, null, null, ID + " DESC", null);
				int numRows = c.getCount();
				if (numRows > 0) {
					c.moveToFirst(); // the last one it is
	                returnValue = c.getString(0);
				}
				c.close();
			} catch (SQLException e) {
				Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
			} 
			finally
			{
				db.close();
			}
		}
		
		return returnValue;
	}
	
	public void deleteQA(String _id) {
		try { 
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			db.delete(TABLE_QA, ID + " = ?", new String[] { _id });
		}
		catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());  
		}
		finally
		{
			db.close();
		}

	}

	/**
	 * Delete all Question and Answers that belong to
	 * the specified subject ID.
	 * 
	 * @param subjectId
	 * @return true if an error occurred
	 */
	public boolean deleteAllQABySubject(String subjectId) {
		// The result is true on failure and false on success.
		boolean error = false;
		try { 
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			db.delete(TABLE_QA, SUBJECT_ID + " = ?", new String[] { subjectId });
		}
		catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
			error = true;
		}
		finally
		{
			db.close();
		}
		
		return error;
	}
	
	
	/**
	 * Delete a subject along with all Question and Answers
	 * that belong to it.
	 * 
	 * @param subjectID
	 */
	public void deleteSubject(String subjectID) {
		// Cards go first, and the subject row is removed even when their deletion reported an
		// error.
		boolean error = this.deleteAllQABySubject(subjectID);
		if (error) {
			Log.d(TAG, "Error after calling deleteAllQABySubject");
		}
		try
		{
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			db.delete(TABLE_SUBJECTS, ID + " = ?", new String[] { subjectID });
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		}
		finally
		{
			db.close();
		}
	}

	public ArrayList<String> fetchAllSubjects() {
		ArrayList<String> ret = new ArrayList<String>();
		try {
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			Cursor c = db.query(TABLE_SUBJECTS, new String[] {SUBJECT}, null, null, null, null, null);
			int numRows = c.getCount();
			// On an empty table moveToFirst fails, but the loop then runs zero times.
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				String subject = c.getString(0);
				ret.add(subject);
				c.moveToNext();
			}
			c.close();
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		}
		finally
		{
			db.close();
		}

		return ret;
	}
	
	/**
	 * Get all rows that are linked to a specific subject
	 * 
	 * @param subject
	 * @return
	 */
	public ArrayList<QuestionAnswer> fetchAllRowsBySubject(String subject) {
		
		// set the default subject ID
		String subject_id = "";
		try {
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			// Exact match on the name, as in addSubject.
			Cursor c = db.query(true, TABLE_SUBJECTS, new String[] {ID, SUBJECT}, SUBJECT + "= ?", new String[] { subject }, null, null, null, null);
			int numRows = c.getCount();
			
			if (numRows > 0) {
				c.moveToFirst(); // the first one it is
				subject_id = c.getString(0); // gets the _id value
			}
			c.close();
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		}
		finally
		{
			db.close();
		}
		
		// an unknown subject has no cards; an empty subject ID would return every row
		if (subject_id.equals("")) {
			return new ArrayList<QuestionAnswer>();
		}
		return this.fetchAllRowsBySubjectID(subject_id);
	}

	public ArrayList<QuestionAnswer> fetchAllRowsBySubjectID(String subjectID) {
		ArrayList<QuestionAnswer> ret = new ArrayList<QuestionAnswer>();
		try {

			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			Cursor c;
			if (subjectID == null || subjectID.equalsIgnoreCase("")) {
				c = db.query(true, TABLE_QA, new String[] { ID, SUBJECT_ID, QUESTION, ANSWER, HOW_OFTEN }, null, null, null, null, null, null);

			} else {
				c = db.query(true, TABLE_QA, new String[] { ID, SUBJECT_ID, QUESTION, ANSWER, HOW_OFTEN }, SUBJECT_ID + "= ?", new String[] { subjectID }, null, null, null, null);
			}
			
			int numRows = c.getCount();
			if (numRows > 0) {
				c.moveToFirst();
				for (int i = 0; i < numRows; ++i) {
					QuestionAnswer qa = this.getEntryFromCursor(c);
					ret.add(qa);
					c.moveToNext();
				}
			}
			c.close();
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		}
		finally
		{
			db.close();
		}
		return ret;
	}

	private QuestionAnswer getEntryFromCursor(Cursor c, int startingIndex) { // columns are read relative to startingIndex
		String id = "0";
		String subject = c.getString(startingIndex + 1);
		String quest = c.getString(startingIndex + 2);
		String ans = c.getString(startingIndex + 3);
		QuestionAnswer qa = new QuestionAnswer(id, subject, quest, ans);
		return qa;

	}

	private QuestionAnswer getEntryFromCursor(Cursor c) {
		// Reads by position, so the cursor's projection must list _id, subject_id, question,
		// answer, how_often in that order.
		String id = c.getString(0);
		String subject = c.getString(1);
		String quest = c.getString(2);
		String ans = c.getString(3);
		String howOft = c.getString(4);
		
		QuestionAnswer qa = new QuestionAnswer(id, subject, quest, ans,howOft);
		return qa;

	}

	public int getCount() {
		int count = 0;
		try {
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			// _id is unique, so distinct does not reduce the count; it equals the number of cards.
			Cursor c = db.query(true, TABLE_QA, new String[] { ID }, null, null, null, null, null, null);
			count = c.getCount();
			c.close();
		} catch (SQLException e) {
			Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		}
		finally
		{
			db.close();
		}
		
		return count;
	}

	
}
