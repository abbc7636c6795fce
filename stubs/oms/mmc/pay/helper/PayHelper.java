// Stand-in for the maker's pay SDK billing helper (oms.mmc.pay.helper.PayHelper), which can't be
// had. It answers unpaid: startPay only records and logs the request, never calls the callback and
// never marks anything paid. Only a test's own call of the callback stands for a payment.
package oms.mmc.pay.helper;

import android.app.Activity;
import android.util.Log;

import oms.mmc.pay.PayCallback;

public class PayHelper {
	/** The last request, for tests to read. */
	public static String lastCode;
	public static String lastSubject;
	public static String lastSubChannel;
	public static float lastPrice;

	/**
	 * The activity and callback are dropped, so no payment result can reach the caller.
	 */
	public PayHelper(Activity activity, PayCallback callback) {
	}

	public void startPay(String code, String subject, String subChannel, float price) {
		lastCode = code;
		lastSubject = subject;
		lastSubChannel = subChannel;
		lastPrice = price;
		Log.i("PayStandIn", "pay request (unpaid): " + code + " " + subject + " " + subChannel + " " + price);
	}
}
