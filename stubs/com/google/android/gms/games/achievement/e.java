// Stand-in for a piece of Google Play services' games library (obfuscated name). An achievement update result.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.w;

public interface e extends w {
}
