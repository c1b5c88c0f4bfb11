// Stand-in for a piece of Google Play services' client library (obfuscated name). The sign-in button.
package com.google.android.gms.common;

import android.content.Context;
import android.view.View;

public class h extends View {
	public h(final Context context) {
		super(context);
	}
}
