/*
 * Returns the SHA-1 of a byte array as 40 upper-case hex characters built with Md5Util.appendHex;
 * if the algorithm is unavailable, it logs the error and returns null.
 */
package oms.mmc.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import oms.mmc.util.Logger;

public final class Sha1Util {
	/**
	 * 返回SHA1的字符串
	 */
	public static String sha1(byte[] bytes) {
		try {
			final MessageDigest algorithm = MessageDigest.getInstance("SHA1");
			algorithm.reset();
			algorithm.update(bytes);
			byte[] messageDigest = algorithm.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				Md5Util.appendHex(messageDigest[i], hexString);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException ex) {
			Logger.error(ex.getMessage(), ex);
		}
		return null;
	}
}
