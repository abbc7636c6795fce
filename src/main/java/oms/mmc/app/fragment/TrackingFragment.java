/*
 * Reports each resume and pause of the fragment as the start and end of a page named by the
 * fragment's class name. Its analytics instance is bound in onCreate to the activity the fragment
 * is attached to.
 */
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
    public final void onCreate(Bundle arg) {
        super.onCreate(arg);
        analytics.onCreate(getActivity());
    }

    @Override
    public final void onResume() {
        super.onResume();
        analytics.onPageStart(getClass().getName());
    }

    @Override
    public final void onPause() {
        super.onPause();
        analytics.onPageEnd(getClass().getName());
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Always returns false, so back presses are never intercepted here.
     */
    public static boolean shouldInterceptBack() {
        return false;
    }
}
