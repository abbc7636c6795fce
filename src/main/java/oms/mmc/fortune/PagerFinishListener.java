/*
 * Click handler for the guide's start button on its third page; a click finishes ViewPagerActivity
 * and closes the guide.
 */
package oms.mmc.fortune;

import android.view.View;

final class PagerFinishListener implements View.OnClickListener {
	final ViewPagerActivity activity;

    PagerFinishListener(ViewPagerActivity viewPagerActivity) {
        this.activity = viewPagerActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
