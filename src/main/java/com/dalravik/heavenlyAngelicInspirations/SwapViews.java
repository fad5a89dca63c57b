/*
 * Runnable that finishes a card flip: it sets the new text, makes image2 visible and starts a
 * FilpAnimation from 90 to 0 degrees lasting one second with a decelerating pace. The pivot and
 * axis are worked out when it runs, not when it is built, so they match the laid-out view and the
 * current display.
 */
package com.dalravik.heavenlyAngelicInspirations;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Posted by DisplayNextView once the first half of the flip (0 to 90 degrees) has ended: puts the
 * new text on the card, shows the front (image2) and turns it back to face the user.
 */
public final class SwapViews implements Runnable {

	private final ImageView	mImage2;
	private final TextView	mTextView;
	private final String	mText;
	private final Context	mContext;

	/**
	 * isFirstView tells which flip this is and image1 is the view that was turned away; every flip
	 * ends on the same front, image2, so neither is kept.
	 */
	public SwapViews(boolean isFirstView, ImageView image1, ImageView image2,
			TextView tv, String text, Context ctx) {
		mImage2 = image2;
		mTextView = tv;
		mText = text;
		mContext = ctx;
	}

	public void run() {
		// Read at run time; a view with no size yet gives 0 and the card would pivot on its
		// corner.
		final float centerX = mImage2.getWidth() / 2.0f;
		final float centerY = mImage2.getHeight() / 2.0f;
		// the same axis as the first half: a square or tall display counts as portrait
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Example: 480 × 800 pixels gives portrait and a turn about the Y axis; 800 × 480 gives
		// the X axis.
		boolean portrait = dm.widthPixels <= dm.heightPixels;

		// The text changes while the card stands edge-on at 90 degrees, so the swap is not seen.
		mTextView.setText(mText);
		mImage2.setVisibility(View.VISIBLE);

		FilpAnimation rotation = new FilpAnimation(90, 0, centerX, centerY, portrait);
		rotation.setDuration(1000);
		// Keeps the final 0-degree transform after the animation ends instead of dropping it.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		mImage2.startAnimation(rotation);
	}
}
