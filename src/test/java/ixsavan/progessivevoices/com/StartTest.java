/*
 * Starts the main tab screen with the site's feeds served, then visits all five tabs and checks
 * each label, activity type and resumed state. It then checks the News tab's headlines and the
 * slide-handle ad copy. serveSite runs once, before any test, so the feeds are in place before the
 * first activity loads.
 */
package ixsavan.progessivevoices.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TabHost;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app on the feeds of stubs/site: mvn -B test -Dtest=StartTest */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@BeforeClass
	public static void serveSite() throws Exception {
		Feeds.clear();
		for (String path : new String[] { "/ads.xml", "/ad1.png", "/ad2.png", "/ad3.png", "/news.xml" }) {
			Feeds.serveFile(path);
		}
	}

	@Test
	public void mainShowsFiveTabsAndEachTabResumesItsActivity() throws Exception {
		tab(0);
		TabHost tabHost = main.getTabHost();
		String[] labels = { "Talkers", "News", "Opinion", "Video", "Links" };
		Class<?>[] screens = { Talkers.class, News.class, Opinion.class, Video.class, Links.class };

		assertEquals(5, tabHost.getTabWidget().getTabCount());
		for (int i = 0; i < labels.length; i++) {
			Activity screen = tab(i);
			assertEquals(labels[i], tabHost.getCurrentTabTag());
			// Entry i of labels and screens must match the tab order: index 1, for example, is the
			// "News" tab and a News activity.
			assertTrue(screens[i].isInstance(screen));
			assertTrue(screen.isResumed());
		}

		tab(1);
		loaded();
		assertEquals(Arrays.asList("City council passes new library budget", "Volunteers clean up the river banks",
				"School board votes on later start times", "Farmers market opens for the summer"),
				texts(tabView(R.id.newslinearlayout)));

		// Any one of the three known ad lines is accepted, and a failure message names the copy
		// actually shown.
		List<String> copies = Arrays.asList("Morning coffee, brewed for talk radio", "Garden seeds for every season",
				"Bicycle repairs while you listen");
		String copy = ((Button) tabView(R.id.slideHandleButton)).getText().toString();
		assertTrue(copy, copies.contains(copy));
	}
}
