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
		return new DBHelper(ctx, "blank", version, "messages");
	}

	/** A store of n messages, "message 01" on; the first five are dated today. */
	private DBHelper seeded(int n) {
		DBHelper db = open(2);
		String[] texts = new String[n];
		for (int i = 0; i < n; i++) {
			texts[i] = String.format("message %02d", i + 1);
		}
		db.initDB(texts);
		return db;
	}

	private static String day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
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
		db.setNextMessageAsValid();
		assertEquals(before, rows(db));
	}
}
