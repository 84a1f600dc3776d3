/*
 * Drives ViewRotateAnimator frame by frame through getTransformation, without drawing, and checks
 * which face each frame leaves visible. The faces can be bare views because the animator only sets
 * their visibility. The panel only carries the animation.
 */
package com.nordelin.korekita_cutin_plugin.animation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewRotateAnimatorTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final FrameLayout panel = new FrameLayout(context);
	private final View front = new View(context);
	private final View back = new View(context);

	@Test
	public void showsFrontForTheFirstHalfThenBack() {
		ViewRotateAnimator animator = new ViewRotateAnimator(front, back, 50, 50, 250);
		panel.startAnimation(animator);
		// 100 and 130 ms of a 250 ms flip are 0.4 and 0.52 of it, either side of the half-way
		// switch.
		at(animator, 100);
		assertFaces(View.VISIBLE, View.INVISIBLE);
		at(animator, 130);
		assertFaces(View.INVISIBLE, View.VISIBLE);
	}

	@Test
	public void reverseTurnsFromBackToFront() {
		ViewRotateAnimator animator = new ViewRotateAnimator(front, back, 50, 50, 250);
		animator.reverse();
		panel.startAnimation(animator);
		at(animator, 100);
		assertFaces(View.INVISIBLE, View.VISIBLE);
		at(animator, 130);
		assertFaces(View.VISIBLE, View.INVISIBLE);
	}

	/** Steps the flip, started on the panel at 1000 ms, to `time` ms into it. */
	private static void at(ViewRotateAnimator animator, long time) {
		Transformation t = new Transformation();
		// startAnimation leaves the start time to the first frame, so this first call at 1000 ms
		// fixes it. Later calls then measure from there.
		if (!animator.hasStarted()) {
			animator.getTransformation(1000, t);
		}
		animator.getTransformation(1000 + time, t);
	}

	private void assertFaces(int frontVisibility, int backVisibility) {
		assertEquals(frontVisibility, front.getVisibility());
		assertEquals(backVisibility, back.getVisibility());
	}
}
