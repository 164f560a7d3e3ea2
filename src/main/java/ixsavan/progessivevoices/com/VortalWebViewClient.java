/*
 * Only load failures are overridden; everything else keeps WebViewClient's defaults.
 */
package ixsavan.progessivevoices.com;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * WebViewClient of the app's web screens. Pages and the links in them load inside the app's
 * WebView; a page that fails to load is reported with a toast.
 */
public class VortalWebViewClient extends WebViewClient {

	private Context context = null;

	public VortalWebViewClient() {
	}

	public VortalWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The no-argument constructor leaves context null, so the toast then uses the failing
		// WebView's own context.
		Context toastcontext = (context != null) ? context : view.getContext();
		// The toast ends with the description WebView passes, such as "host not found" in
		// NewsTest.
		Toast.makeText(toastcontext, "Sorry this page could not be loaded: " + description,
				Toast.LENGTH_LONG).show();
	}
}
