/*
 * Checks whether an app with a given package name is present on the device.
 */
package com.zalratec.finding.personal.share;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareUtils {

	public static boolean isInstallApplication(Context context, String packageName) {
		boolean result = false;
		try {
			context.getPackageManager()
					.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			// Reached only if getApplicationInfo did not throw NameNotFoundException; the flag
			// also matches packages uninstalled with their data kept.
			result = true;
		} catch (PackageManager.NameNotFoundException nnfe) {
		}
		return result;
	}
}
