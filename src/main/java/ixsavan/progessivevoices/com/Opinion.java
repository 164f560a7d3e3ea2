/*
 * Shows the opinion page in a WebView, with a random ad in a sliding drawer. Each online resume
 * sets up the WebView and loads the page from a string resource. If PVApplication already holds an
 * ad list, it also picks an ad and loads its image on a background thread; offline, it shows
 * PVApplication's internet alert instead. The back key walks the WebView history first, and
 * onPause closes the drawer.
 */
package ixsavan.progessivevoices.com;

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

public class Opinion extends Activity  {
    private static final String TAG = "Opinion";
    private WebView webArea;
    private String urlstr;
    
    Button slideHandleButton;
    /**
     * Stays null until buildAds runs; onPause checks it before closing.
     */
    SlidingDrawer slidingDrawer = null;	
    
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
	    // Back walks the WebView history first; webArea is null until an online resume, so before
	    // that, back falls through to the superclass.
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
			// This local shadows the field; the address comes from a string resource.
			String urlstr = this.getString(R.string.opinion_url);
			webArea = (WebView) findViewById(R.id.webView1);

			webArea.getSettings().setSupportZoom(true);
            webArea.getSettings().setUseWideViewPort(true);
			webArea.getSettings().setJavaScriptEnabled(true);
			// The client keeps VortalWebViewClient's error handling but overrides onPageFinished
			// with an empty body.
			webArea.setWebViewClient(new VortalWebViewClient(this) {
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
				}
			});
			connectURL(urlstr);
			// Ads are set up right after the load starts, and only when the application holds a
			// list.
			if(PVApplication.adList != null){
				buildAds();
			}
		} else {
			AC.showMyAlert(AC.getInternetError(),this);
		}
	}
	
    @Override
    public void onPause(){
    	super.onPause();
    	if(slidingDrawer != null){
    	    // Shuts the ad drawer so it is closed when the screen returns.
    	    slidingDrawer.close();
    	}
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
        // Inflates R.menu.menu; info and exit are handled below, and anything else goes to the
        // superclass.
        inflater.inflate(R.menu.menu, menu);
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
    	// finish closes only this activity.
    	finish();
    }
    
    public void showinfo() {
        Intent i = new Intent(this,Info.class);
        startActivity(i);
    }  
    
    /**
     * Downloads and decodes an image on the calling thread. It returns null for a null URL, on an
     * IOException or when decodeStream cannot decode the data.
     */
    public Bitmap getRemoteImage(URL aURL)
    {
        Bitmap bm = null; 
        if (aURL == null) {
            return null;
        }
        try
            {
                URLConnection conn = aURL.openConnection();
                conn.connect();
                BufferedInputStream bis;
                bis = new BufferedInputStream(conn.getInputStream());
                bm = BitmapFactory.decodeStream(bis);
                bis.close();
            } catch (IOException e) {
                Log.d(TAG, "Error getting remote image.");
            }
        return bm;  
    }    
    
    /**
     * Chooses one ad and wires the drawer: the handle shows the ad's copy, the image is loaded in
     * the background, and a tap opens the ad URL in WebDisplay.
     */
    private void buildAds() {
        slideHandleButton = (Button) findViewById(R.id.slideHandleButton);
        slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);

        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
                @Override
                public void onDrawerOpened() {
                }
            });
        
        final ImageView adView = (ImageView)findViewById(R.id.adimageView);
 	          
        if(PVApplication.adList != null) {
        
	        // select an ad
	        int ttlsize=PVApplication.adList.getImage().size();
	        Random rand = new Random();           
	        // Uniform index into the image list, reused for copy and URL, so the lists are read as
	        // parallel; with four ads, rndInt is 0 to 3.
	        int rndInt = rand.nextInt(ttlsize); 
	        
	        URL sourceUrl = null;
	        try {
				sourceUrl = new URL(PVApplication.adList.getImage().get(rndInt));
			} catch (MalformedURLException e) {
				// A malformed address leaves sourceUrl null; getRemoteImage then returns null and
				// the view gets no image.
				e.printStackTrace();
			}
	            // The image is fetched in the background and shown once it is in.
	            new AsyncTask<URL, Void, Bitmap>() {
	            	@Override
	            	protected Bitmap doInBackground(URL... urls) {
	            		// getRemoteImage does its blocking network read here, off the UI thread.
	            		return getRemoteImage(urls[0]);
	            	}

	            	@Override
	            	protected void onPostExecute(Bitmap bm) {
	            		// Runs on the UI thread once the download ends, possibly with a null
	            		// bitmap.
	            		adView.setImageBitmap(bm);
	            	}
	            }.execute(sourceUrl);
	            // set up button text
	            slideHandleButton.setText(PVApplication.adList.getCopy().get(rndInt));
	            // Final so the click listener below can capture it.
	            final String adurl = PVApplication.adList.getUrl().get(rndInt);
	            
	            adView.setOnClickListener(new View.OnClickListener(){
	            	public void onClick(View view){
	            	   Intent i = new Intent(Opinion.this, WebDisplay.class);
	            	   i.putExtra("URL",adurl);
	            	   startActivity(i);
	            	}
	            });
        }    
    }   
}
