/*
 * Animation that rotates its view through a Camera, moving the angle linearly in interpolated time
 * from the start to the end value and pivoting on the given centre. SwapViews builds it for the
 * closing half of a card flip, 90 back to 0 degrees.
 */
package com.dalravik.heavenlyAngelicInspirations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D about its centre from fromDegrees to toDegrees as the animation runs. A
 * portrait card turns about its vertical axis, a landscape card about its horizontal one.
 */
public class FilpAnimation extends Animation {

	private final float		mFromDegrees;
	private final float		mToDegrees;
	private final float		mCenterX;
	private final float		mCenterY;
	private final boolean	mPortrait;
	/**
	 * One Camera per animation, reused every frame; the save and restore around each frame keep
	 * the rotations from adding up.
	 */
	private final Camera	mCamera				= new Camera();

	public FilpAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, boolean portrait) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mPortrait = portrait;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: from 90 to 0 at interpolatedTime 0.25 gives 90 + (0 - 90) × 0.25 = 67.5
		// degrees.
		float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
		Matrix matrix = t.getMatrix();

		mCamera.save();
		if (mPortrait) {
			mCamera.rotateY(degrees);
		} else {
			mCamera.rotateX(degrees);
		}
		// The rotation is written into the transformation's own matrix, so the translations below
		// act on what the view is drawn with.
		mCamera.getMatrix(matrix);
		mCamera.restore();

		// turn about the centre of the view rather than its top left corner
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
