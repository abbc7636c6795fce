/*
 * Keeps one shared manager for paid charm items. It holds two tables of billing codes, 30 charm
 * rows and 12 month rows, each with a Q, K and J tier, and the prices that go with them. The first
 * time it is built, it moves older purchase records from shared preferences into the order store
 * and removes duplicate orders. A payment is started by handlePayResult with false; success comes
 * back through PayResultListener, which records the order and notifies the registered listeners on
 * the main thread. bindItem gives an item its codes and prices, and refreshItem replays the stored
 * orders onto it as tier flags found by lookupCode.
 */
package oms.mmc.fortune;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oms.mmc.base.UmengConfig;
import model.FortuneItem;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.pay.PayCallback;
import oms.mmc.pay.helper.PayHelper;
import oms.mmc.util.FileUtil;
import oms.mmc.util.Logger;
import oms.mmc.util.PackageUtil;

/**
 * 运势管理器
 */
public class FortuneManager {

	/**
	 * The single shared instance; getInstance creates it under the class lock, and clearInstance
	 * resets it.
	 */
	static FortuneManager instance = null;

	// 定价表
	static float amountTable[][] = new float[][] {
			// Q K J
			{ 6, 28, 58 }, // 破太岁
			{ 8, 28, 88 }, // 五鬼运财
			{ 9, 28, 88 }, // 博弈百胜
			{ 6, 28, 58 }, // 桃花宝斩
			{ 9, 28, 58 }, // 招桃花
			{ 6, 28, 58 }, // 回心转意
			{ 9, 28, 58 }, // 夫妻和合
			{ 15, 58, 112 }, // 五方讨债
			{ 9, 28, 58 }, // 随喜功德平安
			{ 6, 28, 58 }, // 官司百胜
			{ 15, 58, 112 }, // 五路运财
			{ 9, 28, 58 }, // 风水镇宅
			{ 9, 28, 58 }, // 防小人
			{ 8, 28, 58 }, // 女求男姻缘
			{ 6, 28, 58 }, // 文武财神招财
			{ 15, 58, 112 }, // 男求女姻缘
			{ 9, 28, 58 }, // 八字五行用神
			{ 6, 28, 58 }, // 金榜题名
			{ 6, 28, 58 }, // 镇恶梦
			{ 9, 28, 58 }, // 小儿关百煞
			{ 18, 58, 112 }, // 去晦洗身
			{ 15, 58, 112 }, // 母子平安添丁
			{ 6, 28, 58 }, // 除顽疾暗病
			{ 15, 48, 88 }, // 长寿
			{ 9, 28, 58 }, // 治病劫邪
			{ 6, 28, 58 }, // 祛除恶习
			{ 9, 28, 58 }, // 平安
			{ 9, 28, 58 }, // 避祸镇煞
			{ 15, 48, 112 }, // 开店旺血财
			{ 15, 48, 123 }, // 步步高升
	};

	/**
	 * Q, K and J prices shared by every month row of hushenCodes. The rows of amountTable, by
	 * contrast, line up index for index with the rows of qingCodes.
	 */
	static float defaultAmounts[] = new float[] { 24, 38, 68 };

	/** 各符的计费点，每行依次为 Q、K、J */
	private final String[][] qingCodes = new String[][] {
			// Q K J
			{ "potaisui_qingfu", "potaisui_kaiguang", "potaisui_jiachi" }, // 破太岁
			{ "wuguiyuncai_qingfu", "wuguiyuncai_kaiguang", "wuguiyuncai_jiachi" }, // 五鬼运财
			{ "boyibaiboshengsheng_qingfu", "boyibaiboshengsheng_kaiguang", "boyibaiboshengsheng_jiachi" }, // 博弈百胜
			{ "taohuabaozhan_qingfu", "taohuabaozhan_kaiguang", "taohuabaozhan_jiachi" }, // 桃花宝斩
			{ "zhaotaohua_qingfu", "zhaotaohua_kaiguang", "zhaotaohua_jiachi" }, // 招桃花
			{ "huixinzhuanzhuanzhuaiyi_qingfu", "huixinzhuanzhuanzhuaiyi_kaiguang", "huixinzhuanzhuanzhuaiyi_jiachi" }, // 回心转意
			{ "fufuqiqihehehuohuohuohaihehuhege_qingfu", "fufuqiqihehehuohuohuohaihehuhege_kaiguang", "fufuqiqihehehuohuohuohaihehuhege_jiachi" }, // 夫妻和合
			{ "wufangtaozhai_qingfu", "wufangtaozhai_kaiguang", "wufangtaozhai_jiachi" }, // 五方讨债
			{ "suixigongdepingan_qingfu", "suixigongdepingan_kaiguang", "suixigongdepingan_jiachi" }, // 随喜功德平安
			{ "guansibaiboshengsheng_qingfu", "guansibaiboshengsheng_kaiguang", "guansibaiboshengsheng_jiachi" }, // 官司百胜
			{ "wuluyuncai_qingfu", "wuluyuncai_kaiguang", "wuluyuncai_jiachi" }, // 五路运财
			{ "fengshuizhenzhaizhe_qingfu", "fengshuizhenzhaizhe_kaiguang", "fengshuizhenzhaizhe_jiachi" }, // 风水镇宅
			{ "fangxiaoren_qingfu", "fangxiaoren_kaiguang", "fangxiaoren_jiachi" }, // 防小人
			{ "nvqiunanyinyuan_qingfu", "nvqiunanyinyuan_kaiguang", "nvqiunanyinyuan_jiachi" }, // 女求男姻缘
			{ "wenwenwucaishenzhaocai_qingfu", "wenwenwucaishenzhaocai_kaiguang", "wenwenwucaishenzhaocai_jiachi" }, // 文武财神招财
			{ "nanqiunvyinyuan_qingfu", "nanqiunvyinyuan_kaiguang", "nanqiunvyinyuan_jiachi" }, // 男求女姻缘
			{ "babaziwuxinghanghangxinghengyongshen_qingfu", "babaziwuxinghanghangxinghengyongshen_kaiguang", "babaziwuxinghanghangxinghengyongshen_jiachi" }, // 八字五行用神
			{ "jinbangtiming_qingfu", "jinbangtiming_kaiguang", "jinbangtiming_jiachi" }, // 金榜题名
			{ "zheneewuwumeng_qingfu", "zheneewuwumeng_kaiguang", "zheneewuwumeng_jiachi" }, // 镇恶梦
			{ "xiaoererguanbaiboshasha_qingfu", "xiaoererguanbaiboshasha_kaiguang", "xiaoererguanbaiboshasha_jiachi" }, // 小儿关百煞
			{ "quhuixixianshenjuan_qingfu", "quhuixixianshenjuan_kaiguang", "quhuixixianshenjuan_jiachi" }, // 去晦洗身
			{ "muzizizipingantiandingzheng_qingfu", "muzizizipingantiandingzheng_kaiguang", "muzizizipingantiandingzheng_jiachi" }, // 母子平安添丁
			{ "chuwanjianbing_qingfu", "chuwanjianbing_kaiguang", "chuwanjianbing_jiachi" }, // 除顽疾暗病
			{ "changzhangshou_qingfu", "changzhangshou_kaiguang", "changzhangshou_jiachi" }, // 长寿
			{ "zhibingjiexieye_qingfu", "zhibingjiexieye_kaiguang", "zhibingjiexieye_jiachi" }, // 治病劫邪
			{ "quchueewuwuxi_qingfu", "quchueewuwuxi_kaiguang", "quchueewuwuxi_jiachi" }, // 祛除恶习
			{ "pingan_qingfu", "pingan_kaiguang", "pingan_jiachi" }, // 平安
			{ "bihuozhenshasha_qingfu", "bihuozhenshasha_kaiguang", "bihuozhenshasha_jiachi" }, // 避祸镇煞
			{ "kaidianwangxuexiecai_qingfu", "kaidianwangxuexiecai_kaiguang", "kaidianwangxuexiecai_jiachi" },// 开店旺血财
			{ "bubugaosheng_qingfu", "bubugaosheng_kaiguang", "bubugaosheng_jiachi" }, // 步步高升
	};

	/** 护身符计费点，每月一行 */
	private final String[][] hushenCodes = new String[][] {
			// Q K J
			{ "zhengyueshengrenfanfu_qingfu", "zhengyueshengrenfanfu_kaiguang", "zhengyueshengrenfanfu_jiachi" }, // 一月
			{ "eryueshengrenfanfu_qingfu", "eryueshengrenfanfu_kaiguang", "eryueshengrenfanfu_jiachi" }, // 二月
			{ "sanyueshengrenfanfu_qingfu", "sanyueshengrenfanfu_kaiguang", "sanyueshengrenfanfu_jiachi" }, // 三月
			{ "siyueshengrenfanfu_qingfu", "siyueshengrenfanfu_kaiguang", "siyueshengrenfanfu_jiachi" }, // 四月
			{ "wuyueshengrenfanfu_qingfu", "wuyueshengrenfanfu_kaiguang", "wuyueshengrenfanfu_jiachi" }, // 五月
			{ "liuyueshengrenfanfu_qingfu", "liuyueshengrenfanfu_kaiguang", "liuyueshengrenfanfu_jiachi" }, // 六月
			{ "qiyueshengrenfanfu_qingfu", "qiyueshengrenfanfu_kaiguang", "qiyueshengrenfanfu_jiachi" }, // 七月
			{ "bayueshengrenfanfu_qingfu", "bayueshengrenfanfu_kaiguang", "bayueshengrenfanfu_jiachi" }, // 八月
			{ "jiuyueshengrenfanfu_qingfu", "jiuyueshengrenfanfu_kaiguang", "jiuyueshengrenfanfu_jiachi" }, // 九月
			{ "shiyueshengrenfanfu_qingfu", "shiyueshengrenfanfu_kaiguang", "shiyueshengrenfanfu_jiachi" }, // 十月
			{ "shiyiyueshengrenfanfu_qingfu", "shiyiyueshengrenfanfu_kaiguang", "shiyiyueshengrenfanfu_jiachi" }, // 十一月
			{ "shieryueshengrenfanfu_qingfu", "shieryueshengrenfanfu_kaiguang", "shieryueshengrenfanfu_jiachi" }, // 十二月
	};

	// 简体
	private final String[] simplifiedNames = new String[] { "\u7834\u592a\u5c81\u7b26", "\u4e94\u9b3c\u8fd0\u8d22\u7b26",
			"\u535a\u5f08\u767e\u80dc\u7b26", "\u6843\u82b1\u5b9d\u65a9\u7b26", "\u62db\u6843\u82b1\u7b26",
			"\u56de\u5fc3\u8f6c\u610f\u7b26", "\u592b\u59bb\u548c\u5408\u7b26", "\u4e94\u65b9\u8ba8\u503a\u7b26",
			"\u968f\u559c\u529f\u5fb7\u5e73\u5b89\u7b26", "\u5b98\u53f8\u767e\u80dc\u7b26",
			"\u4e94\u8def\u8fd0\u8d22\u7b26", "\u98ce\u6c34\u9547\u5b85\u7b26", "\u9632\u5c0f\u4eba\u7b26",
			"\u5973\u6c42\u7537\u59fb\u7f18\u7b26", "\u6587\u6b66\u8d22\u795e\u62db\u8d22\u7b26",
			"\u7537\u6c42\u5973\u59fb\u7f18\u7b26", "\u516b\u5b57\u4e94\u884c\u7528\u795e\u7b26",
			"\u91d1\u699c\u9898\u540d\u7b26", "\u9547\u6076\u68a6\u7b26", "\u5c0f\u513f\u5173\u767e\u715e\u7b26",
			"\u53bb\u6666\u6d17\u8eab\u7b26", "\u6bcd\u5b50\u5e73\u5b89\u6dfb\u4e01\u7b26",
			"\u9664\u987d\u75be\u6697\u75c5\u7b26", "\u957f\u5bff\u7b26", "\u6cbb\u75c5\u52ab\u90aa\u7b26",
			"\u795b\u9664\u6076\u4e60\u7b26", "\u5e73\u5b89\u7b26", "\u907f\u7978\u9547\u715e\u7b26",
			"\u5f00\u5e97\u65fa\u8840\u8d22\u7b26", "\u6b65\u6b65\u9ad8\u5347\u7b26" };

	// 繁体
	private final String[] traditionalNames = new String[] { "\u7834\u592a\u6b72\u7b26", "\u4e94\u9b3c\u904b\u8ca1\u7b26",
			"\u535a\u5f08\u767e\u52dd\u7b26", "\u6843\u82b1\u5bf6\u65ac\u7b26", "\u62db\u6843\u82b1\u7b26",
			"\u56de\u5fc3\u8f49\u610f\u7b26", "\u592b\u59bb\u548c\u5408\u7b26", "\u4e94\u65b9\u8a0e\u50b5\u7b26",
			"\u96a8\u559c\u529f\u5fb7\u5e73\u5b89\u7b26", "\u5b98\u53f8\u767e\u52dd\u7b26",
			"\u4e94\u8def\u904b\u8ca1\u7b26", "\u98a8\u6c34\u93ae\u5b85\u7b26", "\u9632\u5c0f\u4eba\u7b26",
			"\u5973\u6c42\u7537\u59fb\u7de3\u7b26", "\u6587\u6b66\u8ca1\u795e\u62db\u8ca1\u7b26",
			"\u7537\u6c42\u5973\u59fb\u7de3\u7b26", "\u516b\u5b57\u4e94\u884c\u7528\u795e\u7b26",
			"\u91d1\u699c\u984c\u540d\u7b26", "\u93ae\u60e1\u5922\u7b26", "\u5c0f\u5152\u95dc\u767e\u715e\u7b26",
			"\u53bb\u6666\u6d17\u8eab\u7b26", "\u6bcd\u5b50\u5e73\u5b89\u6dfb\u4e01\u7b26",
			"\u9664\u9811\u75be\u6697\u75c5\u7b26", "\u9577\u58fd\u7b26", "\u6cbb\u75c5\u52ab\u90aa\u7b26",
			"\u795b\u9664\u60e1\u7fd2\u7b26", "\u5e73\u5b89\u7b26", "\u907f\u798d\u93ae\u715e\u7b26",
			"\u958b\u5e97\u65fa\u8840\u8ca1\u7b26", "\u6b65\u6b65\u9ad8\u5347\u7b26" };

	/**
	 * A HashSet, so adding the same listener twice keeps one entry, and the order in which
	 * listeners are notified is unspecified.
	 */
	private HashSet<FortuneListener> listeners = new HashSet<FortuneListener>();

	/**
	 * Context from the first getInstance call; it is kept for preferences, the order store and
	 * resources while the instance lives.
	 */
	private Context context;
	private PayHelper payHelper;

	/**
	 * The context must be an Activity, because the PayHelper line casts it; any other Context
	 * throws ClassCastException.
	 */
	private FortuneManager(Context context) {
		this.context = context;

		SharedPreferences preferences = this.context.getSharedPreferences("saveposition", Context.MODE_PRIVATE);
		// payCallback is a field initializer, which runs before this constructor body, so it is
		// already set when it is passed here.
		payHelper = new PayHelper((Activity) context, payCallback);

		// The migration below runs once. After the flag is committed further down, every later
		// construction returns here.
		if (preferences.getBoolean("issetup_kaiyun422", false)) {
			return;
		}
		
		// 旧数据：按符名记录已购买的第一档
		SharedPreferences prefs = this.context.getSharedPreferences("saveposition", Context.MODE_PRIVATE);
		// 30 is the row count of qingCodes and of both name arrays. Any string stored under a
		// row's simplified or traditional name counts as owning that row's Q tier.
		for (int i = 0; i < 30; i++) {
			// Each row's failure is swallowed so one bad entry does not stop the rest; getString,
			// for example, throws ClassCastException when the key holds a non-string value.
			try {
				String mStr = prefs.getString(simplifiedNames[i], null);
				if (mStr == null) {
					mStr = prefs.getString(traditionalNames[i], null);
				}
				if (mStr != null) {
					recordOrder(qingCodes[i][0]);
				}
			} catch (Exception e) {
			}
		}

		// 读取各符的付费状态
		SharedPreferences sp = this.context.getSharedPreferences("paystatenum", Context.MODE_PRIVATE);
		for (int i = 0; i < 30; i++) {
			// -1 means nothing is stored. A stored count n records the first n tiers of that row,
			// so 2 records the Q and K codes.
			int paystate = sp.getInt("paystate" + i, -1);
			if (paystate != -1) {
				for (int j = 0; j < paystate; j++) {
					recordOrder(qingCodes[i][j]);
				}
			}
		}
		// 读取护身符付费状态
		for (int i = 0; i < 12; i++) {
			// The same count-based migration applied to the 12 month rows.
			int paystate = sp.getInt("hushenpaystate" + i, -1);
			if (paystate != -1) {
				for (int j = 0; j < paystate; j++) {
					recordOrder(hushenCodes[i][j]);
				}
			}
		}

		// 保存状态
		preferences.edit().putBoolean("issetup_kaiyun422", true).commit();

		// 删除重复的订单
		List<OrderMap> orders = OrderStore.getOrders(this.context, "DADELINGFU");
		// Both passes above can record the same code; a name entry and a paystate of 1 or more
		// each add the row's Q code. So orders are deduplicated by action_code, keeping the first
		// one seen and removing later ones from the store. Orders without an action_code are left
		// alone.
		Iterator<OrderMap> iterator = orders.iterator();
		List<String> actions = new ArrayList<String>();
		for (; iterator.hasNext();) {
			OrderMap orderMap = iterator.next();
			String action = orderMap.getString("action_code", null);
			if (action != null) {
				if (actions.contains(action)) {
					OrderStore.removeOrder(this.context, orderMap.getOrderId());
				} else {
					actions.add(action);
				}
			}
		}
	}

	/**
	 * The context is used only when the instance is first created; later calls return the same
	 * instance whatever context they pass.
	 */
	public static FortuneManager getInstance(Context context) {
		synchronized (FortuneManager.class) {
			if (instance == null) {
				instance = new FortuneManager(context);
			}
			return instance;
		}
	}

	public static void prepare() {
	}

	/**
	 * Returns {type, row, tierFlag}, where columns 0, 1 and 2 map to the distinct bits 1, 0x10 and
	 * 0x100, or returns null when nothing matches. Once found is set, the while condition skips
	 * all later rows, so the first match wins. Example: "pingan_kaiguang" searched in qingCodes
	 * with type 0 gives {0, 26, 0x10}.
	 */
	private static int[] findCodeIndex(String[][] obj, int type, String code) {
		boolean found = false; // 找到标识
		int type_k = 0; // 大类
		int type_l = 0; // QKJ定价
		for (int k = 0; k < obj.length; k++) {
			int l = 0;
			while ((!found) && (l < obj[k].length)) {
				if (code.equals(obj[k][l])) {
					switch (l) {
					case 0:
						type_l = 1;
						break;
					case 1:
						type_l = 0x10;
						break;
					case 2:
						type_l = 0x100;
						break;
					default:

						break;
					}
					type_k = k;
					found = true;
					break;
				}
				l++;
			}
		}

		return found ? new int[] { type, type_k, type_l } : null;
	}

	/**
	 * Clears the listeners and drops the instance, so the next getInstance builds a new manager
	 * with the context it is given. That rebuild reruns the constructor, but the migration is
	 * skipped once its flag is set.
	 */
	public static void clearInstance() {
		synchronized (FortuneManager.class) {
			if (instance != null) {
				instance.listeners.clear();
				instance = null;
			}
		}
	}

	/**
	 * Tries four searches in order: exact charm codes (type 0), exact month codes (type 1), then
	 * both again with underscores removed. Example: "pinganqingfu" fails the first two and matches
	 * the stripped charm table, giving {0, 26, 1}. An empty or unmatched code returns null; an
	 * unmatched one is logged first.
	 */
	public final int[] lookupCode(String code) {
		if (FileUtil.isEmpty(code)) {
			return null;
		}

		int[] code_index = findCodeIndex(qingCodes, 0, code);
		if (code_index != null) {
			return code_index;
		} else {
			code_index = findCodeIndex(hushenCodes, 1, code);
			if (code_index != null) {
				return code_index;
			} else {

				// The underscore-free copies are rebuilt on every call that gets this far, and
				// they keep the same row and column layout so the indexes still match.
				String[][] srcCodes = new String[qingCodes.length][3];
				for (int j = 0; j < qingCodes.length; j++) {
					for (int k = 0; k < qingCodes[j].length; k++) {
						srcCodes[j][k] = (qingCodes[j][k].replace("_", ""));
					}
				}
				code_index = findCodeIndex(srcCodes, 0, code);
				if (code_index != null) {
					return code_index;
				} else {

					srcCodes = new String[hushenCodes.length][3];

					for (int j = 0; j < hushenCodes.length; j++) {
						for (int k = 0; k < hushenCodes[j].length; k++) {
							srcCodes[j][k] = (hushenCodes[j][k]).replace("_", "");
						}
					}

					code_index = findCodeIndex(srcCodes, 1, code);
					if (code_index != null) {
						return code_index;
					} else {
						Logger.log("计费点没找到!!!:" + code);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Handed to PayHelper in the constructor; a successful payment calls back into recordOrder and
	 * notifyListenersAsync.
	 */
	PayCallback payCallback = new PayResultListener(this);

	/**
	 * Runs the listeners on the calling thread.
	 */
	final void notifyListeners(String code) {
		for (FortuneListener listener : listeners) {
			listener.onEvent(code);
		}
	}

	/**
	 * Makes sure listeners run on the main thread. Off the main thread, a NotifyRunnable is posted
	 * to the main looper, so the listeners run after this method returns; on the main thread they
	 * are called directly.
	 */
	final void notifyListenersAsync(String code) {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			new Handler(Looper.getMainLooper()).post(new NotifyRunnable(this, code));
		} else {
			notifyListeners(code);
		}
	}

	/**
	 * Saves a new order in the "DADELINGFU" group with action_code set to the code. applyOrder,
	 * refreshItem and the constructor's dedupe all read that key.
	 */
	public final void recordOrder(String code) {
		OrderMap item = OrderMap.newInstance(code, "DADELINGFU");
		item.putString("action_code", code);
		OrderStore.saveOrder(context, item);
	}

	/**
	 * A true result records the code and notifies listeners synchronously. A false result looks
	 * the code up and starts a payment for it; a code found in neither table does nothing.
	 */
	public final void handlePayResult(String code, boolean result) {
		if (result) {
			recordOrder(code);
			notifyListeners(code);
		} else {

			String subject = "";
			String sub_channel_tmp = "购买";
			float price = 0;
			String[] name = { "Q", "K", "J" };// 标题

			// 查找是否属于符的计费点
			boolean is_found = false;
			// Charm codes are searched first; the inner break and the check below leave both loops
			// on the first match.
			for (int i = 0; i < qingCodes.length; i++) {
				for (int j = 0; j < qingCodes[i].length; j++) {
					if (qingCodes[i][j].equals(code)) {
						is_found = true;
						price = amountTable[i][j];// 价格
						// The resource array is read by the same row index as qingCodes, and its
						// last character is dropped. Example: "potaisui_kaiguang" gives j = 1, a
						// price of 28 and a subject beginning "K_" plus the shortened name.
						String itemName = context.getResources().getStringArray(R.array.oms_mmc_fds_qing)[i];
						itemName = itemName.substring(0, itemName.length() - 1);
						subject += (name[j] + "_" + itemName);
						sub_channel_tmp += (name[j] + "_" + itemName);
						break;
					}
				}
				if (is_found) {
					break;
				}
			}

			// 查找是否属于护身符计费点
			if (!is_found) {
				// Month codes take their price by column from defaultAmounts, the same for every
				// month; "sanyueshengrenfanfu_jiachi", for example, is priced 68.
				for (int i = 0; i < hushenCodes.length; i++) {
					for (int j = 0; j < hushenCodes[i].length; j++) {
						if (hushenCodes[i][j].equals(code)) {
							is_found = true;
							price = defaultAmounts[j];// 价格
							String itemName = context.getResources().getStringArray(R.array.oms_mmc_fds_hushen)[i];
							itemName = itemName.substring(0, itemName.length() - 1);
							subject += (name[j] + "_" + itemName);
							sub_channel_tmp += (name[j] + "_" + itemName);
						}
					}
				}
			}

			// 调用发起支付方法
			if (is_found) {
				// Debug builds charge 0.01 whatever the table price.
				if (Logger.debug) {
					price = 0.01f;
				}

				subject += "动态壁纸";
				sub_channel_tmp += "动态壁纸";

				// 标题格式：Android_应用名[_渠道]_标题
				PackageInfo info = PackageUtil.getCurrentPackageInfo(context);
				String appName = context.getPackageManager().getApplicationLabel(info.applicationInfo).toString();
				String channel = UmengConfig.getChannel(context);
				// The final subject reads Android_appName_channel_ followed by the tier, the name
				// and the suffix. The channel segment is left out when the channel is empty, and
				// sub_channel_tmp keeps its "购买" prefix without the app part.
				StringBuilder builder = new StringBuilder("Android_");
				builder.append(appName);
				if (!FileUtil.isEmpty(channel)) {
					builder.append("_");
					builder.append(channel);
				}
				subject = builder.append("_").append(subject).toString();
				// The payment outcome comes back through payCallback, not through this method.
				payHelper.startPay(code, subject, sub_channel_tmp, price);
			}
		}
	}

	/**
	 * The position picks the row: 0–29 in qingCodes and amountTable for tianshi items, otherwise
	 * 0–11 in hushenCodes. A tianshi item whose position equals the stored daily position is also
	 * marked.
	 */
	public final void bindItem(FortuneItem item) {
		int id = item.getPosition();
		String[] codes = null;
		float[] amounts = null;
		if (item.isTianshi()) {
			codes = qingCodes[id];
			amounts = amountTable[id];
			if (id == DadePrefs.getDailyPosition(context)) {
				item.mark();
			}
		} else {
			codes = hushenCodes[id];
			amounts = defaultAmounts;
		}
		item.setTexts(codes);
		item.setValues(amounts);
	}

	/**
	 * Adds the order's tier flag only when both its type and row match the item. Example: a
	 * "pingan_kaiguang" order on a type 0 item at position 26 adds 0x10; orders for other items
	 * are ignored.
	 */
	public final void applyOrder(FortuneItem item, OrderMap orderMap) {
		String code = orderMap.getString("action_code");
		int[] tmpStatus = lookupCode(code);
		if ((tmpStatus != null) && (tmpStatus[0] == item.getType()) && (tmpStatus[1] == item.getPosition())) {
			item.addFlag(tmpStatus[2]);
		}
	}

	/**
	 * Rebinds the item, then replays every stored order onto it, so its flags reflect the whole
	 * order store.
	 */
	public final void refreshItem(FortuneItem item) {
		bindItem(item);
		for (OrderMap orderMap : OrderStore.getOrders(context, "DADELINGFU")) {
			applyOrder(item, orderMap);
		}
	}

	/**
	 * Null is ignored.
	 */
	public final void addListener(FortuneListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/**
	 * Null is ignored.
	 */
	public final void removeListener(FortuneListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

}
