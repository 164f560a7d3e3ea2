/*
 * Robolectric shadow classes for the tab framework and the SDK sandbox check, bound to their
 * targets through @Implements. The empty shadows add no @Implementation methods. TabActivityShadow
 * extends ActivityGroupShadow just as TabActivity extends ActivityGroup.
 */
package ixsavan.progessivevoices.com;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up: pass-through shadows that replace Robolectric's fakes of the tab classes, so that
 * Main's TabHost really starts each tab's activity.
 */
public class TabShadows {

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/**
	 * isInAndroidSdk = false lets this shadow bind to a class outside the public SDK. Its one
	 * method answers false for every context and intent.
	 */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class SandboxAuthorityShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
