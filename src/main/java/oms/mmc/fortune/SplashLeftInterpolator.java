/*
 * Identity interpolator for the left intro image: it returns its input, so the animation runs at a
 * constant speed.
 */
package oms.mmc.fortune;

import android.view.animation.Interpolator;

final class SplashLeftInterpolator implements Interpolator {
	final SplashActivity activity;

    SplashLeftInterpolator(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final float getInterpolation(float input) {
		return input;
    }
}
