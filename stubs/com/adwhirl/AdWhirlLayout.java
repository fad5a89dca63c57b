/*
 * Stand-in for the AdWhirl ad layout (ad services are not rebuilt here): a plain, empty layout
 * that layout/main inflates as the banner area, keeping the interface the app hands it. It shows
 * no ads and calls no server.
 */
package com.adwhirl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {

	/** The callbacks the app hands to its ad layout. */
	public interface AdWhirlInterface {
	}

	private AdWhirlInterface adWhirlInterface;

	public AdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdWhirlInterface(AdWhirlInterface i) {
		adWhirlInterface = i;
	}

	public AdWhirlInterface getAdWhirlInterface() {
		return adWhirlInterface;
	}
}
