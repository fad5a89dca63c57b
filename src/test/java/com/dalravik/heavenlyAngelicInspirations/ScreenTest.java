package com.dalravik.heavenlyAngelicInspirations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	@Test
	public void firstLaunch() {
		HeavenlyAngelicInspirations a = Robolectric.buildActivity(HeavenlyAngelicInspirations.class).setup().get();
		AlertDialog welcome = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		AlarmManager am = (AlarmManager) a.getSystemService(android.content.Context.ALARM_SERVICE);
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
		a.findViewById(R.id.CardImageButton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		String shown = ((TextView) a.findViewById(R.id.CardText_portait)).getText().toString();
		assertTrue(shown, Arrays.asList(a.getResources().getStringArray(R.array.messages)).contains(shown));
	}
}
