/*
 * Runs a two-phase vertical slide. The hide view moves first; when it ends, it turns invisible and
 * the show view is made visible and slides in. Both moves are fractions of each view's own height,
 * decelerate, and share one duration. setHideView and setShowView must both be called before
 * startSwhich, because it attaches listeners to both animations without null checks. The callback
 * fires at the end of whichever phase runs last; with neither view set, nothing animates and it
 * never fires.
 */
package com.dortefen.wbsdkwrapper.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Description: 动画类
 * <br/>
 */
public class BarSwitchAnimation {

	/**
	 * Default slide length in milliseconds. It applies until setDurationTime replaces it, and it
	 * is baked into each animation when that animation is created.
	 */
	private static final int EFFECT_BAR_ANIM_DURATION = 250;
	private View mShowView;
    private View mHideView;
    private int mDurationTime = EFFECT_BAR_ANIM_DURATION;
	private Animation mShowAnimation;
	private Animation mHideAnimation;
    private Callback mCallback;

	public void setDurationTime(int durationTime) {
        this.mDurationTime = durationTime;
        // Animations created before this call must pick up the new duration too
        if (mShowAnimation != null) {
            mShowAnimation.setDuration(durationTime);
        }
        if (mHideAnimation != null) {
            mHideAnimation.setDuration(durationTime);
        }
    }

    public void setShowView(View showView, float from, float to) {
		mShowView = showView;
		// X stays fixed and Y moves from "from" to "to" times the view's own height. For example,
		// 1.0f to 0.0f slides the view up from one full height below its layout position into
		// place.
		mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
		mShowAnimation.setDuration(mDurationTime);
		mShowAnimation.setInterpolator(new DecelerateInterpolator());
	}

	public void setHideView(View hideView, float from, float to) {
		mHideView = hideView;
		// Same construction as the show animation. For example, 0.0f to 1.0f moves the hide view
		// down by its full height.
		mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
		mHideAnimation.setDuration(mDurationTime);
		mHideAnimation.setInterpolator(new DecelerateInterpolator());
	}

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void startSwhich() {
		if (mShowView != null) {
			// Hidden up front so the show view does not sit at its final spot while the hide phase
			// is still playing.
			mShowView.setVisibility(View.INVISIBLE);
		}
		mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A TranslateAnimation without fill-after snaps back when it ends. Making the hide
				// view invisible first keeps it from reappearing in place before the show view
				// starts moving.
				if (mHideView != null) {
					mHideView.setVisibility(View.INVISIBLE);
				}
				if (mShowView != null) {
					mShowView.setVisibility(View.VISIBLE);
					mShowView.startAnimation(mShowAnimation);
				} else {
                    // With no show view the hide phase is the last one, so the callback is raised
                    // here instead.
                    if (mCallback != null) {
                        mCallback.onAnimationEnd();
                    }
                }
            }

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
                // Reached after the show view finishes sliding, whether or not a hide phase ran
                // before it.
                if (mCallback != null) {
                    mCallback.onAnimationEnd();
                }
            }

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		// Without a hide view the first phase is skipped, and the show view slides in right away.
		if (mHideView == null) {
			if (mShowView != null) {
				mShowView.setVisibility(View.VISIBLE);
				mShowView.startAnimation(mShowAnimation);
			}
		} else {
			mHideView.startAnimation(mHideAnimation);
		}
	}

    /**
     * Implemented by callers to learn when the whole switch has finished; it has no arguments.
     */
    public static interface Callback {
        void onAnimationEnd();
    }
}
