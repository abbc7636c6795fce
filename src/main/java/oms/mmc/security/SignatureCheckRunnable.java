/*
 * Runnable that checks the app's own package with PackageVerifier.verifySignature and throws
 * SecurityException when the check fails, propagating out of run to whatever thread or caller runs
 * it.
 */
package oms.mmc.security;

import android.content.Context;

final class SignatureCheckRunnable implements Runnable {
	private final Context context;

	SignatureCheckRunnable(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		if (!PackageVerifier.verifySignature(context, context.getPackageName())) {
			throw new SecurityException();
		}
	}
}
