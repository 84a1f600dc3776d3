/*
 * Builds the service with Robolectric's ServiceController, so create() and startCommand() pass
 * through the plug-in's base class. It then reads RotateCutIn3's fields directly and polls them. A
 * line is printed only when the set of shown panels changes.
 */
package com.nordelin.korekita_cutin_plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * The start: does the host's part, under Robolectric. It starts RotateCutIn3 with the long extra
 * "cutin_id" from the system property cutin_id (none given: no extra), runs the main looper in
 * step with real time until the service stops, and prints what the cut-in shows on the way.
 * Run it with: mvn -q test -Dtest=CutinExample -Dcutin_id=3
 */
@RunWith(RobolectricTestRunner.class)
public class CutinExample {

	@Test
	public void play() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RotateCutIn3.class);
		// An empty property means no extra, which leaves the layout's own pictures. A non-numeric
		// value makes parseLong throw before the service is built.
		String id = System.getProperty("cutin_id", "");
		if (!id.isEmpty()) {
			intent.putExtra("cutin_id", Long.parseLong(id));
		}
		ServiceController<RotateCutIn3> controller = Robolectric.buildService(RotateCutIn3.class, intent).create();
		// Taken before startCommand, so the printed times count from the start of the cut-in.
		long begin = System.currentTimeMillis();
		controller.startCommand(0, 1);
		RotateCutIn3 cutin = controller.get();
		View root = cutin.frameLayout1.getRootView();
		System.out.println("cutin_id " + (id.isEmpty() ? "missing" : id) + ", view in window: " + root.isAttachedToWindow());
		ImageView[] images = {cutin.imageViewfront1, cutin.imageViewback1, cutin.imageViewfront2,
				cutin.imageViewback2, cutin.imageViewfront3, cutin.imageViewback3};
		for (int i = 0; i < images.length; i++) {
			int resId = shadowOf(images[i].getDrawable()).getCreatedFromResId();
			System.out.println("rotateImage" + (i + 1) + ": " + cutin.getResources().getResourceEntryName(resId));
		}
		String shown = "";
		// Stops when the service calls stopSelf, or after 10 s if it never does.
		while (!shadowOf(cutin).isStoppedBySelf() && System.currentTimeMillis() - begin < 10000) {
			// The real sleep lets timers that run on wall-clock time fire. idleFor then moves the
			// paused main looper on by the same 10 ms, so posted work keeps pace.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// isShown needs the panel and every ancestor to be visible and attached, so it also
			// turns false once the view leaves the window.
			String now = (cutin.frameLayout1.isShown() ? " 1" : "") + (cutin.frameLayout2.isShown() ? " 2" : "")
					+ (cutin.frameLayout3.isShown() ? " 3" : "");
			if (!now.equals(shown)) {
				System.out.println((System.currentTimeMillis() - begin) + " ms: panels shown:" + (now.isEmpty() ? " none" : now));
				shown = now;
			}
		}
		controller.destroy();
		System.out.println((System.currentTimeMillis() - begin) + " ms: view in window: " + root.isAttachedToWindow()
				+ ", service stopped: " + shadowOf(cutin).isStoppedBySelf());
	}
}
