/*
 * Plays a cut-in in which three frames each flip between a front and a back image, then fade out
 * and end the cut-in. create binds the views and makes one Timer and one Handler. start picks the
 * images from the intent's id, starts the three frames' flip sequences 500 ms apart, and schedules
 * a shared fade-out at 3000 ms. Each timed step runs on the Timer's thread only long enough to
 * post its view work to the Handler. destroy clears both queues, so nothing that start scheduled
 * runs afterwards.
 */
package com.nordelin.korekita_cutin_plugin;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garlicg.cutinlib.CutinService;
import com.nordelin.korekita_cutin_plugin.animation.AnimationListenerAdapter;
import com.nordelin.korekita_cutin_plugin.animation.ViewRotateAnimator;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RotateCutIn3 extends CutinService {
	/**
	 * Each frame is rotated as a whole, while its front and back image pair is handed to the
	 * rotation animator.
	 */
	FrameLayout frameLayout1,frameLayout2,frameLayout3;
	Animation animArray[];
	ImageView[] imageArray;
	ImageView imageViewfront1,imageViewback1,imageViewfront2,imageViewback2,imageViewfront3,imageViewback3;
	int width, height, imgWidth, imgHeight;
	/**
	 * Daemon timer, because it is built with true, whose single background thread runs every delay
	 * in this class; once destroy cancels it, no task can be scheduled on it again.
	 */
	Timer mTimer;
	/**
	 * Built in create, so it posts to the looper of the thread that ran create; every view change
	 * made after a delay goes through it.
	 */
	Handler mHandler;
	/**
	 * Each flip task reads this when it runs, not when it is scheduled; nothing in this class sets
	 * it, so flips play forward.
	 */
	private boolean reversFlag = false;

	@Override
	protected View create() {
		Log.d("log0","view create!");
		View v = LayoutInflater.from(this).inflate(R.layout.rotate_layout, null);
        frameLayout1 = v.findViewById(R.id.rotateRoot1);
        frameLayout2 = v.findViewById(R.id.rotateRoot2);
        frameLayout3 = v.findViewById(R.id.rotateRoot3);
        imageViewfront1 = v.findViewById(R.id.rotateImage1);
        imageViewback1 = v.findViewById(R.id.rotateImage2);
        imageViewfront2 = v.findViewById(R.id.rotateImage3);
        imageViewback2 = v.findViewById(R.id.rotateImage4);
        imageViewfront3 = v.findViewById(R.id.rotateImage5);
        imageViewback3 = v.findViewById(R.id.rotateImage6);
        mTimer = new Timer(true);
        mHandler = new Handler();
		return v;
	}

	@Override
	protected void start(Intent intent, int flags, int startId) {
		// The id is -1 when the extra is absent; no branch of characterSelect matches -1, so the
		// layout's own images stay.
		long cutinID = intent.getLongExtra("cutin_id", -1);
		characterSelect(cutinID);
        // The first frame appears and starts flipping at once; its three 250 ms flips fill 0 to
        // 750 ms.
        frameLayout1.setVisibility(View.VISIBLE);
        rotate3d(3, frameLayout1, imageViewfront1, imageViewback1);

        // The second frame follows at 500 ms, so its flips run from 500 to 1250 ms and overlap the
        // first frame's last flip; the third frame starts at 1000 ms and flips until 1750 ms.
        mTimer.schedule(new TimerTask(){
            public void run(){
                // A TimerTask runs on the Timer's thread, so the visibility change and the flip
                // are posted to the Handler rather than done here.
                mHandler.post( new Runnable() {
                    public void run() {
                        frameLayout2.setVisibility(View.VISIBLE);
                        rotate3d(3, frameLayout2 ,imageViewfront2, imageViewback2);
                    }
                });
            }			
        }, 500);
        mTimer.schedule(new TimerTask(){
            public void run(){
                mHandler.post( new Runnable() {
                    public void run() {
                        frameLayout3.setVisibility(View.VISIBLE);
                        rotate3d(3, frameLayout3, imageViewfront3, imageViewback3);
                    }
                });
            }
        }, 1000);
        
        //removeのタイマー
        mTimer.schedule(new TimerTask(){
            public void run(){
                mHandler.post( new Runnable() {
                    public void run() {
                        // At 3000 ms, well after the last flip ends at 1750 ms, one 100 ms fade
                        // object is started on all three frames; fill-after keeps them transparent
                        // until the cut-in finishes.
                        Animation anim = new AlphaAnimation(1.0f, 0.0f);
                        anim.setDuration(100);
                        anim.setFillAfter(true);
                        anim.setAnimationListener(new AnimationListenerAdapter(){
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The cut-in is finished from the fade's end callback, so it ends
                                // only after the frames have faded.
                                finishCutin();
                            }
                        });
                        frameLayout1.startAnimation(anim);
                        frameLayout2.startAnimation(anim);
                        frameLayout3.startAnimation(anim);
                    }
                });
            }
        }, 3000);
	}

	/**
	 * Sets the same drawable on the front and back of each frame, so a flip turns one picture
	 * rather than swapping it. Ids 0 to 4 and 10 to 14 are fixed sets. 100 picks one of 0 to 4,
	 * and 110 picks one of 10 to 14. 120 first chooses between 100 and 110 and so recurses twice:
	 * for example, nextInt(2)=1 gives 110, then nextInt(5)=3 gives 13. Any other id leaves the
	 * images unchanged.
	 */
	private void characterSelect(long cutinID) {
		if (cutinID == 0){
        	imageViewfront1.setImageResource(R.drawable.touhou1st_reimu);
        	imageViewback1.setImageResource(R.drawable.touhou1st_reimu);
        	imageViewfront2.setImageResource(R.drawable.touhou1st_remilia2);
        	imageViewback2.setImageResource(R.drawable.touhou1st_remilia2);
        	imageViewfront3.setImageResource(R.drawable.touhou1st_fran2);
        	imageViewback3.setImageResource(R.drawable.touhou1st_fran2);
        }else if (cutinID == 1){
        	imageViewfront1.setImageResource(R.drawable.touhou1st_marisa);
        	imageViewback1.setImageResource(R.drawable.touhou1st_marisa);
        	imageViewfront2.setImageResource(R.drawable.touhou1st_alis);
        	imageViewback2.setImageResource(R.drawable.touhou1st_alis);
        	imageViewfront3.setImageResource(R.drawable.touhou1st_pachu);
        	imageViewback3.setImageResource(R.drawable.touhou1st_pachu);
        }else if (cutinID == 2){
        	imageViewfront1.setImageResource(R.drawable.touhou1st_remilia);
        	imageViewback1.setImageResource(R.drawable.touhou1st_remilia);
        	imageViewfront2.setImageResource(R.drawable.touhou1st_moko);
        	imageViewback2.setImageResource(R.drawable.touhou1st_moko);
        	imageViewfront3.setImageResource(R.drawable.touhou1st_inaba);
        	imageViewback3.setImageResource(R.drawable.touhou1st_inaba);
        }else if (cutinID == 3){
        	imageViewfront1.setImageResource(R.drawable.touhou1st_sakuya2);
        	imageViewback1.setImageResource(R.drawable.touhou1st_sakuya2);
        	imageViewfront2.setImageResource(R.drawable.touhou1st_reimu2);
        	imageViewback2.setImageResource(R.drawable.touhou1st_reimu2);
        	imageViewfront3.setImageResource(R.drawable.touhou1st_marisa2);
        	imageViewback3.setImageResource(R.drawable.touhou1st_marisa2);
        }else if (cutinID == 4){
        	imageViewfront1.setImageResource(R.drawable.touhou1st_yuka);
        	imageViewback1.setImageResource(R.drawable.touhou1st_yuka);
        	imageViewfront2.setImageResource(R.drawable.touhou1st_youmu);
        	imageViewback2.setImageResource(R.drawable.touhou1st_youmu);
        	imageViewfront3.setImageResource(R.drawable.touhou1st_yuyuko);
        	imageViewback3.setImageResource(R.drawable.touhou1st_yuyuko);
        }else if (cutinID == 10){
        	imageViewfront1.setImageResource(R.drawable.bokaro1st_hatunemiku);
        	imageViewback1.setImageResource(R.drawable.bokaro1st_hatunemiku);
        	imageViewfront2.setImageResource(R.drawable.bokaro1st_kagaminelen);
        	imageViewback2.setImageResource(R.drawable.bokaro1st_kagaminelen);
        	imageViewfront3.setImageResource(R.drawable.bokaro1st_kagaminerin);
        	imageViewback3.setImageResource(R.drawable.bokaro1st_kagaminerin);
        }else if (cutinID == 11){
        	imageViewfront1.setImageResource(R.drawable.bokaro1st_hatunemiku_2nd);
        	imageViewback1.setImageResource(R.drawable.bokaro1st_hatunemiku_2nd);
        	imageViewfront2.setImageResource(R.drawable.bokaro1st_kaito);
        	imageViewback2.setImageResource(R.drawable.bokaro1st_kaito);
        	imageViewfront3.setImageResource(R.drawable.bokaro1st_megurineluka);
        	imageViewback3.setImageResource(R.drawable.bokaro1st_megurineluka);
        }else if (cutinID == 12){
        	imageViewfront1.setImageResource(R.drawable.bokaro1st_hatunemiku_chia);
        	imageViewback1.setImageResource(R.drawable.bokaro1st_hatunemiku_chia);
        	imageViewfront2.setImageResource(R.drawable.bokaro1st_megurineluka_walk);
        	imageViewback2.setImageResource(R.drawable.bokaro1st_megurineluka_walk);
        	imageViewfront3.setImageResource(R.drawable.bokaro1st_meiko);
        	imageViewback3.setImageResource(R.drawable.bokaro1st_meiko);
        }else if (cutinID == 13){
        	imageViewfront1.setImageResource(R.drawable.bokaro1st_hatunemiku_yuki);
        	imageViewback1.setImageResource(R.drawable.bokaro1st_hatunemiku_yuki);
        	imageViewfront2.setImageResource(R.drawable.bokaro1st_hatunemiku_sen);
        	imageViewback2.setImageResource(R.drawable.bokaro1st_hatunemiku_sen);
        	imageViewfront3.setImageResource(R.drawable.bokaro1st_hatunemiku_sakura);
        	imageViewback3.setImageResource(R.drawable.bokaro1st_hatunemiku_sakura);
        }else if (cutinID == 14){
        	imageViewfront1.setImageResource(R.drawable.bokaro1st_hatunemiku_meido);
        	imageViewback1.setImageResource(R.drawable.bokaro1st_hatunemiku_meido);
        	imageViewfront2.setImageResource(R.drawable.bokaro1st_kagaminerin2);
        	imageViewback2.setImageResource(R.drawable.bokaro1st_kagaminerin2);
        	imageViewfront3.setImageResource(R.drawable.bokaro1st_yukari);
        	imageViewback3.setImageResource(R.drawable.bokaro1st_yukari);
        	
        }else if (cutinID == 100){
        	Random rnd = new Random();
        	int argNum = rnd.nextInt(5);
        	this.characterSelect(argNum);
        } else if (cutinID == 110){
        	Random rnd = new Random();
        	int argNum = rnd.nextInt(5) + 10;
        	this.characterSelect(argNum);
        } else if (cutinID == 120){
        	Random rnd = new Random();
        	int argNum = rnd.nextInt(2);
        	if (argNum == 0) {
        		this.characterSelect(100);
        	} else {
        		this.characterSelect(110);
        	}
        }
	}
	
	/**
	 * Schedules repeat flips of one frame at i*250 ms from this call, which is 0, 250 and 500 ms
	 * for repeat 3. Each flip also lasts 250 ms, so the flips run back to back. A repeat of 0 or
	 * less schedules nothing.
	 */
	private void rotate3d(int repeat, final View layout, final View frontView, final View backView){
		
		for (int i = 0; i < repeat; i++){
			mTimer.schedule(new TimerTask(){
				@Override
				public void run(){
					mHandler.post( new Runnable() {
						public void run() {
							switchRotateView(reversFlag, layout ,frontView, backView);
						}
					});
				}
			},i*250);
		}
		
	}
	
	private void switchRotateView(boolean isReverse, final View layout, View frontView, View backView) {

		// If the front or back view is null, this only logs and starts no animation.
		if (frontView != null && backView != null) {
			Log.d("rotate","start");
			// The pivot is the layout's centre in its own coordinates, read when the flip runs; a
			// layout not yet measured reports a size of 0, which puts the pivot at its top-left
			// corner.
			ViewRotateAnimator animator = new ViewRotateAnimator(frontView, backView,layout.getWidth()/2, layout.getHeight()/2, 250);
			if (isReverse) {
				animator.reverse();
			}
			layout.startAnimation(animator);
		} else {
			Log.d("rotate","stop");
		}
	}

	@Override
	public void destroy() {
		// purge only drops cancelled tasks from the queue; cancel then ends the timer thread and
		// discards every task still pending.
		mTimer.purge();
		mTimer.cancel();
		// Tasks that already fired may have posted runnables that are still queued; a null token
		// removes them all, so no flip, fade or finishCutin runs after destroy.
		mHandler.removeCallbacksAndMessages(null);
	}
}
