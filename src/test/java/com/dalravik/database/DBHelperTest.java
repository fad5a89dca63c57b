/*
 * Robolectric tests of DBHelper, the daily message store, opened on the app context with the blank
 * card text "blank" and the name "messages". Helpers seed numbered messages, flatten rows to
 * id|text|shown|date strings and build the US long date the store is expected to hold for today
 * plus an offset. The tests fix the schedule: five messages dated today on seeding, at most one
 * more dated tomorrow per day, recycling of a shown message when none is left, and the order of
 * valid messages.
 */
package com.dalravik.database;

import static org.junit.Assert.*;

import android.content.Context;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private DBHelper open(int version) {
		// Version 2 is the current layout; the version test expects 1 to upgrade with its messages
		// kept and any other number to rebuild empty.
		return new DBHelper(ctx, "blank", version, "messages");
	}

	/** A store of n messages, "message 01" on; the first five are dated today. */
	private DBHelper seeded(int n) {
		DBHelper db = open(2);
		String[] texts = new String[n];
		for (int i = 0; i < n; i++) {
			// Zero-padding keeps texts in step with ids 1 to n, which the tests use as ids.
			texts[i] = String.format("message %02d", i + 1);
		}
		db.initDB(texts);
		return db;
	}

	private static String day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		// Must match the store's format exactly, since dates are compared as strings.
		return DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(cal.getTime());
	}

	private static List<String> rows(DBHelper db) {
		List<String> out = new ArrayList<String>();
		for (MessagesEntry me : db.fetchAllRows()) {
			out.add(me.getId() + "|" + me.getMessageText() + "|" + me.getShown() + "|" + me.getDateAvailable());
		}
		return out;
	}

	private static List<String> texts(List<MessagesEntry> list) {
		List<String> out = new ArrayList<String>();
		for (MessagesEntry me : list) {
			out.add(me.getMessageText());
		}
		return out;
	}

	@Test
	public void recyclesOneShownMessageForTomorrowWhenNoneIsLeft() {
		DBHelper db = seeded(25);
		for (int id = 1; id <= 25; id++) {
			db.updateMessageAsShown(id);
		}
		// With every message shown, exactly one is expected to go back to unshown, dated tomorrow.
		db.setNextMessageAsValid();
		int unshown = 0;
		for (MessagesEntry me : db.fetchAllRows()) {
			if (me.getShown().equals("false")) {
				unshown++;
				assertEquals(day(1), me.getDateAvailable());
			} else {
				assertNotEquals(day(1), me.getDateAvailable());
			}
		}
		assertEquals(1, unshown);
		List<String> before = rows(db);
		// A second call on the same day changes no row.
		db.setNextMessageAsValid();
		assertEquals(before, rows(db));
	}

	@Test
	public void messageStoreCalls() {
		DBHelper db = seeded(6);
		assertEquals(6, db.fetchAllRows().size());
		// With nothing shown, the next message is the first.
		assertEquals("message 01", db.fetchNextMessage().getMessageText());
		// Matches the row by its old text, not by id.
		db.updateMessageText("message 02", "message two");
		assertEquals("message two", db.fetchMessage(2).getMessageText());
		db.deleteMessage(2);
		// A deleted id fetches null.
		assertNull(db.fetchMessage(2));
		assertEquals(5, db.fetchAllRows().size());
	}

	@Test
	public void version1MovesTo2KeepingMessagesAndOtherVersionsRebuild() {
		DBHelper v1 = open(1);
		v1.initDB(new String[] {"one", "two"});
		v1.incramentUseage();
		// incramentUseage returns the running count: 1, then 2.
		assertEquals(2, v1.incramentUseage());
		DBHelper v2 = open(2);
		assertEquals(2, v2.getCount());
		// The messages survive the upgrade but the usage count starts again at 1.
		assertEquals(1, v2.incramentUseage());
		assertEquals(0, open(3).getCount());
	}

	@Test
	public void validMessagesComeDueFirstThenTheBlankThenShown() {
		DBHelper db = seeded(7);
		db.updateMessageAsShown(1);
		db.updateMessageDate(6);
		// Unshown messages due today come first, then the blank card, then shown ones; 06 and 07
		// are not expected in the list.
		assertEquals(List.of("message 02", "message 03", "message 04", "message 05", "blank", "message 01"),
				texts(db.fetchAllValidMessages()));
		for (int id = 2; id <= 5; id++) {
			db.updateMessageAsShown(id);
		}
		// none is due today: the blank card leads
		assertEquals("blank", db.fetchAllValidMessages().get(0).getMessageText());
	}

	@Test
	public void setNextMessageAsValidDatesTheFirstUndatedOnceADay() {
		DBHelper db = seeded(7);
		db.setNextMessageAsValid();
		// Ids 1 to 5 are dated today, so the first undated, id 6, gets tomorrow.
		assertEquals(day(1), db.fetchMessage(6).getDateAvailable());
		db.setNextMessageAsValid();
		// Already run today, so id 7 stays undated.
		assertEquals("", db.fetchMessage(7).getDateAvailable());
	}

	@Test
	public void fetchNextMessageFollowsTheLastShownWhileItIsDated() {
		DBHelper db = seeded(6);
		db.updateMessageAsShown(1);
		assertEquals(2, db.fetchNextMessage().getId());
		// The next message follows the highest shown id.
		db.updateMessageAsShown(5);
		// the next, id 6, has no date yet
		assertNull(db.fetchNextMessage());
	}
}
