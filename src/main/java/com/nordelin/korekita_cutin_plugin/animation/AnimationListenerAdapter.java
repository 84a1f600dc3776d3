/*
 * Gives all three Animation.AnimationListener callbacks empty bodies, so a subclass that reacts
 * only to onAnimationEnd, say, needs just one override.
 */
package com.nordelin.korekita_cutin_plugin.animation;

import android.view.animation.Animation;

/**
 * An AnimationListener whose methods do nothing, so that a caller overrides just the one it needs.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
