/*
 * Drives RotateCutIn3 through Robolectric as the host would. start() builds and starts a service
 * with an optional cutin_id and records it, so the @After step can cancel its mTimer. run()
 * advances the main looper in step with wall-clock time. The tests check the panel and face
 * timeline, that onDestroy stops pending work, and which pictures an id picks.
 */
package com.nordelin.korekita_cutin_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RotateCutIn3Test {
	/**
	 * Holds every service a test starts, finished or not, so that none leaves its timer running
	 * into the next test.
	 */
	private final List<RotateCutIn3> started = new ArrayList<>();

	@After
	public void stopTimers() {
		for (RotateCutIn3 cutin : started) {
			cutin.mTimer.cancel();
		}
	}

	/**
	 * The waits add up, so the checks fall at 1300, 2500 and 4000 ms after the start.
	 */
	@Test
	public void showsPanelsInTurnThenFadesAndFinishes() throws InterruptedException {
		RotateCutIn3 cutin = start(null);
		View root = cutin.frameLayout1.getRootView();
		assertTrue(root.isAttachedToWindow());
		assertTrue(cutin.frameLayout1.isShown());
		assertFalse(cutin.frameLayout2.isShown());
		assertFalse(cutin.frameLayout3.isShown());

		run(1300);
		assertTrue(cutin.frameLayout2.isShown());
		assertTrue(cutin.frameLayout3.isShown());
		// Panel 1's three flips, each from front to back, are over.
		assertEquals(View.VISIBLE, cutin.imageViewback1.getVisibility());
		assertEquals(View.INVISIBLE, cutin.imageViewfront1.getVisibility());

		run(1200);
		assertTrue(root.isAttachedToWindow());
		assertFalse(shadowOf(cutin).isStoppedBySelf());

		// By 4000 ms the view is off the window and the service has stopped itself, so fading and
		// finishing end between 2500 and 4000 ms.
		run(1500);
		assertFalse(root.isAttachedToWindow());
		assertTrue(shadowOf(cutin).isStoppedBySelf());
	}

	@Test
	public void destroyCancelsPendingTasks() throws InterruptedException {
		RotateCutIn3 cutin = start(null);
		// Called straight after starting, before any time passes. If the tasks survived, panels 2
		// and 3 would be visible by 1300 ms, as in the first test.
		cutin.onDestroy();
		run(1300);
		assertEquals(View.INVISIBLE, cutin.frameLayout2.getVisibility());
		assertEquals(View.INVISIBLE, cutin.frameLayout3.getVisibility());
	}

	@Test
	public void picksPicturesByCutinId() {
		assertPictures(start(12L), R.drawable.bokaro1st_hatunemiku_chia, R.drawable.bokaro1st_megurineluka_walk,
				R.drawable.bokaro1st_meiko);
		// A missing extra leaves the layout's pictures.
		assertPictures(start(null), R.drawable.touhou1st_reimu, R.drawable.touhou1st_remilia2, R.drawable.touhou1st_fran2);

		// Ids 100 and 110 must draw from these sets, and 120 may draw from either, so the test
		// checks membership rather than one picture.
		List<Integer> group0 = Arrays.asList(R.drawable.touhou1st_reimu, R.drawable.touhou1st_marisa,
				R.drawable.touhou1st_remilia, R.drawable.touhou1st_sakuya2, R.drawable.touhou1st_yuka);
		List<Integer> group10 = Arrays.asList(R.drawable.bokaro1st_hatunemiku, R.drawable.bokaro1st_hatunemiku_2nd,
				R.drawable.bokaro1st_hatunemiku_chia, R.drawable.bokaro1st_hatunemiku_yuki,
				R.drawable.bokaro1st_hatunemiku_meido);
		assertTrue(group0.contains(picture(start(100L).imageViewback1)));
		assertTrue(group10.contains(picture(start(110L).imageViewback1)));
		int either = picture(start(120L).imageViewfront1);
		assertTrue(group0.contains(either) || group10.contains(either));
	}

	/**
	 * With null no extra is put, and the service meets that as a missing cutin_id.
	 */
	private RotateCutIn3 start(Long cutinId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RotateCutIn3.class);
		if (cutinId != null) {
			intent.putExtra("cutin_id", cutinId);
		}
		RotateCutIn3 cutin = Robolectric.buildService(RotateCutIn3.class, intent).create().startCommand(0, 1).get();
		started.add(cutin);
		return cutin;
	}

	/** Runs the main looper in step with real time, as the timer does. */
	private static void run(long millis) throws InterruptedException {
		// The loop ends by wall clock, so the looper advance can fall a few ms short of millis
		// when sleeps overrun.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	private static int picture(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static void assertPictures(RotateCutIn3 cutin, int panel1, int panel2, int panel3) {
		// Each panel's front and back show the same picture, so each of the three expected ids
		// appears twice.
		assertEquals(Arrays.asList(panel1, panel1, panel2, panel2, panel3, panel3),
				Arrays.asList(picture(cutin.imageViewfront1), picture(cutin.imageViewback1),
						picture(cutin.imageViewfront2), picture(cutin.imageViewback2),
						picture(cutin.imageViewfront3), picture(cutin.imageViewback3)));
	}
}
