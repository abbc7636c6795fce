/*
 * Shows a grid of fortune items split between two tabs, plus a popup menu opened from the settings
 * button. The adapter is bound once to displayedItems, and switching tabs clears that list and
 * refills it from firstItems or secondItems before notifying the adapter. The activity registers
 * with the shared FortuneManager in onCreate and removes itself in onDestroy. Every event it
 * receives restarts the HomeLoadTask through loadData.
 */
package oms.mmc.fortune;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.BaseActivity;
import model.FortuneAdapter;
import model.FortuneItem;
import oms.mmc.util.FileUtil;

public class HomeActivity extends BaseActivity implements View.OnClickListener, FortuneListener {
	private GridView gridView;
	CheckedTextView firstTab;
	CheckedTextView secondTab;
	
	/**
	 * This is the same list instance that onCreate hands to FortuneAdapter. Tab switches clear and
	 * refill it in place rather than replacing it, so the adapter keeps reading the current
	 * contents.
	 */
	List<FortuneItem> displayedItems = new ArrayList<FortuneItem>();
	List<FortuneItem> firstItems = new ArrayList<FortuneItem>();
	List<FortuneItem> secondItems = new ArrayList<FortuneItem>();
	FortuneAdapter adapter;
	FortuneManager manager;
	
	private void loadData() {
		// This activity is passed for both constructor arguments. Each onEvent call starts another
		// task.
		new HomeLoadTask(this, this).execute();
	}
	
	// Fills the grid with the items that belong to the checked tab.
	static void showSelectedTab(HomeActivity activity) {
		// Any state other than firstTab being checked falls through to the second list, including
		// the case where neither tab is checked.
		if (activity.firstTab.isChecked()) {
			activity.secondTab.setChecked(false);
			activity.displayedItems.clear();
			activity.displayedItems.addAll(activity.firstItems);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.firstTab.setChecked(false);
			activity.displayedItems.clear();
			activity.displayedItems.addAll(activity.secondItems);
			activity.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public final void onEvent(String code){
		// The event code is ignored, so every manager event reloads the data.
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
			// The slide transition is applied only on Eclair or later. The back key path in
			// onKeyDown finishes without it.
			if (FileUtil.isEclairOrLater())
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right); 
		} else if (id == R.id.firstTab) {
			// Clicking the tab that is already checked does nothing, so the list is not refilled
			// needlessly.
			if (!firstTab.isChecked()) {
    	   	 	firstTab.setChecked(true);
    	   	 	secondTab.setChecked(false);
    	   	 	displayedItems.clear();
    	   	 	displayedItems.addAll(firstItems);
    	   	 	adapter.notifyDataSetChanged();
    	   	}
		} else if (id == R.id.secondTab) {
			if (!secondTab.isChecked()) {
				secondTab.setChecked(true);
				firstTab.setChecked(false);
		    	displayedItems.clear();
		    	displayedItems.addAll(secondItems);
		    	adapter.notifyDataSetChanged();
		    }
		} else {
			// Besides back and the two tabs, only btn_setting is registered in onCreate, so this
			// branch opens the menu. Each click inflates a new view and window.
			final View popupView = getLayoutInflater().inflate(R.layout.oms_popup_list_item_layout, null);
			popupView.findViewById(R.id.textFirst).setOnClickListener(new HomeWebClickListener(this));
			popupView.findViewById(R.id.textSecond).setOnClickListener(new HomeSiteClickListener(this));
			popupView.findViewById(R.id.textThird).setOnClickListener(new HomeShopClickListener(this));
			popupView.findViewById(R.id.textFourth).setOnClickListener(new HomeShareListener(this));
			final PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background drawable is set so that, with outside touch on, a tap outside the
			// window dismisses it. Being transparent, it leaves the layout's own look unchanged.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.update();
			window.showAsDropDown(v);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_ui);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_setting).setOnClickListener(this);
		
		firstTab = (CheckedTextView) findViewById(R.id.firstTab);
		firstTab.setOnClickListener(this);
		secondTab = (CheckedTextView) findViewById(R.id.secondTab);
		secondTab.setOnClickListener(this);
		
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new FortuneAdapter(this, displayedItems);
		gridView.setAdapter(adapter);
		
		manager = FortuneManager.getInstance(this);
		// The listener is registered before the first load, so events raised while loading also
		// trigger onEvent.
		manager.addListener(this);
		loadData();
		RemindReceiver.sendRemindBroadcast(this);
	}
	
	@Override
	protected void onDestroy() {
		manager.removeListener(this);
		// The shared manager is discarded only when the intent carries isfromSplash set to true.
		// Otherwise it outlives this activity.
		if (getIntent().getBooleanExtra("isfromSplash",false)) {
			FortuneManager.clearInstance();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		// Keys other than back return false and are not passed to the base class handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			isHandled = true;
		} 
		return isHandled;
	}
}
