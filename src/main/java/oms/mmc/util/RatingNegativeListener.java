/*
 * Handles the rating dialog's cancel button: it sets the rated flag through markRated, then passes
 * the click to the caller's listener or, when none was given, finishes the activity.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.DialogInterface;

final class RatingNegativeListener implements DialogInterface.OnClickListener {
  
  private final Activity activity;
  private final DialogInterface.OnClickListener listener;

  RatingNegativeListener(Activity activity, DialogInterface.OnClickListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    AppRater.markRated(activity);
    if (listener != null) {
      listener.onClick(dialogInterface, i);
    } else {
    	activity.finish();
    }
  }

}
