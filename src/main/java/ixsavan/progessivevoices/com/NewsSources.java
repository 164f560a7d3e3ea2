/*
 * Shows a fixed web page of news sources in a WebView, loaded again on each resume when
 * PVApplication reports a connection and replaced by an alert otherwise. The back key steps
 * through the WebView's history before leaving the activity, and the menu offers info and exit.
 */
package ixsavan.progessivevoices.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;

public class NewsSources extends Activity  {
    private static final String TAG = "NewsSources";
    private WebView webArea;
    private String urlstr;
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
      
    }

	private void connectURL(String url) {
		webArea.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back goes to the previous page while the WebView has history; the null check covers a
	    // back press before any online resume has set webArea.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webArea != null && webArea.canGoBack()) {
	        webArea.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PVApplication AC = (PVApplication) getApplicationContext();
		
		// check for internet
		boolean hasinternet = AC.getInternetStatus();
		
		if(hasinternet){
			// This local shadows the field of the same name; the page address comes from a string
			// resource.
			String urlstr = this.getString(R.string.newssources_url);
			webArea = (WebView) findViewById(R.id.webView1);

			webArea.getSettings().setSupportZoom(true);
            webArea.getSettings().setUseWideViewPort(true);
			// JavaScript is enabled for the loaded pages; zoom and the wide view port let a
			// desktop-width page be scaled.
			webArea.getSettings().setJavaScriptEnabled(true);
			// The anonymous client passes errors on to VortalWebViewClient but replaces its
			// onPageFinished with an empty body, so the superclass's page-finished handling does
			// not run.
			webArea.setWebViewClient(new VortalWebViewClient(this) {
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
				}
			});
			// Reloads the page on every online resume, so returning to the screen starts again at
			// the sources page.
			connectURL(urlstr);
		} else {
			AC.showMyAlert(AC.getInternetError(),this);
		}
	}
	
    @Override
    public void onPause(){
    	super.onPause();
    }
    
    @Override
    protected void onStop() {
       super.onStop();
    }
    
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Uses the web menu; only info and exit are handled below, and other selections go to the
        // superclass.
        inflater.inflate(R.menu.webmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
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
    
    public void exitapp() {
    	finish();
    }
    
    public void showinfo() {
        Intent i = new Intent(this,Info.class);
        startActivity(i);
    }
    
}
