/*
 * Shows a web page, whose address comes from a string resource, in an embedded WebView. The view
 * is set up on each resume, but only when the application object reports the network is up;
 * otherwise the application's error alert is shown. Downloads started from the page are handed to
 * another app through a view intent. When the application holds an ad list, one random entry is
 * chosen: its image is fetched off the main thread, its text labels the drawer handle, and tapping
 * the image opens its link in WebDisplay.
 */
package ixsavan.progessivevoices.com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class Video extends Activity{
	private static final String TAG = "Video";
	Button slideHandleButton;
	/**
	 * Stays null until buildAds runs, which is why onPause checks it before closing.
	 */
	SlidingDrawer slidingDrawer = null;
	/**
	 * It stays null until a resume finds the network up.
	 */
	private WebView webArea;
	 /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        
    }

  
    private String urlstr;
   
    private void connectURL(String url) {
    	webArea.loadUrl(url);
    	
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// webArea is null if no resume has found the network, so the null check keeps Back from
    	// throwing; when there is no page history, Back falls through to the default handling.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && webArea != null && webArea.canGoBack()) {
    		webArea.goBack();
    		return true;
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	PVApplication AC =  (PVApplication)getApplicationContext();
    	//check the network status
    	if(AC.getInternetStatus()){
    	
	    	String urlstr = getString(R.string.video_url);
	        // This runs on every resume with network, so the settings, client and download
	        // listener are applied again each time.
	        webArea = (WebView) findViewById(R.id.webView1);
	        webArea.getSettings().setSupportZoom(true);
	        webArea.getSettings().setUseWideViewPort(true);
	        webArea.getSettings().setJavaScriptEnabled(true); 
	        webArea.setWebViewClient(new VortalWebViewClient(Video.this) {
	        	
	        	public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
	        		super.onReceivedError(view, errorCode, description, failingUrl);
	        		
	        	}
	        	
	        	public void onPageFinished(WebView view, String url) {
	        		
	        	}
	       });
	       
	       
	       webArea.setDownloadListener(new DownloadListener() {
	           public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long size) { 
	               Intent viewIntent = new Intent(Intent.ACTION_VIEW);
	               // The download's MIME type is passed with the URI so the system can pick an app
	               // that handles that type; if none exists, the catch below shows a toast instead
	               // of letting the exception end the activity.
	               viewIntent.setDataAndType(Uri.parse(url), mimeType);
	               Log.d(TAG, "MimeType: " + mimeType);
	               try {
	                   startActivity(viewIntent);
	               } catch (ActivityNotFoundException e) {
	                   Log.w(TAG, "Couldn't find activity to view mimetype: " + mimeType);
	                   Toast.makeText(getApplicationContext(), "Sorry was unable to process this mime type.", Toast.LENGTH_LONG).show();
	               }
	           }
	       });
	       
	        connectURL(urlstr);
	        // Ads are built only when the application-wide ad list has been loaded.
	        if(PVApplication.adList != null){
	        	 buildAds();
	        }
    	} else {
    		
    		
    		
    		
    		AC.showMyAlert(AC.getInternetError(), this);
    		
    	}
       
    }
    
    @Override 
    public void onPause(){
    	super.onPause();
    	
    	// Closes the ad drawer so it is shut when the activity comes back.
    	if(slidingDrawer != null){
    		slidingDrawer.close();
    	}
    	
    }
    @Override
    protected void onStop(){
    	super.onStop();
    	
    }
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);     
     
        return super.onCreateOptionsMenu(menu);
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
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
    
    public void exitapp(){
    	finish();
		
	}
	
	public void showinfo(){
		Intent i = new Intent(this, Info.class);
		startActivity(i);
		
	}
	
	/**
	 * Blocking network fetch, which is why buildAds calls it from an AsyncTask rather than the UI
	 * thread. Returns null for a null URL, on an IOException, or when the stream cannot be decoded
	 * as an image.
	 */
	public Bitmap getRemoteImage(final URL aURL) {
		Bitmap bitmap = null;
		if (aURL == null) {
			return null;
		}
        try {
            final URLConnection conn = aURL.openConnection();
            conn.connect();
            final BufferedInputStream bis;
            bis = new BufferedInputStream(conn.getInputStream());
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (IOException e) {
        	Log.d(TAG, "Error getting remote image.");
        }
        
        return bitmap;
	}
	
	private void buildAds(){
		slideHandleButton = (Button) findViewById(R.id.slideHandleButton);	    
		slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);		
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener(){
			@Override
			public void onDrawerOpened() {
			}    	        		
		});
    	        	
		final ImageView adView = (ImageView) findViewById(R.id.adimageView);
	
    if(PVApplication.adList != null){
		   
		int ttlsize = PVApplication.adList.getImage().size();
		Random rand = new Random();
		// Gives an index from 0 to ttlsize-1. With an empty image list, nextInt(0) throws
		// IllegalArgumentException. The same index is used for the copy and URL lists, so the
		// three lists must line up: with 3 images and rndInt 2, the third image, third text and
		// third link go together.
		int rndInt = rand.nextInt(ttlsize);
		
		
		URL sourceUrl = null;
       
		
		// If the address is malformed, sourceUrl stays null, getRemoteImage returns null and the
		// image view receives a null bitmap.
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
				// Runs on the UI thread, so the view can be updated here.
				adView.setImageBitmap(bm);
			}
		}.execute(sourceUrl);
		slideHandleButton.setText(PVApplication.adList.getCopy().get(rndInt));
         
		// Captured as final so the click listener opens the link that belongs to the chosen image.
		final String adurl = PVApplication.adList.getUrl().get(rndInt);
		 adView.setOnClickListener(new View.OnClickListener(){	
	       	 public void onClick(View v){
	       		 Intent i = new Intent(Video.this, WebDisplay.class);
	       		 i.putExtra("URL", adurl);
	       		 startActivity(i);
	       	   }
	       	});
		 
	 }
	}

}
