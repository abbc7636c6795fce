/*
 * Maps this app's package name to a category id and opens the catalogue screen of the first
 * installed fortune app, passing that id. It returns true only when startActivity succeeded;
 * finishActivity in the base class then turns off the exit transition.
 */
package oms.mmc.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import oms.mmc.util.FileUtil;
import oms.mmc.util.Logger;
import oms.mmc.util.PackageUtil;

public final class CatalogueJumper extends BaseExitHelper {
    private static final String[] FORTUNE_APP_PACKAGES = { "oms.mmc.fortunetelling", "oms.mmc.fortunetelling_mm" };
    /**
     * Parallel to CATEGORY_IDS by index; for example, index 4, "tarot", maps to id 6.
     */
    private static final String[] CATEGORY_NAMES = { "hexagramssign", "loverspair", "mentaltest", "fate",
            "tarot", "measuringtools", "constellation" };
    private static final int[] CATEGORY_IDS = { 1, 2, 3, 5, 6, 7, 8 };

    public CatalogueJumper(final Activity activity) {
        super(activity);
    }

    @Override
    public final boolean tryJump() {
        int id = -1;
        boolean jumped = false;

        final String myPackageName = this.activity.getPackageName();
        // An empty package name leaves id at -1, so no jump is attempted.
        if (!FileUtil.isEmpty(myPackageName)) {

            for (int i = 0; i < CATEGORY_IDS.length; i++) {
                // This is a prefix match, so "oms.mmc.fortunetelling.tarot.free" finds "tarot" at
                // i = 4 and gets id 6; the first matching entry in array order wins.
                if (myPackageName.startsWith("oms.mmc.fortunetelling." + CATEGORY_NAMES[i])) {
                    id = CATEGORY_IDS[i];
                    break;
                }
            }
        }

        if (id == -1) {
            Logger.log("LingJiUtil", "找不到本应用的分类id,是否包名命名不正确?");
        } else {

            // Packages are tried in array order, and the first installed one whose activity starts
            // ends the search.
            for (int i = 0; i < FORTUNE_APP_PACKAGES.length; i++) {
                if (PackageUtil.getPackageInfo(this.activity, FORTUNE_APP_PACKAGES[i]) != null) {
                    final String tips = "跳转包名:" + FORTUNE_APP_PACKAGES[i];

                    final Bundle bundle = new Bundle();
                    // The target screen receives the category id under the "SortID" key.
                    bundle.putInt("SortID", id);

                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    final ComponentName componentName = new ComponentName(FORTUNE_APP_PACKAGES[i],
                            "oms.mmc.fortunetelling.SplitCatalogue");
                    intent.putExtras(bundle);
                    intent.setComponent(componentName);

                    // Above DONUT the launch also clears the target task; below it, only a new
                    // task is requested.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        this.activity.overridePendingTransition(0, 0);
                    } else {

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // A failed start is logged and the loop moves on to the next installed
                    // package.
                    try {
                        this.activity.startActivity(intent);
                        return true;
                    } catch (final Exception e) {
                        Logger.log(e.getMessage(), e);
                    }
                }
            }
        }
        // Reaching this line means no start succeeded, so the result is false.
        return jumped;
    }
}
