/*
 * onCreate inflates a root layout and three page views, gives the pages to a ViewPagerAdapter, and
 * adds one dot per page to a row in the root. It then registers itself for page changes and stores
 * yesorno=true in the "isfirst" preferences. Each page selection repaints every dot so only the
 * selected one uses indicator_current. The start button on the third page finishes the activity.
 */
package oms.mmc.fortune;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import oms.mmc.app.BaseActivity;

/**
 * First-run guide with three pages and a dot indicator. It also acts as the pager's page-change
 * listener.
 */
public class ViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Dots in page order, one per page; onPageSelected indexes this array by page position.
     */
    ImageView[] indicators;
    ViewPager pager;
    /**
     * Only holds the dot built in the latest loop pass; the array is what later code uses.
     */
    ImageView indicator;
    LinearLayout layout;
    ViewGroup rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<View> list = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);

        rootView = (ViewGroup) inflater.inflate(R.layout.activity_pager_root, null);
        View view1 = inflater.inflate(R.layout.view1, null);
        View view2 = inflater.inflate(R.layout.view2, null);
        View view3 = inflater.inflate(R.layout.view3, null);
        list.add(view1);
        list.add(view2);
        list.add(view3);

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        layout = (LinearLayout) rootView.findViewById(R.id.layout);
        indicators = new ImageView[list.size()];

        for (int i = 0; i < indicators.length; i++) {
            indicator = new ImageView(this);
            // Each dot is 12 by 12 pixels with 30 pixels of padding on each side; these are raw
            // pixel values, not dp.
            indicator.setLayoutParams(new ViewGroup.LayoutParams(12, 12));
            indicator.setPadding(30, 0, 30, 0);
            // The pager opens on page 0, so dot 0 starts highlighted.
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.indicator_current);
            } else {
                indicator.setBackgroundResource(R.drawable.indicator);
            }
            indicators[i] = indicator;
            layout.addView(indicators[i]);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, list);

        setContentView(rootView);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // The start button belongs to the third page's layout, so it is looked up in view3 rather
        // than rootView.
        ImageButton startBtn = (ImageButton) view3.findViewById(R.id.btn_pager_start);
        startBtn.setOnClickListener(new PagerFinishListener(this));
        // The guide is marked as seen as soon as it opens, so SplashActivity won't launch it again
        // even if the user leaves early.
        SharedPreferences prefs = getSharedPreferences("isfirst", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("yesorno", true);
        editor.commit();
    }

    @Override
    public void onPageScrollStateChanged(int index) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is repainted, so for any position within range exactly one dot shows as
        // current.
        for (int i = 0; i < indicators.length; i++) {
            if (i == position) {
                indicators[i].setBackgroundResource(R.drawable.indicator_current);
            } else {
                indicators[i].setBackgroundResource(R.drawable.indicator);
            }
        }

    }

}
