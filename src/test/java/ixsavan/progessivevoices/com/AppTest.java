package ixsavan.progessivevoices.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the app's tests share: Main started as the launcher, its tabs, and what the app starts or
 * shows.
 */
public abstract class AppTest {

	protected Main main;

	/** The app reads the ads at its start, before any test runs. */
	@BeforeClass
	public static void serveAds() throws Exception {
		Feeds.clear();
		Feeds.serveAds(3);
	}

	/** Starts Main, chooses the tab and returns its activity. */
	protected Activity tab(int index) {
		if (main == null) {
			main = Robolectric.buildActivity(Main.class).setup().get();
		}
		main.getTabHost().setCurrentTab(index);
		return main.getCurrentActivity();
	}

	/** A view of the current tab's screen. */
	protected <T extends View> T tabView(int id) {
		return main.getTabHost().getCurrentView().findViewById(id);
	}

	protected static Intent nextStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String alertTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	protected static PVApplication app() {
		return (PVApplication) RuntimeEnvironment.getApplication();
	}
}
