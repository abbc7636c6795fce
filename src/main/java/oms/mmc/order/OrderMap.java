/*
 * An order kept as a JSON object of string values together with an ID and a store key, which
 * OrderStore turns to and from JSON.
 */
package oms.mmc.order;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 一个订单: 唯一的订单号, 所属的存储键与字符串属性
 */
public final class OrderMap {
	private final String orderId;
	private final String storeKey;
	private final JSONObject values;

	private OrderMap(String orderId, String storeKey, JSONObject values) {
		this.orderId = orderId;
		this.storeKey = storeKey;
		this.values = values;
	}

	/**
	 * 新建一个订单, 每次调用都有新的订单号
	 */
	public static OrderMap newInstance(String code, String storeKey) {
		// A random UUID as the ID means a save adds a new entry rather than replacing one.
		return new OrderMap(UUID.randomUUID().toString(), storeKey, new JSONObject());
	}

	public void putString(String key, String value) {
		try {
			values.put(key, value);
		} catch (JSONException e) {
			// JSONException becomes unchecked, so callers need no try block.
			throw new IllegalArgumentException(e);
		}
	}

	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String defValue) {
		return values.has(key) ? values.optString(key) : defValue;
	}

	public String getOrderId() {
		return orderId;
	}

	final String getStoreKey() {
		return storeKey;
	}

	final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("orderId", orderId);
		json.put("storeKey", storeKey);
		json.put("values", values);
		return json;
	}

	static OrderMap fromJson(JSONObject json) throws JSONException {
		// orderId and values must be present or JSONException is thrown; a missing storeKey gives
		// null, which getOrders matches with a null key.
		return new OrderMap(json.getString("orderId"), json.optString("storeKey", null), json.getJSONObject("values"));
	}
}
