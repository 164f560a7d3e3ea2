/*
 * Wires the info screen's buttons: three of them start WebDisplay with a page address taken from
 * string resources, and one opens an e-mail chooser.
 */
package ixsavan.progessivevoices.com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Information screen: the app's Facebook, Twitter and web site pages open in WebDisplay, and the
 * e-mail button writes to the app's address.
 */
public class Info extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		showPage(R.id.facebookbutton, R.string.facebook_url);
		showPage(R.id.twitterbutton, R.string.twitter_url);
		showPage(R.id.powerBy, R.string.website_url);

		findViewById(R.id.infobutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto address leaves only e-mail apps to answer; the
				// chooser wraps this intent under EXTRA_INTENT.
				Intent email = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("mailto:" + getString(R.string.email_sendto)));
				startActivity(Intent.createChooser(email, "Send e-mail"));
			}
		});
	}

	/**
	 * The listener reads urlid when the view is tapped, so each button keeps its own address.
	 */
	private void showPage(int viewid, final int urlid) {
		findViewById(viewid).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Info.this, WebDisplay.class);
				i.putExtra("URL", getString(urlid));
				startActivity(i);
			}
		});
	}
}
