/*
 * Reads the first signing certificate of a package, hashes its bytes with SHA-1 and compares the
 * resulting text with CERT_SHA1.
 */
package oms.mmc.security;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;

/**
 * 应用签名校验
 */
public final class PackageVerifier {
	/** 发布证书的SHA1 */
	private static final String CERT_SHA1 = "67F9AFC6729316FEDFBE540A68BD481774CDB695";

	/**
	 * 指定包第一个签名证书的SHA1, 没有签名时返回null
	 */
	public static String getSignatureSha1(Context context, String packageName) {
		Signature[] signatures = SignatureUtil.getSignatures(context, packageName);
		if (signatures == null || signatures.length == 0 || signatures[0] == null) {
			return null;
		}
		return Sha1Util.sha1(signatures[0].toByteArray());
	}

	/**
	 * 签名是否为发布证书
	 */
	public static boolean verifySignature(Context context, String packageName) {
		// Case is ignored, and a null hash from an unsigned package gives false, because
		// equalsIgnoreCase is false for null.
		return CERT_SHA1.equalsIgnoreCase(getSignatureSha1(context, packageName));
	}

	/**
	 * 在后台线程校验本应用的签名, 不符时该线程抛出SecurityException
	 */
	public static void verify(Activity activity) {
		new Thread(new SignatureCheckRunnable(activity)).start();
	}
}
