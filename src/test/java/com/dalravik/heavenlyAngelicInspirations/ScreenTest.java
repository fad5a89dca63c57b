/*
 * Robolectric tests of the main activity's screen and menus, each from a fresh launch and reading
 * the store through a second DBHelper on the same name and version. Helpers tap the card and idle
 * the looper three seconds so both halves of the flip finish before the text is read, and fetch
 * the latest dialog or the next started intent after a menu or dialog button press. Together they
 * fix the first-launch welcome, the order of messages per tap, rotation, the alarm and daily
 * dates, the fifth-launch dialog and the share, email, help and about intents.
 */
package com.dalravik.heavenlyAngelicInspirations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalravik.database.DBHelper;
import com.dalravik.database.MessagesEntry;

import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	private static ActivityController<HeavenlyAngelicInspirations> launch() {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(HeavenlyAngelicInspirations.class).setup();
	}

	private static DBHelper store() {
		return new DBHelper(RuntimeEnvironment.getApplication(), "", HeavenlyAngelicInspirations.DATABASE_VERSION, HeavenlyAngelicInspirations.DATABASE_NAME);
	}

	private static List<String> messages(Activity a) {
		// The messages the store is seeded from; their count is the expected row count.
		return Arrays.asList(a.getResources().getStringArray(R.array.messages));
	}

	private static String tap(Activity a) {
		a.findViewById(R.id.CardImageButton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The portrait-named text view is read in either orientation.
		return ((TextView) a.findViewById(R.id.CardText_portait)).getText().toString();
	}

	private static String day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		return DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(cal.getTime());
	}

	private static AlertDialog dialog() {
		// The latest dialog may be left over from an earlier step of the same test.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Intent menu(Activity a, int id) {
		shadowOf(a).clickMenuItem(id);
		// Pops the oldest intent not yet read, or null when none was started.
		return shadowOf(a).getNextStartedActivity();
	}

	private static Intent press(Activity a, int id) {
		// The button is looked up in the latest dialog, so that dialog must hold it.
		dialog().findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void firstLaunch() {
		HeavenlyAngelicInspirations a = launch().get();
		assertTrue(dialog().isShowing());
		assertEquals("Welcome to Angel Inspirations from Heaven", shadowOf(dialog()).getTitle());
		AlarmManager am = (AlarmManager) a.getSystemService(Activity.ALARM_SERVICE);
		long alarm = shadowOf(am).getNextScheduledAlarm().getTriggerAtMs();
		// The stored alarm must equal the trigger time AlarmManager holds, as a decimal string.
		assertEquals(Long.toString(alarm), store().retrieveNextAlarm());
		int today = 0;
		for (MessagesEntry me : store().fetchAllRows()) {
			today += me.getDateAvailable().equals(day(0)) ? 1 : 0;
		}
		assertEquals(5, today);
		assertEquals(messages(a).size(), store().getCount());
		View back = a.findViewById(R.id.CardImage);
		assertEquals(View.VISIBLE, back.getVisibility());
		// Width truncated to int: a 480-pixel-wide screen gives 432.
		assertEquals((int) (a.getResources().getDisplayMetrics().widthPixels * .9), back.getLayoutParams().width);
		assertTrue(messages(a).contains(tap(a)));
	}

	@Test
	public void tapsShowTodaysMessagesThenTheBlankCardThenWrap() {
		ActivityController<HeavenlyAngelicInspirations> c = launch();
		HeavenlyAngelicInspirations a = c.get();
		List<String> due = new ArrayList<String>();
		// The store's valid order, read before any tap, predicts what the taps show.
		for (MessagesEntry me : store().fetchAllValidMessages()) {
			due.add(me.getMessageText());
		}
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			shown.add(tap(a));
			if (i == 1) {
				// home and back: the activity is kept and saves its state
				c.pause().stop().saveInstanceState(new Bundle()).restart().resume();
			}
		}
		// Five taps follow the due list, the sixth shows the blank card and the seventh wraps to
		// the first.
		assertEquals(due.subList(0, 5), shown.subList(0, 5));
		assertEquals(a.getString(R.string.blank), shown.get(5));
		assertEquals(shown.get(0), shown.get(6));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.CardImage).getVisibility());
		for (MessagesEntry me : store().fetchAllRows()) {
			// Exactly the five messages shown are marked "true"; every other row stays "false".
			assertEquals(due.subList(0, 5).contains(me.getMessageText()), me.getShown().equals("true"));
		}
	}

	@Test
	public void rotationShowsAMessageAtOnce() {
		ActivityController<HeavenlyAngelicInspirations> c = launch();
		RuntimeEnvironment.setQualifiers("+land");
		c.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		HeavenlyAngelicInspirations a = c.get();
		// After recreate the card shows its face at once, with no tap.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.CardImage).getVisibility());
		assertTrue(messages(a).contains(((TextView) a.findViewById(R.id.CardText_portait)).getText().toString()));
	}

	@Test
	public void leavingDatesOneMessageForTomorrow() {
		// Pausing and stopping dates exactly one message for tomorrow.
		launch().pause().stop();
		int tomorrow = 0;
		for (MessagesEntry me : store().fetchAllRows()) {
			tomorrow += me.getDateAvailable().equals(day(1)) ? 1 : 0;
		}
		assertEquals(1, tomorrow);
	}

	@Test
	public void laterLaunchesCorrectAndTopUpTheStoreAndTheFifthShowsTheNewApp() {
		store().initDB(new String[] {"Wake up to a greet"});
		ActivityController<HeavenlyAngelicInspirations> first = launch();
		// A launch replaces the old wording in row 1 and tops the store up to the array's size.
		assertEquals("Wake up and greet the day ready to live towards happiness", store().fetchMessage(1).getMessageText());
		assertEquals(messages(first.get()).size(), store().getCount());
		// Rows added by the top-up stay undated.
		assertEquals("", store().fetchMessage(2).getDateAvailable());
		first.pause().stop().destroy();
		// Launches two to four must not show the personality-test dialog; the fifth must.
		for (int launch = 2; launch < 5; launch++) {
			launch().pause().stop().destroy();
			assertNotEquals("Amazingly Simple Personality Test", shadowOf(dialog()).getTitle());
		}
		HeavenlyAngelicInspirations a = launch().get();
		assertEquals("Amazingly Simple Personality Test", shadowOf(dialog()).getTitle());
		Intent store = press(a, R.id.newAppButton);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The new-app button opens a market search for the other app.
		assertEquals("market://search?q=com.dalravik.simplePersonalityTest", store.getDataString());
	}

	@Test
	public void menuShare() {
		HeavenlyAngelicInspirations a = launch().get();
		Intent share = menu(a, R.id.share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Share sends plain text carrying the email body.
		assertEquals(a.getString(R.string.emailAFriendBody), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void menuEmail() {
		HeavenlyAngelicInspirations a = launch().get();
		Intent email = menu(a, R.id.email);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// Email adds the subject to the same body.
		assertEquals(a.getString(R.string.emailAFriendSubject), email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(a.getString(R.string.emailAFriendBody), email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void menuHelp() {
		HeavenlyAngelicInspirations a = launch().get();
		menu(a, R.id.help);
		assertEquals(a.getString(R.string.help), shadowOf(dialog()).getTitle());
		assertEquals(a.getString(R.string.help_text), shadowOf(dialog()).getMessage());
	}

	@Test
	public void menuAboutButtons() {
		HeavenlyAngelicInspirations a = launch().get();
		menu(a, R.id.about);
		assertTrue(dialog().isShowing());
		assertEquals(a.getString(R.string.about), shadowOf(dialog()).getTitle());
		// The about button opens a market search; the next two buttons send mail to the app's
		// address and to a friend.
		assertEquals("market://search?q=example_publisher", press(a, R.id.aboutButton).getDataString());
		Intent us = press(a, R.id.emailUsButton);
		assertEquals(Intent.ACTION_SEND, us.getAction());
		assertArrayEquals(new String[] {"contact@example.com"}, us.getStringArrayExtra(Intent.EXTRA_EMAIL));
		Intent friend = press(a, R.id.tellAFriendButton);
		assertEquals(a.getString(R.string.emailAFriendSubject), friend.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(a.getString(R.string.emailAFriendBody), friend.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void amazonBuildSharesTheAmazonBodyAndLink() {
		// A static flag outlives this test, so finally restores it for the tests after.
		HeavenlyAngelicInspirations.IS_AMAZON = true;
		try {
			HeavenlyAngelicInspirations a = launch().get();
			assertEquals(a.getString(R.string.emailAFriendBodyAmazon), menu(a, R.id.share).getStringExtra(Intent.EXTRA_TEXT));
			menu(a, R.id.about);
			assertTrue(press(a, R.id.aboutButton).getDataString().startsWith("http://www.amazon.com/gp/mas/dl/android?"));
		} finally {
			HeavenlyAngelicInspirations.IS_AMAZON = false;
		}
	}

	@Test
	public void adBannerHoldsTheAppsCustomEvents() {
		HeavenlyAngelicInspirations a = launch().get();
		// The activity's static banner field must be the inflated view itself.
		assertSame(a.findViewById(R.id.adwhirl_layout), HeavenlyAngelicInspirations.mAdWhirlLayout);
		assertTrue(HeavenlyAngelicInspirations.mAdWhirlLayout.getAdWhirlInterface() instanceof CustomEvents);
	}
}
