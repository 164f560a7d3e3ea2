/*
 * Builds the tab host with one activity per tab, in the order Talkers to Links, then warns when
 * the network is up but no ads list was read.
 */
package ixsavan.progessivevoices.com;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Launcher activity. Holds the five screens of the app as tabs, each with its label, its icon and
 * the activity it starts.
 */
public class Main extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		addTab("Talkers", R.drawable.talkers, Talkers.class);
		addTab("News", R.drawable.news, News.class);
		addTab("Opinion", R.drawable.opinion, Opinion.class);
		addTab("Video", R.drawable.video, Video.class);
		addTab("Links", R.drawable.links, Links.class);

		PVApplication AC = (PVApplication) getApplicationContext();
		// A null ads list while online means the ads were not read; the alert gets this activity
		// as its context.
		if (AC.getInternetStatus() && PVApplication.adList == null) {
			AC.showMyAlert(AC.getXMLError(), this);
		}
	}

	private void addTab(String label, int icon, Class<?> activity) {
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(label)
				.setIndicator(label, getResources().getDrawable(icon))
				.setContent(new Intent(this, activity)));
	}
}
