/*
 * Hooks an Animation to QingActivity: when the animation ends, showStateThree runs on the activity
 * fixed at construction.
 */
package oms.mmc.fortune;

import android.view.animation.Animation;

final class StateThreeAnimationListener
  implements Animation.AnimationListener
{
  /**
   * Set once in the constructor; the listener holds the activity for as long as the Animation
   * holds the listener.
   */
  final QingActivity activity;

  StateThreeAnimationListener(QingActivity paramQingActivity)
  {
    this.activity = paramQingActivity;
  }

  /**
   * Only the end of the animation matters here; it tells the activity, and start and repeat are
   * ignored.
   */
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.activity.showStateThree();
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
