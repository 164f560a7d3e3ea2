package ixsavan.progessivevoices.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@BeforeClass
	public static void serveNews() {
		Feeds.serve("/news.xml", Feeds.rss("Headline", "http://localhost:8080/headline.html"));
	}

	@Test
	public void mainShowsFiveTabsAndEachTabResumesItsActivity() {
		tab(0);
		TabHost tabHost = main.getTabHost();
		String[] labels = { "Talkers", "News", "Opinion", "Video", "Links" };
		Class<?>[] screens = { Talkers.class, News.class, Opinion.class, Video.class, Links.class };

		assertEquals(5, tabHost.getTabWidget().getTabCount());
		for (int i = 0; i < labels.length; i++) {
			Activity screen = tab(i);
			assertEquals(labels[i], tabHost.getCurrentTabTag());
			assertTrue(screens[i].isInstance(screen));
			assertTrue(screen.isResumed());
		}
	}
}
