package oms.mmc.fortune;

/**
 * When posted, runs playFadeEffect on the activity it holds.
 */
final class ActivityRefreshRunnable implements Runnable {
	final QingActivity activity;

	ActivityRefreshRunnable(QingActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
		activity.playFadeEffect();
	}
}
