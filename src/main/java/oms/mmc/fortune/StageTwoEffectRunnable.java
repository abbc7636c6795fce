/*
 * Wraps a single call to playStageTwoEffect on the stored activity so that it can be passed as a
 * Runnable.
 */
package oms.mmc.fortune;

/**
 * When posted, runs playStageTwoEffect on the activity it holds.
 */
final class StageTwoEffectRunnable implements Runnable {
	final QingActivity activity;

	StageTwoEffectRunnable(QingActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
		activity.playStageTwoEffect();
	}
}
