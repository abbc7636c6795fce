// Stand-in for the maker's pay SDK callback (oms.mmc.pay.PayCallback), which can't be had.
package oms.mmc.pay;

public interface PayCallback {
	/** Called with the product code once it is paid. */
	void onPay(String code);
}
