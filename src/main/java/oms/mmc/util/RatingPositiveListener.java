/*
 * Handles the rating dialog's confirm button by calling openMarket, which sets the rated flag and
 * opens the market page, then forwards the click to the caller's listener if one was given.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.DialogInterface;

final class RatingPositiveListener implements DialogInterface.OnClickListener {
  
  private final Activity activity;
  private final DialogInterface.OnClickListener listener;
  
  RatingPositiveListener(Activity activity, DialogInterface.OnClickListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    AppRater.openMarket(activity);
    if (listener != null) {
      listener.onClick(dialogInterface, i);
    }
  }
  
}
