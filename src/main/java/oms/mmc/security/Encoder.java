/*
 * Turns bytes into Base64 text that uses '-' and '_' and has no '=' or line breaks.
 */
package oms.mmc.security;

import android.util.Base64;

/**
 * URL安全的Base64编码
 */
public final class Encoder {
	/** 编码为不换行, 不补位的URL安全Base64文本 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
