// Stand-in for a piece of Google Play services' client library (obfuscated name).
// The Play services availability check: they are present when their package is installed.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public final class g {
	public static final String PACKAGE = "com.google.android.gms";
	public static final int SERVICE_MISSING = 1;

	public static int a(final Context context) {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE, 0);
			return 0;
		} catch (final PackageManager.NameNotFoundException e) {
			return SERVICE_MISSING;
		}
	}

	public static Dialog a(final int code, final Activity activity, final int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services are missing (error " + code + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
