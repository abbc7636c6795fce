/*
 * Hashes text to upper-case hex. md5 encodes the string as UTF-8, and digestHex runs MD5 and
 * renders each digest byte through appendHex, which Sha1Util also uses. md5 and digestHex return
 * null instead of throwing when encoding or algorithm lookup fails.
 */
package oms.mmc.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import oms.mmc.util.Logger;

public final class Md5Util {
	private static char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
			'D', 'E', 'F' };

	/**
	 * MD5的字符串，获取16进制的字符串
	 * 
	 * @return 16进制字符串
	 */
	public static String md5(String plainText) {
		String md5 = null;
		try {
			md5 = digestHex(plainText.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException ex) {
			Logger.error(ex.getMessage(), ex);
		}
		return md5;
	}

	private static String digestHex(byte[] bytes) {
		String md5 = null;
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(bytes);
			byte[] messageDigest = algorithm.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				appendHex(messageDigest[i], hexString);
			}
			md5 = hexString.toString();
		} catch (NoSuchAlgorithmException ex) {
		}
		return md5;
	}

	public static void appendHex(byte b, StringBuffer sb) {
		// Masking before shifting drops the sign extension. Byte 0xAB (-85) gives index 10 ('A')
		// and then 11 ('B'), so every byte becomes exactly two characters, and a 16-byte MD5
		// digest becomes 32.
		char c0 = HEX_DIGITS[(b & 0xf0) >> 4];
		char c1 = HEX_DIGITS[b & 0xf];
		sb.append(c0);
		sb.append(c1);
	}
}
