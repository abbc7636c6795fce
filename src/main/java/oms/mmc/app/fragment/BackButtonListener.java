/*
 * Click handler that pops the activity's fragment back stack and, when nothing could be popped,
 * falls back to the activity's own back handling.
 */
package oms.mmc.app.fragment;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
    final BaseMMCFragmentActivity activity;

    BackButtonListener(BaseMMCFragmentActivity mMCFragmentActivity) {
        activity = mMCFragmentActivity;
    }

    @Override
    public final void onClick(View v) {
        // 返回false时由Activity处理返回按钮
        if (!activity.getSupportFragmentManager().popBackStackImmediate()) {
            activity.onBackPressed();
        }
    }

}
