/*
 * Converts Chinese text between simplified and traditional forms by handing each call straight to
 * opencc4j's ZhConverterUtil.
 */
package oms.mmc.util;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * 简繁转换, 由opencc4j完成
 */
public final class TextConverter {
	/** 转为简体 */
	public static String toSimplified(String text) {
		return ZhConverterUtil.toSimple(text);
	}

	/** 转为繁体 */
	public static String toTraditional(String text) {
		return ZhConverterUtil.toTraditional(text);
	}
}
