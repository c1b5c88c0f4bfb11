package jp.co.bellatix.promise;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part: Android refuses an implicit service intent only to apps that target Lollipop
 * or later, while Robolectric refuses it to every app. This puts the platform's rule back, so the
 * app's implicit bind of the store works as it does on a phone.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class PlatformServiceIntentShadow extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(final Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
