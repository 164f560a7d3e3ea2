/*
 * Tests the Podcasts screen on a feed of three items: an audio enclosure with a link, a video
 * enclosure alone, and a link alone.
 */
package ixsavan.progessivevoices.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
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
public class PodcastsTest extends AppTest {

	/**
	 * The channel's title and link sit outside the items, so only three rows are expected.
	 */
	private static final String FEED = "<rss><channel><title>Highlights</title><link>http://localhost:8080/</link>"
			+ "<item><title>Week in review</title><link>http://localhost:8080/week.html</link>"
			+ "<enclosure url=\"http://localhost:8080/week.mp3\" type=\"audio/mpeg\"/></item>"
			+ "<item><title>Interview</title><enclosure url=\"http://localhost:8080/interview.mp4\" type=\"video/mp4\"/></item>"
			+ "<item><title>Show notes</title><link>http://localhost:8080/notes.html</link></item></channel></rss>";

	@Before
	public void serveHighlights() {
		Feeds.serve("/wordpress/alan.xml", FEED);
	}

	/**
	 * Starts Podcasts straight on the feed address and waits for its load, for tests that skip the
	 * talker's page.
	 */
	private static ActivityController<Podcasts> podcasts() throws InterruptedException {
		Intent intent = new Intent(app(), Podcasts.class).putExtra("URL", "http://localhost:8080/wordpress/alan.xml");
		ActivityController<Podcasts> podcasts = Robolectric.buildActivity(Podcasts.class, intent).setup();
		loaded();
		return podcasts;
	}

	private static LinearLayout episodes(Podcasts podcasts) {
		return podcasts.findViewById(R.id.podcastlinearlayout);
	}

	@Test
	public void highlightsListTheEpisodesUnderTheTalkersPictureAndBackLeaves() throws Exception {
		// Opens the page of the talker "alan" from the Talkers tab and taps its highlights button,
		// which starts Podcasts.
		open("alan").get().findViewById(R.id.highlightsbutton).performClick();
		// Held before the activity is built, so its feed load cannot finish before the first
		// count.
		Feeds.hold();
		Podcasts podcasts = Robolectric.buildActivity(Podcasts.class, nextStarted(Podcasts.class)).setup().get();
		assertEquals(0, episodes(podcasts).getChildCount());
		Feeds.release();
		loaded();

		assertTrue(isDrawable(((ImageView) podcasts.findViewById(R.id.podcastimage)).getDrawable(), R.drawable.alan));
		// Rows follow feed order, each showing the item's title.
		assertEquals(Arrays.asList("Week in review", "Interview", "Show notes"), texts(episodes(podcasts)));
		podcasts.findViewById(R.id.backbutton).performClick();
		assertTrue(podcasts.isFinishing());
	}

	@Test
	public void aTapOpensAudioOrVideoByTheAddressOrSaysItCannot() throws Exception {
		LinearLayout episodes = episodes(podcasts().get());
		episodes.getChildAt(0).performClick();
		Intent started = nextStarted();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://localhost:8080/week.mp3", started.getDataString());
		assertEquals("audio/*", started.getType());

		episodes.getChildAt(1).performClick();
		started = nextStarted();
		assertEquals("http://localhost:8080/interview.mp4", started.getDataString());
		assertEquals("video/*", started.getType());

		episodes.getChildAt(2).performClick();
		// An item with only an .html link gets a toast naming the address instead of a started
		// viewer.
		assertEquals("Sorry we are unable to load this url: http://localhost:8080/notes.html", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMalformedFeedShowsTheXmlAlertAndNoOlderEpisodes() throws Exception {
		ActivityController<Podcasts> podcasts = podcasts();
		assertEquals(3, episodes(podcasts.get()).getChildCount());
		// Cut off mid-item, so the handler never reaches its document end and publishes nothing.
		Feeds.serve("/wordpress/alan.xml", "<rss><channel><item><title>Cut off");
		podcasts.pause().resume();
		loaded();
		assertEquals("XML Load Error", alertTitle());
		assertEquals(0, episodes(podcasts.get()).getChildCount());
	}
}
