/*
 * Carries a code to the main thread so that notifyListenersAsync can run notifyListeners there.
 */
package oms.mmc.fortune;

final class NotifyRunnable implements Runnable {
	final FortuneManager manager;
	private final String message;

	NotifyRunnable(FortuneManager manager, String message) {
		this.manager = manager;
		this.message = message;
	}

	@Override
    public final void run() {
		manager.notifyListeners(this.message);
	}
}
