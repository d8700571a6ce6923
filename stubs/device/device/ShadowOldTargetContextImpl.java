// Stand-in for a device's ContextImpl check of service intents: it takes implicit ones from an app that targets Android 4 or older.
package device;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import android.content.Intent;
import android.os.Build;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowOldTargetContextImpl extends ShadowContextImpl {

	@Implementation
	@Override
	protected void validateServiceIntent(Intent iService) {
		// Below Lollipop this also skips the warning the platform logs.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
			super.validateServiceIntent(iService);
	}
}
