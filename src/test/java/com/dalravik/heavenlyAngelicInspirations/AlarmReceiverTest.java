/*
 * Robolectric tests of AlarmReceiver. Each test writes the stored next-alarm time through DBHelper
 * on the activity's own database name and version, delivers an intent straight to onReceive and
 * reads what the shadow NotificationManager and AlarmManager hold. A notification is expected only
 * once the stored time has passed; in every case a new alarm must be set 17 to 29 hours ahead at
 * an hour from 5 to 19.
 */
package com.dalravik.heavenlyAngelicInspirations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalravik.database.DBHelper;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final DBHelper store = new DBHelper(ctx, "", HeavenlyAngelicInspirations.DATABASE_VERSION, HeavenlyAngelicInspirations.DATABASE_NAME);

	private List<Notification> receive() {
		new AlarmReceiver().onReceive(ctx, new Intent(ctx, AlarmReceiver.class));
		return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void aPassedAlarmPostsTheNotificationThatOpensTheApp() {
		// Launching the activity stores an alarm time, which the next line moves two days back.
		Robolectric.buildActivity(HeavenlyAngelicInspirations.class).setup();
		long stored = Long.parseLong(store.retrieveNextAlarm());
		// 2 × 24 × 3600 × 1000 = 172,800,000 ms, two days.
		store.updateNextAlarm(Long.toString(stored - 2 * 24 * 3600 * 1000L));
		List<Notification> posted = receive();
		assertEquals(1, posted.size());
		// The notification's content intent must open the main activity.
		Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(HeavenlyAngelicInspirations.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void noNotificationWhileTheTimeIsAheadOrNoNumberButTheNextAlarmIsSet() {
		// A time an hour ahead and a value that is not a number must both post nothing.
		for (String stored : new String[] {Long.toString(System.currentTimeMillis() + 3600 * 1000L), "not a number"}) {
			store.updateNextAlarm(stored);
			assertEquals(0, receive().size());
			// taken off the schedule, so the next round sees only its own
			long at = alarms().getNextScheduledAlarm().getTriggerAtMs();
			long ahead = at - System.currentTimeMillis();
			assertTrue(ahead > 17 * 3600 * 1000L && ahead < 29 * 3600 * 1000L);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(at);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			// Hour of the device's default time zone, 5 to 19 inclusive.
			assertTrue(hour >= 5 && hour <= 19);
		}
	}
}
