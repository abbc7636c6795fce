/*
 * Background task that builds the home screen's two lists of FortuneItem and hands them to
 * HomeActivity. loadData runs in doInBackground and makes one item per entry of two string arrays,
 * kind 0 and kind 1, binding each through the activity's manager. It then applies each stored
 * order whose action code maps to an item. onPostExecute runs on the main thread, stores the lists
 * in firstItems and secondItems, and asks the activity to show the selected tab. Both steps stop
 * early if the weakly held activity is gone or finishing.
 */
package oms.mmc.fortune;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import model.FortuneItem;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.util.FileUtil;

final class HomeLoadTask extends AsyncTask<Void, Void, List<FortuneItem>[]> {
    final HomeActivity activity;
    private final WeakReference<HomeActivity> activityRef;

    public HomeLoadTask(HomeActivity activity, HomeActivity refActivity) {
        this.activity = activity;
        this.activityRef = new WeakReference<HomeActivity>(refActivity);
    }

    private List<FortuneItem>[] loadData() {
    	// Locking on HomeActivity.class means two of these tasks never build lists at the same
    	// time.
    	synchronized (HomeActivity.class) {
            HomeActivity home = activityRef.get();
            if (home == null || home.isFinishing()) {
                return null;
            }
            List<OrderMap> orders = OrderStore.getOrders(home, "DADELINGFU");
            String[] names = home.getResources().getStringArray(
                    R.array.home_sign_names);
            String[] f_names = home.getResources().getStringArray(
                    R.array.home_f_sign_names);
            List<FortuneItem> list = new ArrayList<FortuneItem>();
            List<FortuneItem> f_list = new ArrayList<FortuneItem>();
            for (int i = 0; i < names.length; i++) {
                FortuneItem item = new FortuneItem(names[i], i, 0);
                this.activity.manager.bindItem(item);
                list.add(item);
            }
            for (int i = 0; i < f_names.length; i++) {
                FortuneItem item = new FortuneItem(f_names[i], i, 1);
                this.activity.manager.bindItem(item);
                f_list.add(item);
            }
            // Null orders and orders without an action_code are skipped, so only orders that carry
            // a code can mark an item.
            for (OrderMap o : orders) {
                if (o == null) {
                    continue;
                }
                String actionCode = o.getString("action_code", null);
                if (FileUtil.isEmpty(actionCode)) {
                    continue;
                }
                // lookupCode yields a pair: p[0] picks the list (0 is the first, 1 is the second)
                // and p[1] is the index within it; any other kind is ignored. Example: {1, 3}
                // applies the order to the fourth item of f_list.
                int[] p = home.manager.lookupCode(actionCode);
                if (p != null) {
                    int type = p[0];
                    FortuneItem item = null;
                    if (type == 0) {
                        item = list.get(p[1]);
                    } else if (type == 1) {
                        item = f_list.get(p[1]);
                    }
                    if (item != null) {
                        this.activity.manager.applyOrder(item, o);
                    }
                }
            }
            // Java can't create a generic array, so a raw List array is returned; index 0 holds
            // the first list and index 1 the second.
            return new List[]{list, f_list};
        }
    }
    
    @Override
    protected final List<FortuneItem>[] doInBackground(Void... params) {
        return loadData();
    }

    @Override
    protected final void onPostExecute(List<FortuneItem>[] lists) {
        // A null result means the activity was already gone or finishing when loadData ran, so
        // there is nothing to show.
        if (lists != null && lists.length >= 2) {
        	HomeActivity home = activityRef.get();
            if (home == null || home.isFinishing()) {
                return;
            }
            home.firstItems = lists[0];
            home.secondItems = lists[1];
            HomeActivity.showSelectedTab(home);
        }
    }
}
