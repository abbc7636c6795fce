package oms.mmc.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import oms.mmc.app.analytics.ActivityAnalytics;

/**
 * Fragment的统计类
 */
public final class TrackingFragment extends Fragment {

    ActivityAnalytics analytics = new ActivityAnalytics();

    @Override
    public final void a(Bundle arg) {
        super.a(arg);
        analytics.onResume(c());
    }

    @Override
    public final void m() {
        super.m();
        analytics.onPageStart(null);
    }

    @Override
    public final void n() {
        super.n();
        analytics.onPageEnd(null);
    }

    @Override
    public final void o() {
        super.o();
    }

    /**
     * Always false, so no fragment consumes the back key.
     */
    public static boolean shouldInterceptBack() {
        return false;
    }
}
