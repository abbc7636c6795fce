/*
 * Supplies the key string passed to DecodingInputStream, taken from the given context.
 */
package oms.mmc.security;

import android.content.Context;

/**
 * 资源数据流的密钥
 */
public final class KeyProvider {
	/** DecodingInputStream所用的密钥: 应用包名 */
	public static String getKey(Context context) {
		return context.getPackageName();
	}
}
