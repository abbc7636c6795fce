package oms.mmc.util;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * 简繁转换, 由opencc4j完成
 */
public final class TextConverter {
	/** 转为简体 */
	public static String toPrimary(String text) {
		return ZhConverterUtil.toSimple(text);
	}

	/** 转为繁体 */
	public static String toSecondary(String text) {
		return ZhConverterUtil.toTraditional(text);
	}
}
