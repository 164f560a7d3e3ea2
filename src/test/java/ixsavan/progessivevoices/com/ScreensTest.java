/*
 * Covers the web tabs, the Video tab's download handling, each tab's options menu with the Info
 * screen, and the offline alert, with Robolectric shadows in place of the package manager and
 * network.
 */
package ixsavan.progessivevoices.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

	private WebView page() {
		return tabView(R.id.webView1);
	}

	@Test
	public void opinionVideoAndLinksLoadTheirOwnPages() {
		// Tabs 2, 3 and 4 are Opinion, Video and Links, as Main adds them.
		int[] urls = { R.string.opinion_url, R.string.video_url, R.string.links_url };
		for (int i = 0; i < urls.length; i++) {
			tab(i + 2);
			assertEquals(app().getString(urls[i]), shadowOf(page()).getLastLoadedUrl());
		}
	}

	@Test
	public void videoHandsADownloadToAViewerOrSaysNoneCanTakeIt() {
		tab(3);
		DownloadListener downloads = shadowOf(page()).getDownloadListener();
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost:8080/clip.mp4"), "video/mp4");
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "viewer";
		viewer.activityInfo.name = "viewer.Player";
		// Registers one activity that can resolve this exact view intent.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(view, viewer);
		// With activity checking on, starting an intent that nothing resolves fails as it would on
		// a device, which the second download relies on.
		shadowOf(app()).checkActivities(true);

		// A download of a known video type is handed on as an ACTION_VIEW intent keeping its
		// address and MIME type.
		downloads.onDownloadStart("http://localhost:8080/clip.mp4", "", "", "video/mp4", 100);
		Intent started = nextStarted();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://localhost:8080/clip.mp4", started.getDataString());
		assertEquals("video/mp4", started.getType());

		// No activity resolves this type, so the screen shows its toast instead of starting
		// anything.
		downloads.onDownloadStart("http://localhost:8080/file.xyz", "", "", "application/x-xyz", 100);
		assertEquals("Sorry was unable to process this mime type.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachTabsMenuOffersInfoWhoseControlsOpenTheirPagesAndExitLeaves() {
		for (int i = 0; i < 5; i++) {
			// A fresh menu per tab, so each tab's items are checked on their own.
			RoboMenu menu = new RoboMenu(app());
			tab(i).onCreateOptionsMenu(menu);
			assertNotNull(menu.findItem(R.id.infomenu));
			assertNotNull(menu.findItem(R.id.exit));
		}
		// Info is reached through the Links tab's menu.
		shadowOf(tab(4)).clickMenuItem(R.id.infomenu);
		Info info = Robolectric.buildActivity(Info.class, nextStarted(Info.class)).setup().get();
		int[][] controls = { { R.id.facebookbutton, R.string.facebook_url }, { R.id.twitterbutton, R.string.twitter_url },
				{ R.id.powerBy, R.string.website_url } };
		for (int[] control : controls) {
			info.findViewById(control[0]).performClick();
			Intent started = nextStarted(WebDisplay.class);
			assertEquals(info.getString(control[1]), started.getStringExtra("URL"));
		}
		info.findViewById(R.id.infobutton).performClick();
		// The e-mail button starts a chooser; the SENDTO intent it offers is carried under
		// EXTRA_INTENT.
		Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:" + info.getString(R.string.email_sendto), email.getDataString());

		Activity links = tab(4);
		shadowOf(links).clickMenuItem(R.id.exit);
		assertTrue(links.isFinishing());
	}

	@Test
	public void offlineAScreenAsksForAConnectionWhoseOkOpensTheWirelessSettings() {
		// Sends a disconnected broadcast, after which the app reports no connection.
		network(NetworkInfo.State.DISCONNECTED);
		assertFalse(app().getInternetStatus());
		tab(1);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Connection Required", alertTitle());
		// The alert's OK button opens the system's wireless settings.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
		for (Class<? extends Activity> screen : Arrays.asList(NewsSources.class, Opinion.class)) {
			Activity offline = Robolectric.buildActivity(screen).setup().get();
			// While offline these screens consume the back key, returning true.
			assertTrue(offline.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		}

		// Reconnects and checks that the status follows the broadcast back to true.
		network(NetworkInfo.State.CONNECTED);
		assertTrue(app().getInternetStatus());
	}
}
