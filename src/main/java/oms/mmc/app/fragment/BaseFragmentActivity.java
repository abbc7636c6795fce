/*
 * Base fragment activity that drives an ActivityAnalytics instance from onCreate, onPause and
 * onResume. When fragmentStack holds entries, key presses consult the top TrackingFragment, but
 * every key event still goes on to the superclass.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import java.util.Stack;

import oms.mmc.app.analytics.ActivityAnalytics;

/**
 * ActivityAnalytics统计
 */
public class BaseFragmentActivity extends FragmentActivity {
    ActivityAnalytics analytics = new ActivityAnalytics();
    private Stack<TrackingFragment> fragmentStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before any resume, so the activity is stored before
        // onResume and onPause pass it along.
        analytics.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragmentStack != null && fragmentStack.size() != 0) {
            TrackingFragment fragment = fragmentStack.peek();
            if (fragment != null) {
                TrackingFragment.shouldInterceptBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        analytics.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.onResume();
    }
}
