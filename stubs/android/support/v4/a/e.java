// Stand-in for the support library's base receiver of GcmBroadcastReceiver (obfuscated name).
package android.support.v4.a;

import android.content.BroadcastReceiver;

public abstract class e extends BroadcastReceiver {
}
