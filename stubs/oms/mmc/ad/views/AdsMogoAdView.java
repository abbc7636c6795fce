// Stand-in for the ad SDK's AdsMogo view (oms.mmc.ad.views.AdsMogoAdView), which can't be had. It
// shows a plain "AD" placeholder and loads no ad.
package oms.mmc.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdsMogoAdView implements AdView {
	@Override
	public void setAdView(Context context, LinearLayout layout) {
		TextView placeholder = new TextView(context);
		placeholder.setText("AD");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextColor(Color.BLACK);
		placeholder.setBackgroundColor(Color.rgb(0xf2, 0xc1, 0x2e));
		layout.addView(placeholder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onDestroy(Context context, boolean isSmartDestroy) {
	}
}
