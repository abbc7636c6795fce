/*
 * Constant paths under the external storage directory, computed once when the interface is
 * initialized, with shareDir and logDir inside rootDir.
 */
package oms.mmc.util;

import android.os.Environment;

import java.io.File;

public interface StoragePaths {
	public static final String rootDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "Immortal";
	public static final String shareDir = rootDir + File.separator + "share";
	public static final String logDir = rootDir + File.separator + ".log";
}
