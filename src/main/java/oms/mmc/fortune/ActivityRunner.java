package oms.mmc.fortune;

/**
 * When posted, runs playZoomEffect on the activity it holds.
 */
final class ActivityRunner
  implements Runnable
{
  final QingActivity activity;

  ActivityRunner(QingActivity paramQingActivity)
  {
    this.activity = paramQingActivity;
  }

  public final void run()
  {
    this.activity.playZoomEffect();
  }
}
