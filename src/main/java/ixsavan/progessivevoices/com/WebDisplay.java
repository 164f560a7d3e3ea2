/*
 * Loads the address passed in the "URL" intent extra into a WebView, once, when the activity is
 * created, with zoom, wide viewport and JavaScript enabled. The Back key and the back menu item
 * both move through the page history. When no history is left, the key falls to the default
 * handling and the menu item finishes the activity. Video starts this activity when an ad image is
 * tapped.
 */
package ixsavan.progessivevoices.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class WebDisplay extends Activity {
	 private static final String TAG = "WebDisplay";
	 private WebView webArea;
	 private RelativeLayout DisplayWebLayout;
	    /** Called when the activity is first created. 
	 */
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.externalwebview);
	        // SET THE VIEWS OBJECTS
	        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rLayout1);
	        // The caller must put a "URL" extra on the intent, as Video's ad click does; an intent
	        // with no extras makes getExtras return null.
	        String urlstr = getIntent().getExtras().getString("URL");
	        
	        webArea = (WebView) findViewById(R.id.webView1);
	        webArea.getSettings().setSupportZoom(true);        
	        webArea.getSettings().setUseWideViewPort(true);
	        webArea.getSettings().setJavaScriptEnabled(true); 
	        webArea.setWebViewClient(new VortalWebViewClient() {
			       public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
			       super.onReceivedError(view, errorCode, description, failingUrl);
			    
			       }
			    public void onPageFinished(WebView view, String url) {
		        		
		        	}
	        });
	   
	        connectURL(urlstr);
	    
	 }
	 
	 private void connectURL(String url) {
	    	webArea.loadUrl(url);
	    	
	    }
	
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// webArea is always set in onCreate, so unlike Video no null check is made here.
	    	if ((keyCode == KeyEvent.KEYCODE_BACK) && webArea.canGoBack()) {
	    		webArea.goBack();
	    		return true;
	    	}
	    	
	    	return super.onKeyDown(keyCode, event);
	 }
	 
	
	
	 public void onPause(){
	    	super.onPause();
	    	
	 }
	 
	 
	 protected void onStop(){
	    	super.onStop();
	    	
	 }
	 
	 
	 public void onDestroy(){
	    	super.onDestroy();
	    	
	 }
	    
	 public boolean onCreateOptionsMenu(Menu menu) {
	       MenuInflater inflater = getMenuInflater();
	       inflater.inflate(R.menu.webmenu, menu);       
	       return super.onCreateOptionsMenu(menu);
	       
	 }
	 
	 public boolean onOptionsItemSelected(MenuItem item) {
			switch(item.getItemId()) {
			case R.id.exit:
				exitapp();
				return true;
			case R.id.backmenu:
				webback();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
			
	}
	 	 
	 public void exitapp(){
		finish();
		
	}
	 
	 /**
	  * Same history step as the Back key, except that with no history left it finishes the
	  * activity directly.
	  */
	 public void webback(){
		 if (webArea.canGoBack()) {
	    		webArea.goBack();
	    	}else {
		    	exitapp();
	    	}
	 }
}
