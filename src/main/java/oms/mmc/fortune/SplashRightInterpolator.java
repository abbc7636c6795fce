/*
 * Identity interpolator for the right intro image; returning t unchanged gives linear,
 * constant-speed motion.
 */
package oms.mmc.fortune;

import android.view.animation.Interpolator;

final class SplashRightInterpolator implements Interpolator {
    final SplashActivity activity;

    SplashRightInterpolator(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final float getInterpolation(float t) {
        return t;
    }
}
