/*
 * PayHelper callback: each paid code is recorded as an order, then listeners are notified on the
 * main thread.
 */
package oms.mmc.fortune;

import oms.mmc.pay.PayCallback;

final class PayResultListener implements PayCallback {
	final FortuneManager manager;

	PayResultListener(FortuneManager manager) {
		this.manager = manager;
	}

	@Override
    public final void onPay(String code) {
			manager.recordOrder(code);
			manager.notifyListenersAsync(code);
	}
}
