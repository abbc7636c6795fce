/*
 * Exit flow for an activity. exitWithDialog first offers the rating dialog. If that is not shown,
 * it offers the Weixin dialog only when no dialog has appeared yet; otherwise it finishes at once.
 * finishActivity calls tryJump before finishing and turns off the transition animation only when a
 * jump happened.
 */
package oms.mmc.base;

import android.app.Activity;

import oms.mmc.util.AppRater;
import oms.mmc.util.FileUtil;

public abstract class BaseExitHelper {
    private static final String[] fortunePackages =
            {"oms.mmc.fortunetelling", "oms.mmc.fortunetelling_mm", "oms.mmc.fortunetelling_gm1"};
    protected final Activity activity;
    /**
     * Once a rating dialog has appeared, later exits skip the Weixin dialog. For example, a second
     * back press after the rating dialog finishes the activity and returns true.
     */
    boolean dialogShown = false;

    BaseExitHelper(final Activity activity) {
        this.activity = activity;
    }

    /**
     * 可以被重载的跳转行为
     */
    public abstract boolean tryJump();

    public final void finishActivity() {
        final boolean jumped = tryJump();
        if (!this.activity.isFinishing()) {
            this.activity.finish();
        }

        if (jumped && FileUtil.isEclairOrLater()) {
            this.activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Returns true only when the activity was finished here; false means a dialog is showing and
     * its listener will finish the activity later.
     */
    public final boolean exitWithDialog() {
        boolean quit = false;

        if (AppRater.showRatingDialog(this.activity, new ExitConfirmListener(this))) {
            this.dialogShown = true;

        } else if (this.dialogShown || !AppRater.showWeixinDialog(this.activity, new ExitFallbackListener(this))) {
            this.finishActivity();
            quit = true;
        }

        return quit;
    }

}
