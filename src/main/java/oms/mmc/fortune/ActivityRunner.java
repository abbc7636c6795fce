package oms.mmc.fortune;

/**
 * Runnable that hands control back to the given activity's pending action.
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
    this.activity.performPendingAction();
  }
}
