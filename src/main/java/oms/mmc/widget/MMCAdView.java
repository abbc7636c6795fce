/*
 * Container that inserts a banner ad when the ad_height dimension is non-zero, choosing the
 * implementation from the manifest meta-data value AD_TYPE. The chosen AdView fills a horizontally
 * centred child layout of that height, and destroyAd forwards release to it.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import oms.mmc.R;
import oms.mmc.ad.views.AdView;
import oms.mmc.ad.views.AdmobView;
import oms.mmc.ad.views.AdsMogoAdView;

public class MMCAdView extends LinearLayout {

	AdView adView = null;

	public MMCAdView(Context context) {
		super(context);
		initAdView(context);
	}

	public MMCAdView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAdView(context);
	}

	private void initAdView(Context context) {
		int adViewHeight = (int) context.getResources().getDimension(
				R.dimen.ad_height);
		// A zero ad height skips ads entirely and leaves this view empty but visible.
		if (adViewHeight != 0) {
			try {
				ApplicationInfo ai = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				String adtype = ai.metaData.getString("AD_TYPE");
				// A missing or empty AD_TYPE also leaves the view empty and visible, whereas an
				// unrecognised value hides it below.
				if (adtype == null || adtype.equals("")) {
					return;
				}

				if (adtype.equals("ADMOB")) {
					adView = new AdmobView();
				} else if (adtype.equals("ADSMOGO")) {
					adView = new AdsMogoAdView();
				}
				if (adView == null) {
					setVisibility(View.GONE);
				} else {
					LinearLayout adViewLayout = new LinearLayout(context);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, adViewHeight);
					adViewLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					adView.setAdView(context, adViewLayout);
					addView(adViewLayout, lp);
				}

			} catch (Exception e) {
			}
		}

	}

	/**
	 * Does nothing when no ad was created.
	 */
	public final void destroyAd(Context context, boolean isSmartDestroy) {
		if (adView != null) {
			adView.onDestroy(context, isSmartDestroy);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

}
