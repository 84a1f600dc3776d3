/*
 * Runs as an Animation on a parent view and swaps its two child faces on every frame. A Camera
 * turns the parent's drawing matrix about the given centre at the same time.
 */
package com.nordelin.korekita_cutin_plugin.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view it runs on half a turn about its vertical centre line through (centerX, centerY).
 * The front view shows for the first half and the back view from the half-way point on, turned on
 * by a further half turn so that it is not drawn mirrored. After reverse() it turns the other way,
 * from the back view to the front.
 */
public class ViewRotateAnimator extends Animation {
	private final View frontView, backView;
	private final float centerX, centerY;
	private final Camera camera = new Camera();
	private boolean reverse = false;

	public ViewRotateAnimator(View frontView, View backView, int centerX, int centerY, int duration) {
		this.frontView = frontView;
		this.backView = backView;
		this.centerX = centerX;
		this.centerY = centerY;
		setDuration(duration);
	}

	/**
	 * The flag is read on every frame, so calling this mid-run swaps the faces at once, and
	 * nothing turns it back off.
	 */
	public void reverse() {
		reverse = true;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		View from = reverse ? backView : frontView;
		View to = reverse ? frontView : backView;
		boolean turned = interpolatedTime >= 0.5f;
		from.setVisibility(turned ? View.INVISIBLE : View.VISIBLE);
		to.setVisibility(turned ? View.VISIBLE : View.INVISIBLE);

		// A time of 0.25 gives 45 degrees. At 0.5 the angle jumps from 90 to -90, both edge-on, so
		// 0.75 gives -45 and 1.0 ends flat at 0.
		float degrees = 180 * interpolatedTime - (turned ? 180 : 0);
		Matrix matrix = t.getMatrix();
		// Save and restore keep the shared Camera from adding this frame's turn onto the last one.
		camera.save();
		camera.rotateY(reverse ? -degrees : degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the centre to the origin before the turn and back after it makes the view pivot
		// on (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
