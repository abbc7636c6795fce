/*
 * Wraps one call, playStageThreeEffect on the stored activity, so that it can be handed to
 * anything that takes a Runnable.
 */
package oms.mmc.fortune;

/**
 * When posted, runs playStageThreeEffect on the activity it holds.
 */
final class StageThreeEffectRunnable
  implements Runnable
{
  final QingActivity activity;

  StageThreeEffectRunnable(QingActivity paramQingActivity)
  {
    this.activity = paramQingActivity;
  }

  public final void run()
  {
    this.activity.playStageThreeEffect();
  }
}
