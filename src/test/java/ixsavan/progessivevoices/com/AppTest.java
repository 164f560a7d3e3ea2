/*
 * Subclasses share one Main per test instance, built on first use of tab; helpers read views of
 * the current tab, wait for background loads and take the intents the app starts, which
 * Robolectric queues instead of running.
 */
package ixsavan.progessivevoices.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the app's tests share: Main started as the launcher, its tabs, and what the app starts or
 * shows.
 */
public abstract class AppTest {

	protected Main main;

	/** The app reads the ads at its start, before any test runs. */
	@BeforeClass
	public static void serveAds() throws Exception {
		// Feeds is static for the whole run, so bodies served by earlier test classes are removed
		// first.
		Feeds.clear();
		Feeds.serveAds(3);
	}

	/** Lets no screen's background load run on into the next test. */
	@After
	public void endLoads() throws InterruptedException {
		Feeds.release();
		loaded();
	}

	/** Waits for the loads that the screens run in the background, then runs what they hand back. */
	protected static void loaded() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs its tasks one at a time in order, so this countdown runs only after
		// every earlier queued AsyncTask has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		// Idling the main looper then runs the results those tasks posted back, such as
		// onPostExecute.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts Main, chooses the tab and returns its activity. */
	protected Activity tab(int index) {
		if (main == null) {
			// JUnit makes a new instance per test, so each test starts its own Main; setup takes
			// it through create, start and resume.
			main = Robolectric.buildActivity(Main.class).setup().get();
		}
		main.getTabHost().setCurrentTab(index);
		return main.getCurrentActivity();
	}

	/** Taps the talker's row on the Talkers tab and opens the page that it starts. */
	protected ActivityController<DisplayTalker> open(String talker) {
		tab(0);
		// The row's marker view has the id named by the talker plus "_playing", looked up by name,
		// and the tap goes to its parent row.
		TextView marker = tabView(app().getResources().getIdentifier(talker + "_playing", "id", app().getPackageName()));
		((View) marker.getParent()).performClick();
		return Robolectric.buildActivity(DisplayTalker.class, nextStarted(DisplayTalker.class)).setup();
	}

	/** A view of the current tab's screen. */
	protected <T extends View> T tabView(int id) {
		return main.getTabHost().getCurrentView().findViewById(id);
	}

	/** The texts of a list's rows, in order. */
	protected static List<String> texts(LinearLayout list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	protected static Intent nextStarted() {
		// Idling first runs any start the app posted to the main thread; getNextStartedActivity
		// then takes the intent off the queue, so each call sees the next one.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next activity started, checked to be of that class. */
	protected static Intent nextStarted(Class<?> activity) {
		Intent started = nextStarted();
		assertEquals(activity.getName(), started.getComponent().getClassName());
		return started;
	}

	protected static String alertTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// null when no dialog has been shown in this test.
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	protected static PVApplication app() {
		return (PVApplication) RuntimeEnvironment.getApplication();
	}

	/** Whether the drawable is the app's drawable resource of that id. */
	protected static boolean isDrawable(Drawable drawable, int id) {
		// Drawables loaded from one resource share a ConstantState, so equal states tell that
		// resource apart from others.
		return drawable.getConstantState() == app().getResources().getDrawable(id).getConstantState();
	}

	/** Sends the system's connectivity broadcast for a network in that state. */
	protected static void network(NetworkInfo.State state) {
		// A Wi-Fi network, reported available, in the given state; idling runs the receivers so
		// the app's status has changed when this returns.
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
