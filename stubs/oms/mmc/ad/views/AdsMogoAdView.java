// Stand-in for the ad SDK's AdsMogo view (oms.mmc.ad.views.AdsMogoAdView), which can't be had. It
// shows a plain "AD" placeholder and loads no ad.
package oms.mmc.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

public class AdsMogoAdView implements AdView {
	@Override
	public void setAdView(Context context, LinearLayout layout) {
		AdmobView.addPlaceholder(context, layout, Color.BLACK, Color.rgb(0xf2, 0xc1, 0x2e));
	}

	@Override
	public void onDestroy(Context context, boolean isSmartDestroy) {
	}
}
