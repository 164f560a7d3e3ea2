/*
 * Drives a talker's page through its buttons. Listen Live starts VMPService with the stream
 * address, and the tests check that the player plays and that the shared PVApplication flags, the
 * page's button and the Talkers tab markers follow. Calls, network loss and stream errors must
 * stop playback, and the website, highlights and volume controls open or set what they name.
 * nothingPlays resets state before each test, and playback begins only once listen builds the
 * service from the started intent.
 */
package ixsavan.progessivevoices.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TalkersTest extends AppTest {

	private static final String ALAN_LIVE = "http://localhost:8080/live/alan.mp3";
	private MediaPlayer player;

	@Before
	public void nothingPlays() {
		// These flags are static, so values left by an earlier test would otherwise carry into
		// this one.
		PVApplication.isplaying = false;
		PVApplication.talker = "";
		// Gives the stream a 60000 ms duration and no preparation delay, so preparation finishes
		// once the looper idles.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ALAN_LIVE), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Keeps the most recently created MediaPlayer, so player refers to the one the service
		// made.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
	}

	/** Taps Listen Live and, as Android does, runs the service that the tap starts. */
	private ServiceController<VMPService> listen(DisplayTalker page) {
		page.findViewById(R.id.listenlivebutton).performClick();
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(ALAN_LIVE, started.getCharSequenceExtra("extraData").toString());
		// Flags 0 and start id 1 imitate a first start. Idling the main looper then runs the tasks
		// the service posted, such as the player's preparation, before this method returns.
		ServiceController<VMPService> service = Robolectric.buildService(VMPService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	private static void assertStopped() {
		assertEquals(VMPService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	private static boolean showsPlay(DisplayTalker page) {
		return isDrawable(((ImageButton) page.findViewById(R.id.listenlivebutton)).getDrawable(), R.drawable.listenlive_play);
	}

	private String marker(int id) {
		return ((TextView) tabView(id)).getText().toString();
	}

	@Test
	public void aTapOnATalkerOpensTheirPageOnTheirBackground() {
		DisplayTalker page = open("ed").get();
		assertEquals("ed", page.getIntent().getStringExtra("TALKER"));
		assertTrue(isDrawable(page.findViewById(R.id.rLayout1).getBackground(), R.drawable.ed));
	}

	@Test
	public void listenLivePlaysTheStreamAndMarksTheTalkerUntilTappedAgain() {
		DisplayTalker page = open("alan").get();
		ServiceController<VMPService> service = listen(page);
		assertTrue(player.isPlaying());
		assertTrue(PVApplication.isplaying);
		assertFalse(showsPlay(page));

		// The markers are read only after leaving the first tab and coming back to it.
		tab(1);
		tab(0);
		assertEquals("Playing", marker(R.id.alan_playing));
		assertEquals("", marker(R.id.ed_playing));

		page.findViewById(R.id.listenlivebutton).performClick();
		assertStopped();
		// Destroying the service is what leaves the player in END; the stop request alone is not
		// checked for that.
		service.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(PVApplication.isplaying);
		assertTrue(showsPlay(page));
		tab(1);
		tab(0);
		assertEquals("", marker(R.id.alan_playing));
	}

	@Test
	public void aCallANetworkDownOrAStreamErrorStopsTheStreamAndResetsTheButton() {
		ActivityController<DisplayTalker> page = open("alan");
		// The first service is destroyed at once, yet the ringing call must still clear the
		// playing flag and request a stop.
		listen(page.get()).destroy();
		TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(PVApplication.isplaying);
		assertStopped();
		// The button is checked only after the page has been paused and resumed.
		page.pause().resume();
		assertTrue(showsPlay(page.get()));

		listen(page.get());
		network(NetworkInfo.State.DISCONNECTED);
		assertFalse(PVApplication.isplaying);
		assertStopped();
		assertTrue(showsPlay(page.get()));
		// While the network is down, a tap must start no service.
		page.get().findViewById(R.id.listenlivebutton).performClick();
		assertNull(shadowOf(app()).getNextStartedService());
		network(NetworkInfo.State.CONNECTED);

		ServiceController<VMPService> service = listen(page.get());
		// A server-died error must make the service stop itself and reset both the shared flag and
		// the button.
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		assertFalse(PVApplication.isplaying);
		assertTrue(showsPlay(page.get()));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// The registered exception makes loading the stream throw, so a tap still starts the
		// service but nothing plays.
		ShadowMediaPlayer.addException(DataSource.toDataSource(ALAN_LIVE), new IOException("no stream"));
		listen(page.get());
		assertFalse(PVApplication.isplaying);
		assertTrue(showsPlay(page.get()));
	}

	@Test
	public void websiteAndHighlightsOpenTheirScreensOrSaySorry() {
		DisplayTalker page = open("alan").get();
		page.findViewById(R.id.websitebutton).performClick();
		Intent started = nextStarted(WebDisplay.class);
		assertEquals(page.getString(R.string.alanwebsite_url), started.getStringExtra("URL"));
		page.findViewById(R.id.highlightsbutton).performClick();
		started = nextStarted(Podcasts.class);
		assertEquals(page.getString(R.string.alanhighlights_url), started.getStringExtra("URL"));

		// Highlights open Podcasts for alan but WebDisplay for bpress, and jsantos has none, so
		// only a toast appears.
		open("bpress").get().findViewById(R.id.highlightsbutton).performClick();
		started = nextStarted(WebDisplay.class);
		assertEquals(page.getString(R.string.bpresshighlights_url), started.getStringExtra("URL"));

		open("jsantos").get().findViewById(R.id.highlightsbutton).performClick();
		assertEquals("Sorry there are no highlights associated with this show.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theVolumeBarAndTheVolumeKeysSetTheMusicVolume() {
		DisplayTalker page = open("ed").get();
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = page.findViewById(R.id.volumebar);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());

		// Setting progress 3 sets the volume to 3. One volume-up key press then raises it to 4 and
		// moves the bar to 4 as well.
		bar.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(4, bar.getProgress());
	}
}
