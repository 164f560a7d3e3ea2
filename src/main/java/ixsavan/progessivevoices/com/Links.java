package ixsavan.progessivevoices.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SlidingDrawer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

/*
 * Activity class that displays the links page
 * Displays the content from the predefined URL using a Webview
 * Uses a collection of advertisements for display in a sliding drawer
 */
@SuppressLint("SetJavaScriptEnabled")
public class Links extends Activity {
	private static final String TAG = "Links";

	/**
	 * This is only assigned in onResume when online, which is why onKeyDown checks it for null.
	 */
	private WebView webArea;

	Button slideHandleButton; 
	SlidingDrawer slidingDrawer = null; 

	private String urlstr;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.webview);
	}

	/* Connect to the specified webpage using the Webview
	 * 
	 */
	private void connectURL(String url) {
		webArea.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first. Only when there is no history does the
		// default handling run, which finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webArea != null && webArea.canGoBack()) {
			webArea.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		final PVApplication AC = (PVApplication) getApplicationContext();

		if (AC.getInternetStatus()) {
			String urlstr = getString(R.string.links_url);

            // Set the webview client 
			webArea = (WebView) findViewById(R.id.webView1);
			webArea.getSettings().setSupportZoom(true);
			webArea.getSettings().setUseWideViewPort(true);
			webArea.getSettings().setJavaScriptEnabled(true);
			webArea.setWebViewClient(new VortalWebViewClient(this) {
				@Override
				public void onPageFinished(WebView view, String url) {
				}
				@Override
			    public void onReceivedError(WebView view, int errorCode,
			            String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
			    }
			});
			connectURL(urlstr);

			// If the advertisement collection was not null
			// then build the advertisements for display
			if (PVApplication.adList != null) {
				buildAds();
			}
		} else {
			// there is no connectivity to the internet
			AC.showMyAlert(AC.getInternetError(),this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Close the drawer window if it open when leaving the links page
		if (slidingDrawer != null) {
			slidingDrawer.close();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.infomenu:
			showinfo();
			return true;
		case R.id.exit:
			exitapp();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/* Method to handle user selecting the exit option from the menu
	 * 
	 */
	public void exitapp() {
		finish();
	}

	/* Method to handle user selecting the info option from the menu
	 * 
	 */
	public void showinfo() {
		startActivity(new Intent(this, Info.class));
	}

	
	/* 
	 * Get a remote image from the specified URL
	 * This is used for building the advertisements for display
	 * 
	 */
	public Bitmap getRemoteImage(final URL aURL) {
		// This blocks the calling thread, which is a background thread when called from buildAds.
		// It returns null for a null URL and when connecting or reading fails.
		if (aURL == null) {
			return null;
		}
		try {
			final URLConnection conn = aURL.openConnection();
			conn.connect();
			final BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
			final Bitmap bm = BitmapFactory.decodeStream(bis);
			bis.close();

			return bm;
		} catch (IOException e) {
			Log.d(TAG,"Error getting remote image.");
		}
		return null;
	}

	/* Method to build the advertisements from the generated collection
	 * and display them in a sliding drawer
	 * a random number is generated to determine which advertisement
	 * from the collection to show
	 */
	@SuppressLint("NewApi")
	private void buildAds() {
		slideHandleButton = (Button) findViewById(R.id.slideHandleButton);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
			}
		});

		final ImageView adView = (ImageView) findViewById(R.id.adimageView);

		if (PVApplication.adList != null) {
			int ttlsize = PVApplication.adList.getImage().size();
			Random rand = new Random();
			// nextInt(n) returns 0..n-1, for example 0, 1 or 2 for three images. It throws
			// IllegalArgumentException when n is 0, so the list must hold at least one ad.
			int rndInt = rand.nextInt(ttlsize);

			URL sourceUrl = null;
			try {
				sourceUrl = new URL(PVApplication.adList.getImage().get(rndInt));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// The image is fetched in the background and shown once it is in.
			new AsyncTask<URL, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(URL... urls) {
					return getRemoteImage(urls[0]);
				}

				@Override
				protected void onPostExecute(Bitmap bm) {
					adView.setImageBitmap(bm);
				}
			}.execute(sourceUrl);

			// The same index reads the copy and URL lists, so those lists must be at least as long
			// as the image list and aligned with it.
			slideHandleButton.setText(PVApplication.adList.getCopy().get(rndInt));

			// The chosen ad stays linked to the image until buildAds runs again on the next
			// resume.
			final String adurl = PVApplication.adList.getUrl().get(rndInt);
			adView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(Links.this, WebDisplay.class);
					i.putExtra("URL", adurl);
					startActivity(i);
				}
			});
		}
	}
}
