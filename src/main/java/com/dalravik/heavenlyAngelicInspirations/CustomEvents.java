/*
 * Bundles the ad layout, the activity and the context for ad callbacks; ScreenTest expects the
 * main activity's banner to return an instance of it from getAdWhirlInterface.
 */
package com.dalravik.heavenlyAngelicInspirations;

import android.app.Activity;
import android.content.Context;

import com.adwhirl.AdWhirlLayout;

/**
 * The app's callbacks for its ad layout, handed to it in onCreate. It keeps the layout, the
 * activity and the context that the callbacks work on.
 */
public class CustomEvents implements AdWhirlLayout.AdWhirlInterface {

	private AdWhirlLayout	adWhirlLayout;
	private Activity		activity;
	private Context			context;

	/**
	 * Only stores its arguments; the caller must still pass it to setAdWhirlInterface.
	 */
	public CustomEvents(AdWhirlLayout layout, Activity act, Context ctx) {
		adWhirlLayout = layout;
		activity = act;
		context = ctx;
	}
}
