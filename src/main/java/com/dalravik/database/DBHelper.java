package com.dalravik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class DBHelper {
    
    //database version
    private static int DATABASE_VERSION = 1;
    
    private static String DATABASE_NAME = "heavenly_angelic_inspirations";
   
    private static String TAG = "DBHelper";
    
    //table to store the database version, for when we have to clear and update the database
    private static final String TABLE_DBVERSION = "dbversion";
    
    //table to store the next alarm
    private static final String TABLE_ALARM = "alarm_table";
    
    //table to store the usage
    private static final String TABLE_USEAGE = "useage_table";
    
    //table to store the messages
    private static final String TABLE_MESSAGES = "messages_table";
    
    private static final String ID = "_id";
    private static final String NEXT_ALARM = "next_alarm";
    private static final String COUNT = "count";
    
    private static final String MESSAGES_TEXT = "messages_text";
    private static final String MESSAGES_SHOWN = "has_message_shown";
    
    //date for when the message will be visible
    private static final String MESSAGES_DATE_AVAILABLE = "date_available";
   
    //queries
    //SQL database creation statement - this is used for the database when the app is first downloaded
    private static final String CREATE_MESSAGES_TABLE =
        "create table "+ TABLE_MESSAGES +" (" + 
        "id integer primary key autoincrement, " + 
        MESSAGES_TEXT + ", " +
        MESSAGES_SHOWN + "," +
        MESSAGES_DATE_AVAILABLE +
        ");";
      
    //SQL database creation statement - this is used for the database when the app is first downloaded
    private static final String CREATE_ALARM =
        "create table "+ TABLE_ALARM +" (" + 
        NEXT_ALARM + 
        " );";
    
    //SQL database creation statement - this is used for the database when the app is first downloaded
    private static final String CREATE_DBVERSION =
        "create table "+ TABLE_DBVERSION +" (" + 
        "version integer not null);";
    
    //SQL database creation statement - this is used for the database when the app is first downloaded
    private static final String CREATE_USEAGE_TABLE =
        "create table "+ TABLE_USEAGE +" (" + 
        COUNT + 
        " );";
    
    //DELETE DB table statments
    private static final String DROP_MESSAGES_DB = "drop table "+ TABLE_MESSAGES + ";";
    private static final String DROP_ALARM_DB = "drop table "+ TABLE_ALARM + ";";
    private static final String DROP_DBVersion_DB = "drop table "+ TABLE_DBVERSION + ";";
    private static final String DROP_USEAGE_TABLE =  "drop table "+ TABLE_USEAGE +";";
    
	private SQLiteDatabase db;
	private Context context;
	 
	private String currentDate;
	private DateFormat df;
	private String blankMessage;
	
	
	//constructor
    public DBHelper(Context ctx, String blankMess, int DBversion, String DB_Name) {
	
		// These fields are static, so every instance uses the name and version passed to the most
		// recent constructor.
		DATABASE_VERSION =  DBversion;
		DATABASE_NAME = DB_Name;
		
		// Today's date is fixed once here as a LONG US string. A long-lived helper keeps comparing
		// against that day.
		currentDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(new Date());
		df = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
		
		blankMessage = blankMess;
		context = ctx;	
		
    		// Open the database.  Create and/or update if needed
        try {
        		
        		//check to see if database exisit    		
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		
			// If the dbversion table is absent, the file is treated as new and all tables are
			// created.
			Cursor c = db.query("sqlite_master", new String[] {"name"}, "type='table' and name='"+ TABLE_DBVERSION + "'", null, null, null, null);
			if (c.getCount() < 1) {// There is no DBVersion Table
				createDatabase(db);
			} else {
				// A version of 0 means the dbversion table exists but holds no row.
				int version = 0;
				Cursor vc = db.query(true, TABLE_DBVERSION,new String[] {"version"},null,null,null,null,null,null);
				if(vc.getCount() > 0) {
					vc.moveToFirst();
					version = vc.getInt(0);
				}
				vc.close();
				if(version == 0) { // should not happen
					//delete datbase
					db.close();
					deleteDatabase();
					//reopen the database
					if(!db.isOpen()) {
						db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
					}
					//create the tables
					createDatabase(db);
					Log.e(TAG,"database version mismatch");
				} else if(version == DATABASE_VERSION) {
					//do noting
				} else { // version != DATABASE_VERSION
					// Only a target version of 2 migrates in place. The version row is updated and
					// the usage table is dropped and recreated with count "0", while messages and
					// alarm rows are kept. Any other mismatch drops and recreates every table.
					if(DATABASE_VERSION == 2) {
						//bump the version and recreate the usage table
						try {
							//reopen the database
							if(!db.isOpen()) {
								db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
							}
							ContentValues args = new ContentValues();
							args.put("version",DATABASE_VERSION);
							db.update(TABLE_DBVERSION, args,null,null);
							db.execSQL(DROP_USEAGE_TABLE);
						} catch (SQLException e) {
							Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
						} finally {
							// Closing here is what lets the reopen check below run.
							db.close();
						}
						try {
							//reopen the database
							if(!db.isOpen()) {
								db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
							}
							db.execSQL(CREATE_USEAGE_TABLE);
							ContentValues args = new ContentValues();
							args.put(COUNT,"0");
							db.insert(TABLE_USEAGE, null, args);
						} catch (SQLException e) {
							Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
						} finally {
							db.close();
						}
					} else {
						//delete datbase
						db.close();
						deleteDatabase();
						//reopen the database
						if(!db.isOpen()) {
							db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
						}
						//create the tables
						createDatabase(db);
						Log.e(TAG,"database version mismatch");
					}
				}
			}
			c.close();
		} catch (SQLException e) {
		    Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		    return;
		} finally {
		    // This runs on every path, including the return in the catch. Later methods reopen the
		    // database by name.
		    db.close();
		}
    }
    
	/**
	 * The single alarm row and single usage row seeded here matter. updateNextAlarm and
	 * updateCount update with no where clause, and the readers take the first row. An SQLException
	 * stops the remaining steps and is only logged.
	 */
	private void createDatabase(SQLiteDatabase db2) {
	    
		try {
		    db2.execSQL(CREATE_DBVERSION);
		    ContentValues args = new ContentValues();
		    args.put("version",DATABASE_VERSION);
		    db2.insert(TABLE_DBVERSION,null, args);
		    
		    //create the messages table
		    db2.execSQL(CREATE_MESSAGES_TABLE);
		    
		    //create the alarm table
		    db2.execSQL(CREATE_ALARM);
		    
		    ContentValues args1 = new ContentValues();
		    args1.put(NEXT_ALARM, "");
		    db2.insert(TABLE_ALARM, null, args1);
		    
		    db2.execSQL(CREATE_USEAGE_TABLE);
		    
		    ContentValues args2 = new ContentValues();
		    args2.put(COUNT,"0");
		    db2.insert(TABLE_USEAGE, null, args2);
		    
		} catch (SQLException e) {
		    Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage() );
		}
	}
	
	/**
	 * Each drop has its own try, so a missing table does not stop the remaining drops.
	 */
	public void deleteDatabase() {
		try {
		    //delete messages table
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		    db.execSQL(DROP_MESSAGES_DB);
		} catch (SQLException e) {
		    Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		} finally {
		    db.close();
		}
		
		try {
		    //delete version table
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		    db.execSQL(DROP_DBVersion_DB);
		} catch (SQLException e) {
		    Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		} finally {
		    db.close();
		}
		
		try {
		    //delete alarm table
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		    db.execSQL(DROP_ALARM_DB);
		} catch (SQLException e) {
		    Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
		} finally {
		    db.close();			
		}
		
		 try {
			    // delete useage table
			    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			    db.execSQL(DROP_USEAGE_TABLE);
			} catch (SQLException e) {
			    Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
			} finally {
			    db.close();			
			}
		
	}
	
	public void updateNextAlarm(String newValue) {
		ContentValues args = new ContentValues();
	    args.put(NEXT_ALARM, newValue);
	
	    try {   	
			//open db connection
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	    	// Updates every alarm row. With the one seeded row, that is a single row.
	    	db.update(TABLE_ALARM, args, null, null);
	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	    } finally {
	        db.close();
	    }
	}
	
	public String retrieveNextAlarm() {
		String returnValue = null;
		//open db connection
	    try {
			db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			Cursor cur = db.query(TABLE_ALARM, null,null, null, null, null, null);
			cur.moveToFirst();
			returnValue = cur.getString(0);	
			cur.close();
	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	    } finally {
	        db.close();
	    }	
	    return returnValue;	
	}
	
	public void close() {
	   	//close db connection
	    try {
	        db.close();
	    } catch (SQLException e) {
	       	Log.d(TAG, "close exception: " + e.getLocalizedMessage());
	    }
	}
	
    //----Entries Table related----
    //inserts a MessagesEntry
    public void addMessagesEntry(MessagesEntry newEntry) {
	    // A null date is stored as "", because the queries treat "" as not yet scheduled.
	    ContentValues initialValues = new ContentValues();
	    
	    initialValues.put(MESSAGES_TEXT, newEntry.getMessageText());
	   
	    initialValues.put(MESSAGES_SHOWN, newEntry.getShown());
	    
	    if(newEntry.getDateAvailable() == null) {
		    initialValues.put(MESSAGES_DATE_AVAILABLE,"");
	    } else {
		    initialValues.put(MESSAGES_DATE_AVAILABLE,newEntry.getDateAvailable());
	    }

	    try {		    
		    //open db connection
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		    
		    //check if message is already there
		    Cursor cThis = db.query(TABLE_MESSAGES, new String[] {MESSAGES_TEXT},MESSAGES_TEXT + " like ?", new String[] {"%" + newEntry.getMessageText() + "%"},null,null,null);
		    // The LIKE test with % on both sides skips the insert when any stored text contains
		    // the new text. SQLite LIKE ignores ASCII case, so a differently cased copy is skipped
		    // too.
		    if(cThis.getCount() == 0) {
		    		db.insert(TABLE_MESSAGES, null, initialValues);	
		    }
		    cThis.close();
	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	    } finally {
	        db.close();
	    }
	}
    
    //--deletes an entry
    public void deleteMessage(long rowI) {
	    try {
		    //open db connection
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	        db.delete(TABLE_MESSAGES, "id=" + rowI, null);	
	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	    } finally {
	        db.close();
	    }
	}
    
    //retrieves all the entries
    public List<MessagesEntry> fetchAllRows() {
	    ArrayList<MessagesEntry> ret = new ArrayList<MessagesEntry>();
	   
	    try {
	        //open db connection
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	        Cursor c = 
	            db.query(
	                TABLE_MESSAGES, new String[] { "id", MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},
	                null, null, null, null, null);
	        int numRows = c.getCount();
	        c.moveToFirst();
	        for (int i = 0; i < numRows; ++i) {
	            MessagesEntry me = getEntryFromCursor(c);
	            ret.add(me);
	            c.moveToNext();
	        }
	        
	        c.close();
	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	    } finally {
	        db.close();
	    }
	    return ret;
    }
    
    //gets a MessagesEntry from a particular cursor
    private MessagesEntry getEntryFromCursor(Cursor cur) {
    		// The columns must come in the order id, text, shown, date, as every query here
    		// selects them.
    		int i = cur.getInt(0);
    		String text = cur.getString(1);
    		String show = cur.getString(2);	    		
    		String date = cur.getString(3);	    		
		MessagesEntry me = new MessagesEntry(i, text, show, date);
		return me;
	}
    
    //set the next message which ever date it is
    public void setNextMessageAsValid() {
	
    		// Does nothing if a message is already dated tomorrow. Otherwise it dates the first
    		// unscheduled unshown message, or recycles one through addInMessages when none are
    		// left.
    		if(!checkNextMessageAsValid()) {
    	    
		    try {		    
		    		//open db connection
				db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
				//will set the next value of id as valid
				Cursor c = db.query(TABLE_MESSAGES,new String[]{"id",MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},MESSAGES_SHOWN + " <> 'true' AND " + MESSAGES_DATE_AVAILABLE + " = '' ",null,null,null,null);	//get the first one for future maintiance free
				if(c.getCount() > 0) {
			    		c.moveToFirst();
			    		MessagesEntry me = getEntryFromCursor(c);
		    			// Closed before updateMessageDate, which reopens and reassigns db.
		    			c.close();
		    			db.close();
		    			updateMessageDate(me.getId());
 		    } else {
 		    	    c.close();
 		    	    db.close();
			    addInMessages();
			}
		 } catch(Exception e) {
			Log.d("Error in setNextMessageAsValid", e.getMessage());
		} finally {
		    	db.close();
		}
    		}
    }
    
    /**
     * Picks a random row index from 10 to count-11 inclusive. With 50 rows, nextInt(30) gives 0 to
     * 29, and adding 10 gives 10 to 39. With 20 rows or fewer, nextInt gets a bound of zero or
     * less and throws IllegalArgumentException, which the catch below only logs.
     */
    private void addInMessages() {
	    
	    try {
	        db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	        Cursor c = 
	            db.query(
	                TABLE_MESSAGES, new String[] { "id", MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},
	                null, null, null, null, null);
	        if(c.getCount() > 0) {

		    			//pick a random message, skipping the first and last ones
		    			int temp = c.getCount();
		    			temp = temp - 20;
		    		    Random random = new Random();
		    		    int position = random.nextInt(temp);//the cursor position of the message to recycle
		    		    position = position + 10;
		    		    
		    		    c.moveToFirst();
		    		    c.moveToPosition(position);
		    		    MessagesEntry me = getEntryFromCursor(c);
		    		    
				    ContentValues args = new ContentValues();
				    // Setting shown back to "false" makes a recycled message eligible again once
				    // updateMessageDate gives it tomorrow's date.
				    args.put(MESSAGES_SHOWN, "false");
				   
				    db.update(TABLE_MESSAGES, args,"id="+me.getId(), null);
				    // Closed before updateMessageDate because that method reopens the database
				    // into the same db field and closes it again.
				    c.close();
				    db.close();
				    updateMessageDate(me.getId());
	        } else {
		    	    c.close();
		    	    db.close();
	        }
	  } catch(Exception e) {
		    Log.d("Error in setNextMessageAsValid", e.getMessage());
	  } finally {
	        db.close();
	  }
	    
    }
    
    //check to see that the next message is valid
    private boolean checkNextMessageAsValid() {
	    // The match is an exact string comparison on the LONG US date format. updateMessageDate
	    // must write tomorrow in the same format for this to find it.
	    boolean returnValue = false;
	    
	    Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE,1);
	    String tomorrowDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(cal.getTime());
	    
	    try {		    
	    		//open db connection
	    		db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	    		
			Cursor c = db.query(TABLE_MESSAGES,new String[]{"id",MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},MESSAGES_SHOWN + " <> 'true' AND " + MESSAGES_DATE_AVAILABLE + " = '" +tomorrowDate+"'",null,null,null,null);
			//first check if the next valid message is available for viewing
		    	boolean value = c.moveToFirst();
			if(value) {//a message is already set for tomorrow
				returnValue=true;
			}
			c.close();
 		    db.close();
		 } catch(Exception e) {
			Log.d("Error in setNextMessageAsValid", e.getMessage());
		} finally {
		    	db.close();
		}
	    return returnValue;
    }
    
    //retrieves all the valid messages
    public ArrayList<MessagesEntry> fetchAllValidMessages() {
    		
    		// The result lists unshown messages due today or earlier, then the blank card, then
    		// every shown message.
    		ArrayList<MessagesEntry> returnList = new ArrayList<MessagesEntry>();
	    boolean reorder = false;
	    
	    try {
	        //open db connection
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		    Cursor c;
	        c = db.query(TABLE_MESSAGES, new String[] { "id", MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},
	                MESSAGES_SHOWN + " <> 'true' AND " + MESSAGES_DATE_AVAILABLE + " <> '' ", null, null, null, null);
	        
	        boolean value = c.moveToFirst();
	        while (value) {
	            MessagesEntry me = getEntryFromCursor(c);
	            //decide if the card should be added or not
	            
	            String date = me.getDateAvailable();
	            // The date is compared against the day captured in the constructor, not the
	            // current clock. A date that does not parse ends the scan, and the entries
	            // gathered so far are returned.
	            Date currDate = df.parse(currentDate);
	            Date myDate = df.parse(date);
	            if (currDate.compareTo(myDate) >= 0) {
	            		returnList.add(me);
	            }
	            value = c.moveToNext();
	        } 
	        
	        //if there are no cards available the blank card goes first
	        if(returnList.size() == 0) {
	        		reorder = true;
	        }
	        c.close();
	        
		    MessagesEntry temp = new MessagesEntry(blankMessage, "true");
	        returnList.add(temp); 
	        
	        //get all views that have been shown
	        c = db.query(TABLE_MESSAGES, new String[] { "id", MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},
	                MESSAGES_SHOWN + " = 'true' ", null, null, null, null);
	        
	        value = c.moveToFirst();
	        while (value) {
	            MessagesEntry me = getEntryFromCursor(c);
	            returnList.add(me);
	            value = c.moveToNext();
	        } 
		    
	        c.close();
	        
	        // Moves the blank card to the front.
	        if(reorder) {
	    		    MessagesEntry moveItem = returnList.remove(returnList.indexOf(temp));
	    		    returnList.add(0, moveItem);
	        }
	        
	    } catch(Exception e) {
	    	   Log.d("parsing error", e.getMessage());
	    } finally {
	        db.close();
	    }
	    		
	    return returnList;
    }
    
    //gets the next message to be shown, if it is available
    public MessagesEntry fetchNextMessage() {
	    
		    // Finds the highest id among shown messages dated today or later, then returns the row
		    // whose id is one above it. This only works while ids run without gaps. If shown ids 3
		    // (today) and 5 (tomorrow) qualify, max is 5 and id 6 is fetched.
		    MessagesEntry me = null;
		    int temp;
		    int max = 0;
		    boolean value = false;
	    try {
	        //open db connection
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	        Cursor cur = 
	            db.query(
	                TABLE_MESSAGES, new String[] { "id", MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},
	                null, null, null, null, null);
	        value = cur.moveToFirst();
	        while (value) {
	            me = getEntryFromCursor(cur);
	            
	            // Each row has its own try, so a null shown value or an unparsable date skips only
	            // that row.
	            try {
		            if(me.getShown().equalsIgnoreCase("true")) {
		            	
		            		if(me.getDateAvailable().equalsIgnoreCase("")) {
		            			
		            		} else {
		            			//decide if the card should be added or not
				            String date = me.getDateAvailable();
					      Date currDate = this.df.parse(currentDate);
					      Date myDate = this.df.parse(date);
					      if (currDate.compareTo(myDate) <= 0) {
					      		temp = me.getId();
					      		if(temp > max) {
					      			max = temp;
					      		}
					      }
		            		}
		            }
	            }catch(Exception e) {
	            	   Log.d("parsing error", e.getMessage());
	            }
	            value = cur.moveToNext();
	        } 
	        cur.close();
	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	    } finally {
	        db.close();
	    }
	    
	    MessagesEntry returnCard;
	    
	    // me stays null only when the table has no rows, so the first id is tried.
	    if(me == null) {
	    		returnCard = fetchMessage(1);
	    } else {
	        returnCard = fetchMessage(max+1);
	        if(returnCard != null) {
		    		// A next message with no date is not scheduled yet, so nothing is returned.
		    		if(returnCard.getDateAvailable().equalsIgnoreCase("")) {
		    			returnCard = null;
		    		} else {
			    	   //decide if the card should be added or not
			    	   try {
			            String date = returnCard.getDateAvailable();
				      // The date is taken fresh here, while the row scan above uses the date fixed
				      // when this helper was built.
				      String currentDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(new Date());
				      DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
				      Date currDate = df.parse(currentDate);
				      Date myDate = df.parse(date);
				      if (currDate.compareTo(myDate) <= 0) {
				      } else {
		    			returnCard = null;   	
				      }
			    	   } catch(Exception e) {
			    		   		returnCard = null;
			    	   }
		    		}
	        	}
	    }
	    
	    return returnCard;
    }
    
    //gets a particular MessagesEntry based upon its id
    public MessagesEntry fetchMessage(int rowI) {
	    // Returns null when no row has that id or the query fails.
	    MessagesEntry me = null;
	   
	    try {		    
		    //open db connection
	    	    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	        Cursor cur = 
	            db.query(
	                true, TABLE_MESSAGES, new String[] { "id", MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},
	                "id=" + rowI, null, null, null, null, null);
	        if (cur.getCount() > 0) {
	            cur.moveToFirst();
	            me = getEntryFromCursor(cur);	         
	        }
	        cur.close();
	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	    } finally {
	        db.close();
	    }
	    return me;
    }
    
    //gets the count of the entries
    public int getCount() {
	    // The query is distinct on a primary key, so the result equals the row count.
	    int returnValue = 0;
	    try {
		    //open db connection
	    	    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	   	    
	        Cursor cur = 
	            db.query(
	                true, TABLE_MESSAGES, new String[] {"id"},
	                null, null, null, null, null, null);    
	        returnValue = cur.getCount();
	        cur.close();
	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	    } finally {
	        db.close();
	    }
	    return returnValue;
    }
    
    //initalises the database
    public void initDB(String[] messageText) {
	    //check that database is not in use
	    if(!db.isOpen() ) {
		    	// This runs only while db is closed, which the constructor leaves it. The first
		    	// five messages are dated today and the rest are unscheduled. Texts already stored
		    	// are skipped by addMessagesEntry.
		    	for(int i=0; i<messageText.length; i++) {
		    		//the first five messages are available from today
		    		MessagesEntry me;
		    		if(i<5) {
			    		String currentDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(new Date());
			    		Log.d(TAG,"date string: " + currentDate);
			    		me = new MessagesEntry(messageText[i],"false",currentDate);	
		    		}else {
		    			me = new MessagesEntry(messageText[i],"false","");
		    		}
		        addMessagesEntry(me);
		    }
	    } 
    }
    
    //update the database with new messages, existing ones are skipped
    public void updateDBMessages(String[] messageText) {
	    // New texts go in undated, to be scheduled later by setNextMessageAsValid.
	    if(!db.isOpen() ) {
		    	for(int i=0; i<messageText.length; i++) {
		    		//will insert an entry without a date in the database
		    		MessagesEntry me = new MessagesEntry(messageText[i],"false","");
		        addMessagesEntry(me);
		    }
	    } 
    }
    
    //update message text, incase needed
    public void updateMessageText(String from, String to) {
	    ContentValues args = new ContentValues();
	    args.put(MESSAGES_TEXT, to);
	    
	    try {
	    	    //open db connection
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	        // Every row whose text contains from is changed, not only exact matches.
	        int i = db.update(TABLE_MESSAGES, args, MESSAGES_TEXT + " like ?", new String[] {"%" + from + "%"});
	        Log.d("From updateMessageDate: ", "updated message =" + from+ ", to: " + to + " row(s) updated(should be 1): "+i);
	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	    } finally {
	        db.close();
	    }
    }
    
    //update the date for the message to be viewed
    public void updateMessageDate(long Id) {
    		// Writes tomorrow in the LONG US format that checkNextMessageAsValid matches exactly.
	    Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE,1);
	    String tomorrowDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(cal.getTime());
	    
	    ContentValues args = new ContentValues();
	    args.put(MESSAGES_DATE_AVAILABLE, tomorrowDate);
	    
	    try {	    		
	    	    //open db connection
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	        int i = db.update(TABLE_MESSAGES, args, "id=" + Id, null);
	        Log.d("From updateMessageDate: ", "updated id =" + Id+ ", to date: " + tomorrowDate + " row(s) updated(should be 1): "+i);
	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	    } finally {
	        db.close();
	    }
    }
    
    //update the messages as shown
    public void updateMessageAsShown(long Id) {
	    
	    ContentValues args = new ContentValues();
	    args.put(MESSAGES_SHOWN, "true");
	    try {		    
		    //open db connection
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	        int i = db.update(TABLE_MESSAGES, args, "id=" + Id, null);
	        Log.d(TAG, "Number of Rows updated: "+i);
	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	    } finally {
	        db.close();
	    }
    }
    
    //increments the useage total and returns it
    public int incramentUseage() {
	    // Reads the count as a string, adds one, writes it back and returns it, so "7" becomes
	    // "8". If the query fails or no row exists, "1" is written and 1 is returned. With no row,
	    // that update changes nothing. A non-numeric count throws NumberFormatException out of
	    // this method.
	    Integer returnValue = 0;
	    String count = "";
	    boolean success = false;
	    
	    try {
	        //open db connection
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	        Cursor c = db.query(TABLE_USEAGE, null, null,null, null, null, null);
	        if (c.getCount() > 0) {
	            c.moveToFirst();
	            count = c.getString(0);
	            success = true;
	        } 
	        c.close();
	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	        success = false;
	    } finally {
	        db.close();
	    }
	    
	    if(success) {
	    		returnValue = new Integer(count);
	    		returnValue = returnValue+1;
	    		
	    		//set the new count
	    		updateCount(returnValue.toString());
	    } else {// huston we have a problem because it wasn't successful.
	    		updateCount("1");
	    		returnValue = returnValue+1;
	    }
	    
	    
	    return returnValue;
    }
    
    //update the count
    public void updateCount(String newCount) {
	    ContentValues args = new ContentValues();
	    args.put(COUNT, newCount);
	    	    
	    try {		    
		    //open db connection
		    db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	        // No where clause, so every usage row gets the same count.
	        db.update(TABLE_USEAGE, args, null, null);

	    } catch (SQLException e) {
	        Log.d(TAG, "SQLite exception: " + e.getLocalizedMessage());
	    } finally {
	        db.close();
	    }
    }

}
