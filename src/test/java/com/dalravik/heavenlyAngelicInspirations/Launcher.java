/*
 * Interactive driver for the app: main runs this class through JUnitCore so the Robolectric runner
 * sets up Android, and its one test builds the activity, prints the screen, then reads commands
 * until end of input or "quit". Commands act on the showing dialog first and the activity second;
 * after each handled command the main looper is advanced three seconds and the card text, any
 * dialog and the last started intent are printed. The exit status is 0 only when the run threw
 * nothing.
 */
package com.dalravik.heavenlyAngelicInspirations;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: runs the app under Robolectric and takes one action a line from standard
 * input (click ID, menu ID, back, home, rotate, restart, quit), printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/**
	 * Replaced on restart, so the activity is always read through controller.get().
	 */
	private ActivityController<HeavenlyAngelicInspirations> controller;
	/**
	 * Starts as portrait whatever the launch qualifiers were; each rotate flips it.
	 */
	private boolean landscape = false;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure f : result.getFailures()) {
			// Failures are printed as stack traces before the exit code is set.
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		controller = Robolectric.buildActivity(HeavenlyAngelicInspirations.class).setup();
		print();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			// At most two parts, verb and id: "click CardImageButton" gives that id, "home" gives
			// "".
			String[] words = line.trim().split("\\s+", 2);
			String id = words.length > 1 ? words[1] : "";
			// Looked up before acting, so a click reaches a showing dialog's view before the
			// activity's.
			Dialog dialog = openDialog();
			if (words[0].equals("click")) {
				View v = null;
				// 0 when no id resource has that name; both lookups are then skipped.
				int resId = idOf(id);
				if (resId != 0 && dialog != null) {
					v = dialog.findViewById(resId);
				}
				if (resId != 0 && v == null) {
					v = controller.get().findViewById(resId);
				}
				if (v == null) {
					System.out.println("no view with id " + id);
					// continue skips print, so a failed command leaves the screen unprinted.
					continue;
				}
				v.performClick();
			} else if (words[0].equals("menu")) {
				// clickMenuItem returns false when no item has that id.
				if (idOf(id) == 0 || !shadowOf(controller.get()).clickMenuItem(idOf(id))) {
					System.out.println("no menu item " + id);
					continue;
				}
			} else if (words[0].equals("back") && dialog != null) {
				// With no dialog showing, "back" falls to the last branch and prints "no dialog is
				// open".
				dialog.dismiss();
			} else if (words[0].equals("home")) {
				// the app goes to the background and comes back, the activity kept
				controller.pause().stop().saveInstanceState(new Bundle()).restart().resume();
			} else if (words[0].equals("rotate") || words[0].equals("restart")) {
				// an open dialog goes with the activity
				if (dialog != null) {
					dialog.dismiss();
				}
				if (words[0].equals("rotate")) {
					landscape = !landscape;
					// Changes only the orientation qualifier; recreate then rebuilds the activity
					// under it.
					RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
					controller.recreate();
				} else {
					// Full teardown and a fresh launch in the same process, as a new start of the
					// app.
					controller.pause().stop().destroy();
					controller = Robolectric.buildActivity(HeavenlyAngelicInspirations.class).setup();
				}
			} else {
				System.out.println(words[0].equals("back") ? "no dialog is open" : "unknown action: " + line);
				continue;
			}
			print();
		}
	}

	private int idOf(String name) {
		// Resolves a name such as "CardImage" among the app's id resources.
		return controller.get().getResources().getIdentifier(name, "id", controller.get().getPackageName());
	}

	private Dialog openDialog() {
		// The latest dialog may already be dismissed, so only a showing one is returned.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private void print() {
		// let the card's flip run to its end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		HeavenlyAngelicInspirations a = controller.get();
		// The visible back image means the card lies face down and its text is not printed.
		boolean back = a.findViewById(R.id.CardImage).getVisibility() == View.VISIBLE;
		System.out.println("card: " + (back ? "[back of the card]"
				: ((TextView) a.findViewById(R.id.CardText_portait)).getText()));
		Dialog dialog = openDialog();
		if (dialog != null) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle());
			if (dialog instanceof AlertDialog) {
				CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
				if (message != null && message.length() > 0) {
					System.out.println("  " + message);
				}
			}
		}
		Intent intent = null;
		// Drains every started intent, keeping the last, so intents already printed never show
		// again.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
			intent = i;
		}
		if (intent != null) {
			System.out.println("started: " + intent.getAction() + " type=" + intent.getType()
					+ " data=" + intent.getData());
			Bundle extras = intent.getExtras();
			// Null extras become an empty set rather than a crash.
			for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
				Object value = extras.get(key);
				// String arrays go through Arrays.toString, since their own toString prints only
				// type and hash.
				System.out.println("  " + key + " = "
						+ (value instanceof String[] ? Arrays.toString((String[]) value) : value));
			}
		}
		System.out.println();
	}
}
