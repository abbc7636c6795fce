/*
 * Persists orders as one JSON array string in private SharedPreferences. Every call reads the
 * whole array, changes the list in memory and writes all of it back, and the class lock keeps
 * these read-change-write steps from interleaving within one process.
 */
package oms.mmc.order;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单存储: SharedPreferences("mmc_orders")里的一个JSON数组, 按保存先后排列
 */
public final class OrderStore {
	private static final String PREFS_NAME = "mmc_orders";
	private static final String KEY_ORDERS = "orders";

	/** 保存一个订单, 同一订单号已存在时替换它 */
	public static synchronized void saveOrder(Context context, OrderMap order) {
		List<OrderMap> orders = readAll(context);
		boolean replaced = false;
		// The loop does not stop at a match, so every entry with that ID is replaced, each one
		// keeping its place in the list.
		for (int i = 0; i < orders.size(); i++) {
			if (orders.get(i).getOrderId().equals(order.getOrderId())) {
				orders.set(i, order);
				replaced = true;
			}
		}
		if (!replaced) {
			orders.add(order);
		}
		writeAll(context, orders);
	}

	/** 指定存储键的所有订单, 先保存的在前; 没有时为空列表 */
	public static synchronized List<OrderMap> getOrders(Context context, String storeKey) {
		List<OrderMap> result = new ArrayList<OrderMap>();
		for (OrderMap order : readAll(context)) {
			// A null storeKey matches only orders whose store key is null.
			if (storeKey == null ? order.getStoreKey() == null : storeKey.equals(order.getStoreKey())) {
				result.add(order);
			}
		}
		return result;
	}

	/** 删除指定订单号的订单 */
	public static synchronized void removeOrder(Context context, String orderId) {
		List<OrderMap> orders = readAll(context);
		// Walking backwards means a removal never shifts an entry not yet checked. The list is
		// written back even when nothing matched.
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (orders.get(i).getOrderId().equals(orderId)) {
				orders.remove(i);
			}
		}
		writeAll(context, orders);
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static List<OrderMap> readAll(Context context) {
		List<OrderMap> orders = new ArrayList<OrderMap>();
		String text = getPrefs(context).getString(KEY_ORDERS, null);
		if (text == null) {
			return orders;
		}
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				orders.add(OrderMap.fromJson(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// Stored text that does not parse makes every public method throw, since each one
			// starts by reading all orders.
			throw new IllegalStateException("bad order data", e);
		}
		return orders;
	}

	private static void writeAll(Context context, List<OrderMap> orders) {
		JSONArray array = new JSONArray();
		try {
			for (OrderMap order : orders) {
				array.put(order.toJson());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// commit writes before returning, so a read right after sees the new array.
		getPrefs(context).edit().putString(KEY_ORDERS, array.toString()).commit();
	}
}
