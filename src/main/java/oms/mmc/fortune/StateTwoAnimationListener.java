/*
 * Hooks an Animation to QingActivity so that showStateTwo runs on the stored activity once the
 * animation ends, in the same way as the stage-three listener.
 */
package oms.mmc.fortune;

import android.view.animation.Animation;

/**
 * Only the end of the animation acts: it calls showStateTwo. Start and repeat do nothing.
 */
final class StateTwoAnimationListener implements Animation.AnimationListener {

	final QingActivity activity;

	StateTwoAnimationListener(QingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.showStateTwo();
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
