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
		addPlaceholder(context, layout, Color.WHITE, Color.rgb(0x1a, 0x4f, 0x8b));
	}

	/** Puts one "AD" placeholder, in the given colours, into the layout. */
	static void addPlaceholder(Context context, LinearLayout layout, int textColor, int background) {
		TextView placeholder = new TextView(context);
		placeholder.setText("AD");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextColor(textColor);
		placeholder.setBackgroundColor(background);
		layout.addView(placeholder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onDestroy(Context context, boolean isSmartDestroy) {
	}
}
