// Stand-in for the ad SDK's AdMob view (oms.mmc.ad.views.AdmobView), which can't be had. It shows
// a plain "AD" placeholder and loads no ad.
package oms.mmc.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdmobView implements AdView {
	@Override
	public void setAdView(Context context, LinearLayout layout) {
		TextView placeholder = new TextView(context);
		placeholder.setText("AD");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(Color.rgb(0x1a, 0x4f, 0x8b));
		layout.addView(placeholder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onDestroy(Context context, boolean isSmartDestroy) {
	}
}
