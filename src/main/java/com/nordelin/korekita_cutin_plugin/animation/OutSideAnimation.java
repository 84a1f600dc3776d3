/*
 * Builds a swing-in and a swing-out animation set for one image. Each set pairs a zero-duration
 * shift to (width - imgWidth/2, height) with a rotation about (width + imgWidth/2, height +
 * imgHeight). For example, width 200, height 300, imgWidth 100 and imgHeight 50 give a shift to
 * (150, 300) and a pivot at (250, 350). The out set mirrors the in set after a hold and fades at
 * its end.
 */
package com.nordelin.korekita_cutin_plugin.animation;

import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class OutSideAnimation {
	
	public Animation rotateInAnimationCreate(int width, int height, int imgWidth, int imgHeight, float angle){
		Log.d("width", "" + width);
		TranslateAnimation transIn = new TranslateAnimation(width - imgWidth/2, width - imgWidth/2, height , height);
		transIn.setDuration(0);

		// The rotation goes from 0 to angle over 600 ms with an overshoot, so the image swings a
		// little past angle before it settles.
		RotateAnimation rotateIn = new RotateAnimation(0, angle, (imgWidth/2 + width), height + imgHeight);
		rotateIn.setDuration(600);
		rotateIn.setInterpolator(new OvershootInterpolator());

		// 複数のアニメーションを同時に動作させるためにAnimationSetを使用する
		AnimationSet rotateAnima = new AnimationSet(false);
		rotateAnima.addAnimation(transIn);
		rotateAnima.addAnimation(rotateIn);
		// With fill turned off, the view returns to its untransformed place once the 600 ms end.
		rotateAnima.setFillEnabled(false);
		rotateAnima.setFillAfter(false);

		return rotateAnima; 
	}
	
	public Animation rotateOutAnimationCreate(int width, int height, int imgWidth, int imgHeight, float angle){
		TranslateAnimation transOut = new TranslateAnimation(width - imgWidth/2, width - imgWidth/2, height , height);
        transOut.setDuration(0);
        // The rotation from angle back to 0 waits 1000 ms and then runs 600 ms with anticipation,
        // from 1000 to 1600 ms.
        RotateAnimation rotateOut = new RotateAnimation(angle, 0, (imgWidth/2 + width), height + imgHeight);
        rotateOut.setInterpolator(new AnticipateInterpolator());
        rotateOut.setDuration(600);
        rotateOut.setStartOffset(1000);//offsetを付けることで力をためるようなアニメーションになる。
        AlphaAnimation alphaOut = new AlphaAnimation(1.0f,0.0f);
        alphaOut.setDuration(100);
        // The 100 ms fade starts at 1500 ms, so it ends at 1600 ms together with the rotation.
        alphaOut.setStartOffset(1500);
        AnimationSet rotateAnima = new AnimationSet(false);
        rotateAnima.addAnimation(transOut);
        rotateAnima.addAnimation(rotateOut);
        rotateAnima.addAnimation(alphaOut);
        
        return rotateAnima;     
	}
	
}
