/*
 * Returns a device identifier that is worked out once and then cached in the private "Mobile"
 * preferences under "IMEI", so every later call returns the same value. On the first call it reads
 * the phone's device id. If that is null or shorter than ten characters, it builds a substitute
 * from the clock and random digits before storing it.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.Random;

/**
 * 用于获取一个IMEI,一个全局唯一的标识
 *
 */
public final class DeviceIdUtil {

    private static final String PREF_IMEI = "IMEI";
    private static final String PREF_NAME = "Mobile";

    /**
     * 名称：IMEI<br>
     * 说明：这里返回的是手机唯一码即IMEI，即使获取不到imei，也会伪造生成一个。
     * 
     * @param context
     *            上下文。
     * */
    public static String getImei(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        // 首先从缓存拿
        String imei = preferences.getString(PREF_IMEI, null);

        if (imei == null) {
            // 再从手机拿IMEI
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            // 手机获取不到IMEI的话，就用一个假的IMEI
            if (imei == null || imei.length() < 10) {
                // The substitute is "t", the last ten digits of the current millisecond time and
                // five random digits, 16 characters in all; e.g. time 1234567890123 with digits
                // 5,0,7,1,9 gives t456789012350719.
                final String id = System.currentTimeMillis() + "";
                final String fakeImei = id.substring(id.length() - 10, id
                        .length());
                Random random = new Random();
                imei = "t" + fakeImei + random.nextInt(10)
                        + random.nextInt(10) + random.nextInt(10)
                        + random.nextInt(10) + random.nextInt(10);
            }
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    PREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(PREF_IMEI, imei);
            editor.commit();
        }
        return imei;
    }

}
