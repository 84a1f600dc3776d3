/*
 * Checks OutSideAnimation's two factory methods by taking the transformation at fixed times. It
 * maps the image's top-left corner through the matrix and reads the alpha. The in animation turns
 * from the placed to the turned position. The out animation holds the turn, then turns back while
 * fading out.
 */
package com.nordelin.korekita_cutin_plugin.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutSideAnimationTest {
	// Screen 1080 x 1920, image 400 x 600, angle 90: the image is placed at (880, 1920) and turns
	// about (1280, 2520), which takes its top-left corner from (880, 1920) to (1880, 2120).
	private static final float[] PLACED = {880, 1920};
	private static final float[] TURNED = {1880, 2120};

	@Test
	public void rotateInPlacesThenTurnsToTheAngleAndDropsIt() {
		Animation in = new OutSideAnimation().rotateInAnimationCreate(1080, 1920, 400, 600, 90);
		in.initialize(400, 600, 1080, 1920);
		// With a start time of 0, each time passed to getTransformation is milliseconds into the
		// animation.
		in.setStartTime(0);
		assertCorner(in, 0, PLACED, 1f);
		assertCorner(in, 600, TURNED, 1f);
		// Not filling after means the turned pose is dropped once the animation ends.
		assertFalse(in.getFillAfter());
	}

	@Test
	public void rotateOutHoldsTheAngleThenTurnsBackWhileFading() {
		Animation out = new OutSideAnimation().rotateOutAnimationCreate(1080, 1920, 400, 600, 90);
		out.initialize(400, 600, 1080, 1920);
		out.setStartTime(0);
		assertCorner(out, 0, TURNED, 1f);
		assertCorner(out, 1000, TURNED, 1f);
		assertCorner(out, 1600, PLACED, 0f);
	}

	private static void assertCorner(Animation animation, long time, float[] expected, float alpha) {
		Transformation t = new Transformation();
		animation.getTransformation(time, t);
		float[] corner = {0, 0};
		t.getMatrix().mapPoints(corner);
		// Half a pixel and 0.01 of alpha absorb float error in the matrix and the interpolation.
		assertArrayEquals(expected, corner, 0.5f);
		assertEquals(alpha, t.getAlpha(), 0.01f);
	}
}
