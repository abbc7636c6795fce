/*
 * Helpers for package signing data. getSignatures reads a package's signatures from
 * PackageManager. publicKeyFromCert parses encoded X.509 certificate bytes and extracts the public
 * key. Both return null on failure instead of throwing.
 */
package oms.mmc.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import oms.mmc.util.Logger;

public final class SignatureUtil {
	/**
	 * 证书转公钥
	 */
	public static PublicKey publicKeyFromCert(byte[] certs) {
		PublicKey pub = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// generateCertificate reads one certificate from the stream; bytes that are not a
			// valid encoding raise CertificateException, leaving pub null.
			X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certs));
			pub = cert.getPublicKey();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return pub;
	}
	
	/**
	 * 获取指定包名的所有signatures
	 */
	public static Signature[] getSignatures(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		Signature[] signatures = null;
		try {
			// GET_SIGNATURES is needed for PackageInfo.signatures to be filled; an unknown package
			// name is logged and yields null.
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			signatures = pi.signatures;
		} catch (PackageManager.NameNotFoundException ex) {
			Logger.error(ex.getMessage(), ex);
		}
		return signatures;
	}
}
