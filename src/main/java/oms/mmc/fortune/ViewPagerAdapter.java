/*
 * Pager adapter over a fixed list of prebuilt page views. A page's view is added to the pager when
 * needed and removed when the pager drops it, and the count is the list size.
 */
package oms.mmc.fortune;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {

    /**
     * Raw list of View objects in page order; elements are cast to View where they are used.
     */
    private final ArrayList views;
    final ViewPagerActivity activity;

    ViewPagerAdapter(ViewPagerActivity a, ArrayList pageViews) {
        activity = a;
        views = pageViews;
    }

    /**
     * Returns the view itself as the key, which isViewFromObject matches by identity.
     */
    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) views.get(position), 0);
        return views.get(position);
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) views.get(position));
    }
}
