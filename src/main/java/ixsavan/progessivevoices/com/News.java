/*
 * Shows a news feed as a list of tappable headlines, with an optional ad in a sliding drawer. Each
 * onResume clears the list and, when PVApplication reports a connection, parses the feed with a
 * SAX handler on a background thread. onPostExecute then turns the handler's title and link lists
 * into one TextView per item, and a tap opens that link in WebDisplay. The ad is picked at random
 * from the shared static PVApplication.adList, and its image is loaded off the UI thread. onPause
 * cancels the feed task and closes the drawer; when offline, an alert is shown instead.
 */
package ixsavan.progessivevoices.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class News extends Activity  {
    private static final String TAG = "News";
    private NewsList newsList = null;
    private LinearLayout layout;
    public static boolean isUp = false;
    private TextView[] newslinks;
    /**
     * Holds the feed task of the latest online resume so onPause can cancel it; it stays null
     * until the first online resume.
     */
    private AsyncTask<Void, Void, Void> loading;

    Button slideHandleButton;
    /**
     * Null until buildAds runs, which onPause relies on before closing it.
     */
    SlidingDrawer slidingDrawer = null;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
    }

	@Override
    public void onResume(){
    	super.onResume();
    	
        final LinearLayout layout = (LinearLayout) findViewById(R.id.newslinearlayout);
        // Each resume rebuilds the list into this layout, so views from an earlier resume are
        // removed below; without that, a second resume would show every item twice.
        layout.setOrientation(LinearLayout.VERTICAL);
        
        // try to make sure it's cleared
        layout.removeAllViews();
        
    	// The application object holds the shared connection flag and the alert helper used below.
    	final PVApplication AC = (PVApplication) getApplicationContext();

        // check for internet
    	boolean hasinternet = AC.getInternetStatus();
    	// The flag is the cached value PVApplication keeps, not a fresh check; when it is false,
    	// no feed or ad is loaded and only the alert is shown.
    	if(hasinternet){
	        // The feed is read in the background and the list built on the UI thread once it is in;
	        // onPause cancels a read that has not ended, and the next resume starts it again.
	        loading = new AsyncTask<Void, Void, Void>() {
	        	@Override
	        	protected Void doInBackground(Void... params) {
			        // let's try to get the news file
			        try {
				         URL rssUrl = new URL(getString(R.string.newsrss_url));
				         SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
				         SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
				         XMLReader myXMLReader = mySAXParser.getXMLReader();
				         // never resolve external entities from the remote feed
				         myXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				         myXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				         NewsXMLHandler myRSSHandler = new NewsXMLHandler();
				         myXMLReader.setContentHandler(myRSSHandler);
				         // openStream opens the connection here; the finally below closes the
				         // stream whether the parse ends or throws.
				         InputSource myInputSource = new InputSource(rssUrl.openStream());
				         try {
				             myXMLReader.parse(myInputSource);
				         } finally {
				             myInputSource.getByteStream().close();
				         }
			         } catch (MalformedURLException e) {
			             // Failures are only printed; doInBackground still returns normally, so
			             // onPostExecute runs and reads whatever list the handler holds.
			             e.printStackTrace();
			         } catch (ParserConfigurationException e) {
			             e.printStackTrace();
			         } catch (SAXException e) {
			             e.printStackTrace();
			         } catch (IOException e) {
			             e.printStackTrace();
			         }
	        		return null;
	        	}

	        	@Override
	        	protected void onPostExecute(Void result) {
		        	// The list is read from NewsXMLHandler statically rather than from the handler
		        	// instance made in doInBackground.
		        	newsList = NewsXMLHandler.getNewsList();

			        if(newsList == null){	
			        	// A null list is shown as the XML error alert, with this activity as the
			        	// dialog's context.
			        	AC.showMyAlert(AC.getXMLError(),News.this);
			        } else {
	            
			            // Titles set the count and links are read with the same index, so item i
			            // pairs title i with link i; with five titles, five TextViews are added in
			            // feed order. This array is local and shadows the field of the same name.
			            TextView[] newslinks = new TextView[newsList.getTitle().size()];
	     
			            for(int i=0;i<newsList.getTitle().size();i++) {
			            	newslinks[i] = new TextView(News.this);
			            	// Size is in scaled pixels, so it follows the user's font setting.
			            	newslinks[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);
			            	// White, the same as the inline color in the markup below.
			            	newslinks[i].setLinkTextColor(Color.WHITE);
			            	// Padding is in pixels: 10 on the left and 15 below each item, none
			            	// above or to the right.
			            	newslinks[i].setPadding(10,0,0,15);
			            	newslinks[i].setClickable(true);
			            	// The shared listener opens the link in WebDisplay itself, using the
			            	// span only to read the address.
			            	newslinks[i].setOnClickListener(myClickListener);
			            	String realURL = newsList.getLink().get(i);
			            	String visibleURL = newsList.getTitle().get(i);
			            	// Title and link are escaped before they go into the markup, so fromHtml shows
			            	// them as text.
			            	newslinks[i].setText(Html.fromHtml("<b><a style=\"color: #FFFFFF\" href=\"" +
			            			TextUtils.htmlEncode(realURL) + "\">" +
			            			TextUtils.htmlEncode(visibleURL) + "</a></b>")
			            	);
			            	// layout here is the final local found in onResume and captured by
			            	// this task.
			            	layout.addView(newslinks[i]);
			            }
		    		}
	        	}
	        }.execute();
			
    		// Ads are built right after the feed task starts, without waiting for it, and only if
    		// the application already holds an ad list.
    		if(PVApplication.adList != null){
    			buildAds();
    		}
    		
    	} else {
    		AC.showMyAlert(AC.getInternetError(),this);
    	}    	

    }
    
	View.OnClickListener myClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	// The listener is set only on the feed TextViews, each holding one anchor, so the
        	// first URLSpan carries the feed link.
        	TextView tv = (TextView) v;
        	URLSpan[] links = tv.getUrls();
            
        	Intent i = new Intent(News.this, WebDisplay.class);
        	// WebDisplay reads the address from the "URL" extra.
        	i.putExtra("URL",links[0].getURL());
			startActivity(i);
        }
    };  
  
    @Override
    public void onPause(){
    	super.onPause();
    	if(loading != null){
    	    // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask runs
    	    // onCancelled instead of onPostExecute, so no items are added while paused.
    	    loading.cancel(true);
    	}
    	if(slidingDrawer != null){
    	    // Closing the drawer here means the ad panel is shut when the screen comes back.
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
        inflater.inflate(R.menu.newsmenu, menu);
        // Returning the superclass result keeps the menu shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        // Each handled item returns true to mark the selection as consumed; other items fall
        // through to the superclass.
        case R.id.infomenu:
        	showinfo();
            return true;
        case R.id.exit:
        	exitapp();
            return true;
        case R.id.sourcesmenu:
        	showsources();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    public void exitapp() {
    	// finish ends only this activity; other activities on the back stack stay.
    	finish();
    }
    
    public void showinfo() {
        Intent i = new Intent(this,Info.class);
        startActivity(i);
    }
    
    public void showsources() {
    	Intent i = new Intent(this,NewsSources.class);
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
     * Picks one ad from the shared list and fills the drawer: a random index chooses the image,
     * loaded in the background, the handle text and the click target.
     */
    private void buildAds() {
        slideHandleButton = (Button) findViewById(R.id.slideHandleButton);
        slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);

        // The open listener has an empty body, so opening the drawer triggers nothing extra.
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
                @Override
                public void onDrawerOpened() {
                }
            });
        
        final ImageView adView = (ImageView)findViewById(R.id.adimageView);
 	          
        // Checked again here, although the caller already did.
        if(PVApplication.adList != null){
        
	        // select an ad
	        int ttlsize=PVApplication.adList.getImage().size();
	        Random rand = new Random();           
	        // The index is uniform over the image list; with three ads it is 0, 1 or 2. The same
	        // index is used for getCopy and getUrl, so the three lists are read as parallel.
	        int rndInt = rand.nextInt(ttlsize); 
	        
	        URL sourceUrl = null;
	        try {
				sourceUrl = new URL(PVApplication.adList.getImage().get(rndInt));
			} catch (MalformedURLException e) {
				// On a malformed address sourceUrl stays null, getRemoteImage returns null for it,
				// and the image view is cleared.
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
	            		// Runs on the UI thread; a null bitmap leaves the view with no image.
	            		adView.setImageBitmap(bm);
	            	}
	            }.execute(sourceUrl);
	            // set up button text
	            slideHandleButton.setText(PVApplication.adList.getCopy().get(rndInt));
	            // Copied into a final local so the click listener can capture it.
	            final String adurl = PVApplication.adList.getUrl().get(rndInt);
	            
	            adView.setOnClickListener(new View.OnClickListener(){
	            	public void onClick(View view){
	            	   Intent i = new Intent(News.this, WebDisplay.class);
	            	   i.putExtra("URL",adurl);
	            	   startActivity(i);
	            	}
	            });
        }
        
    }  
}
