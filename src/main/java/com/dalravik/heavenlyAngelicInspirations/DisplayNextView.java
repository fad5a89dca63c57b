/*
 * Waits for an animation to end, then posts a SwapViews task built from the flag, views, text and
 * context given at construction onto the first image's message queue.
 */
package com.dalravik.heavenlyAngelicInspirations;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

//Whenever the animation for the current image completes, we swap the views
public final class DisplayNextView implements Animation.AnimationListener {

	
	/**
	 * Handed to SwapViews unchanged; nothing here flips it.
	 */
	private boolean mCurrentView;
	ImageView image1, image2;
	TextView tv; 
	String text;
	Context context;
	
	
    public DisplayNextView(boolean currentView, ImageView image1_i, ImageView image2_i, TextView tv_i, String text_i, Context ctx) 
    {
        mCurrentView = currentView;
        image1 = image1_i;
        image2 = image2_i;
        tv = tv_i;
        text = text_i;
        context = ctx;
        
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting queues the work to run on the view's thread after this callback returns.
        image1.post(new SwapViews(mCurrentView, image1, image2, tv, text, context));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
