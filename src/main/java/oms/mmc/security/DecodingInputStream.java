/*
 * Wraps an input stream for the data_fu asset files; all reads, skips and closing go directly to
 * the wrapped stream through FilterInputStream.
 */
package oms.mmc.security;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * 资源数据流(data_fu_*.dat)的解码流。
 * The original assets hide their images; by the project's rule no working decoder is written.
 * This stream passes the bytes through unchanged, and the shipped assets are plain placeholder
 * zips. The key is taken and not used.
 */
public class DecodingInputStream extends FilterInputStream {
	public DecodingInputStream(String key, InputStream in) {
		super(in);
	}
}
