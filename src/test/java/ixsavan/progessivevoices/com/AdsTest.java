/*
 * Checks the ads feed served by AppTest, three ads with ad 2 lacking a redirect, both as read at
 * app start and as shown on every tab.
 */
package ixsavan.progessivevoices.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

	@Test
	public void theAdsAreReadAtStartInFeedOrder() {
		assertEquals(Arrays.asList("1", "2", "3"), PVApplication.adList.getNumber());
		assertEquals(Arrays.asList("Ad 1", "Ad 2", "Ad 3"), PVApplication.adList.getCopy());
		assertEquals("http://localhost:8080/ad3.png", PVApplication.adList.getImage().get(2));
		assertEquals("http://localhost:8080/ad3.html", PVApplication.adList.getUrl().get(2));
		// Ad 2's missing redirect reads as "", keeping the third entry aligned with ad 3.
		assertEquals(Arrays.asList("0", "", "0"), PVApplication.adList.getRedirect());
	}

	@Test
	public void aTabScreenShowsOneAdWhoseImageOpensItsUrl() throws Exception {
		for (int tab = 0; tab < 5; tab++) {
			// Holding the server keeps the ad image load pending, so the empty image before
			// release proves it is loaded in the background.
			Feeds.hold();
			tab(tab);
			assertNull(((ImageView) tabView(R.id.adimageView)).getDrawable());
			Feeds.release();
			loaded();
			String copy = ((Button) tabView(R.id.slideHandleButton)).getText().toString();
			assertTrue(copy, copy.matches("Ad [123]"));
			// Drops the "Ad " prefix, so copy "Ad 2" gives number 2 for the image and page paths.
			String number = copy.substring(3);
			ImageView image = tabView(R.id.adimageView);
			byte[] png = Files.readAllBytes(Paths.get("stubs/site/ad" + number + ".png"));
			Bitmap served = BitmapFactory.decodeByteArray(png, 0, png.length);
			// Comparing one pixel of the served PNG with the shown bitmap shows the image came
			// from this ad's own file.
			assertEquals(served.getPixel(0, 0), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));

			image.performClick();
			Intent started = nextStarted(WebDisplay.class);
			assertEquals("http://localhost:8080/ad" + number + ".html", started.getStringExtra("URL"));
		}
	}
}
