/*
 * Drives the News tab against a served RSS feed, and WebDisplay and NewsSources against
 * Robolectric's WebView shadow, which records loads, history and back calls.
 */
package ixsavan.progessivevoices.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {

	/**
	 * The ampersand reaches the parser escaped as &amp;; the list then shows a plain &, decoded by
	 * the parser.
	 */
	private static final String FEED = Feeds.rss("Council &amp; mayor meet", "http://localhost:8080/council.html",
			"River clean-up", "http://localhost:8080/river.html");

	@Before
	public void serveNews() {
		Feeds.serve("/news.xml", FEED);
	}

	@Test
	public void newsListsTheItemsAndATapOpensItsLinkInWebDisplay() throws Exception {
		// Held answers keep the feed load pending, so the list is still empty after the tab opens.
		Feeds.hold();
		tab(1);
		LinearLayout list = tabView(R.id.newslinearlayout);
		assertEquals(0, list.getChildCount());
		Feeds.release();
		loaded();

		assertEquals(Arrays.asList("Council & mayor meet", "River clean-up"), texts(list));
		// Tapping the second row starts WebDisplay with that item's link.
		list.getChildAt(1).performClick();
		Intent started = nextStarted(WebDisplay.class);
		assertEquals("http://localhost:8080/river.html", started.getStringExtra("URL"));
	}

	@Test
	public void anUnreadableFeedShowsTheXmlAlertAndNoOlderItems() throws Exception {
		// Built directly rather than as a tab so pause and resume can be driven, each resume
		// reloading the feed.
		ActivityController<News> news = Robolectric.buildActivity(News.class).setup();
		loaded();
		assertEquals(2, ((LinearLayout) news.get().findViewById(R.id.newslinearlayout)).getChildCount());

		// A cut-off feed: the parse fails before its end, so no list is published and the older
		// two rows are gone.
		Feeds.serve("/news.xml", "<rss><channel><item><title>Cut off");
		news.pause().resume();
		loaded();
		assertEquals("XML Load Error", alertTitle());
		assertEquals(0, ((LinearLayout) news.get().findViewById(R.id.newslinearlayout)).getChildCount());

		Feeds.serve("/news.xml", FEED);
		news.pause().resume();
		loaded();
		// With bodies cleared the next reload gets a 404, and the screen again shows no rows
		// rather than the last good list.
		Feeds.clear();
		news.pause().resume();
		loaded();
		assertEquals(0, ((LinearLayout) news.get().findViewById(R.id.newslinearlayout)).getChildCount());
	}

	@Test
	public void theSourcesItemOpensNewsSourcesWhichLoadsTheSourcesPage() {
		shadowOf(tab(1)).clickMenuItem(R.id.sourcesmenu);
		Intent started = nextStarted(NewsSources.class);

		NewsSources sources = Robolectric.buildActivity(NewsSources.class, started).setup().get();
		WebView page = sources.findViewById(R.id.webView1);
		assertEquals(sources.getString(R.string.newssources_url), shadowOf(page).getLastLoadedUrl());
		// Two history entries give something to go back to, so the back key is consumed and calls
		// goBack once.
		shadowOf(page).pushEntryToHistory(sources.getString(R.string.newssources_url));
		shadowOf(page).pushEntryToHistory("http://localhost:8080/source.html");
		assertTrue(sources.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(page).getGoBackInvocations());
	}

	@Test
	public void webDisplayLoadsItsUrlAndBackStepsThroughHistoryThenLeaves() {
		Intent intent = new Intent(app(), WebDisplay.class).putExtra("URL", "http://localhost:8080/page.html");
		WebDisplay display = Robolectric.buildActivity(WebDisplay.class, intent).setup().get();
		WebView page = display.findViewById(R.id.webView1);
		assertEquals("http://localhost:8080/page.html", shadowOf(page).getLastLoadedUrl());
		// Calls the client WebDisplay installed, which shows VortalWebViewClient's toast with the
		// given description.
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host not found", "http://localhost:8080/page.html");
		assertEquals("Sorry this page could not be loaded: host not found", ShadowToast.getTextOfLatestToast());

		shadowOf(page).pushEntryToHistory("http://localhost:8080/page.html");
		shadowOf(page).pushEntryToHistory("http://localhost:8080/next.html");
		// Creating and destroying a second WebDisplay checks that the first one's back handling
		// still works afterwards.
		Robolectric.buildActivity(WebDisplay.class, intent).setup().destroy();
		display.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("http://localhost:8080/page.html", page.getUrl());
		shadowOf(page).pushEntryToHistory("http://localhost:8080/next.html");
		// The back menu item goes back while history allows it and finishes the activity once none
		// is left.
		shadowOf(display).clickMenuItem(R.id.backmenu);
		assertEquals("http://localhost:8080/page.html", page.getUrl());
		assertFalse(display.isFinishing());
		shadowOf(display).clickMenuItem(R.id.backmenu);
		assertTrue(display.isFinishing());
	}
}
