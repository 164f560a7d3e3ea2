/*
 * Replaces the ads feed with cut-off XML and checks the app's start-up state and its first screen.
 */
package ixsavan.progessivevoices.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContextWrapper;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsUnreadableTest extends AppTest {

	@BeforeClass
	public static void serveABrokenAdsFeed() {
		// JUnit runs AppTest's class setup first, so this put overwrites the good ads feed before
		// the app starts.
		Feeds.serve("/ads.xml", "<ads><ad><copy>Cut off");
	}

	@Test
	public void anUnreadableAdsFeedLeavesNoAdsAndShowsTheXmlAlert() {
		assertNull(PVApplication.adList);
		tab(0);
		assertEquals("XML Load Error", alertTitle());
		assertSame(main, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());

		// With no ads list the ad bar keeps an empty label and no image.
		assertEquals("", ((Button) tabView(R.id.slideHandleButton)).getText().toString());
		assertNull(((ImageView) tabView(R.id.adimageView)).getDrawable());
	}
}
