/*
 * Stand-in for the host app's plug-in library, which no registry serves. It holds only what the
 * plug-in calls, written from its callers: the host starts the service, which shows the view that
 * create() returns over the screen and then calls start(); finishCutin() ends the cut-in.
 */
package com.garlicg.cutinlib;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

public abstract class CutinService extends Service {
	private View mView;

	protected abstract View create();

	protected abstract void start(Intent intent, int flags, int startId);

	// Public: it overrides the public, hidden Context.destroy() of the Android 15 classes built against.
	public abstract void destroy();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mView == null) {
			mView = create();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			getSystemService(WindowManager.class).addView(mView, params);
		}
		start(intent, flags, startId);
		return START_NOT_STICKY;
	}

	/** Takes the view off the screen and stops the service; later calls only stop again. */
	protected void finishCutin() {
		if (mView != null) {
			getSystemService(WindowManager.class).removeView(mView);
			mView = null;
		}
		stopSelf();
	}

	@Override
	public void onDestroy() {
		destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
