// Stand-in for the ad SDK's view interface (oms.mmc.ad.views.AdView), which can't be had.
package oms.mmc.ad.views;

import android.content.Context;
import android.widget.LinearLayout;

public interface AdView {
	void setAdView(Context context, LinearLayout layout);

	void onDestroy(Context context, boolean isSmartDestroy);
}
