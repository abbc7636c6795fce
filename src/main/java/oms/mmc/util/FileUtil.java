/*
 * Static helpers for reading a text file in a given charset, an API-level check and a
 * null-or-empty test.
 */
package oms.mmc.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtil {

	public static String readFileAsString(File file, String charsetName) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis, charsetName));

			StringBuilder sb = new StringBuilder();
			String line;
			// readLine strips each terminator and a newline is appended after every line, so \r\n
			// becomes \n and an empty file gives an empty string.
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			reader.close();
			return sb.toString();
		} finally {
			fis.close();
		}
	}

	public static boolean isEclairOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	public static boolean isEmpty(CharSequence target) {
		if (target == null) {
			return true;
		}
		return 0 == target.length();
	}
}
