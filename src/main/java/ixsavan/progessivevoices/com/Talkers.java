/*
 * Main screen listing the talkers, with a playing marker beside the current one and a randomly
 * chosen advert in a sliding drawer. Each xxxClick method starts DisplayTalker with a "TALKER"
 * key. onResume compares the same keys against the application's current talker to decide which
 * label reads as playing. On every resume the labels are cleared and set again, and if
 * PVApplication holds an advert list, buildAds picks one entry, shows its caption at once, fetches
 * its image on a background thread and links the image to WebDisplay. The options menu opens Info
 * or finishes this activity.
 */
package ixsavan.progessivevoices.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class Talkers extends Activity {
	private static final String TAG = "Talkers";
	/**
	 * Null until buildAds first runs, which happens only when an advert list exists; onPause
	 * relies on that null to skip closing.
	 */
	SlidingDrawer slidingDrawer = null;
	Button slideHandleButton;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talkers);
        
    }
    
    /**
     * Each click method has the public void (View) form that a layout's android:onClick needs. The
     * string it passes must match the key onResume tests for the same talker.
     */
    public void alanClick(View v) {
    	Intent i = new Intent(Talkers.this, DisplayTalker.class);
    	i.putExtra("TALKER","alan");
        startActivity(i);
    	
    }
    
    public void bpressClick(View v) {
    	Intent i = new Intent(Talkers.this, DisplayTalker.class);
    	i.putExtra("TALKER","bpress");
    	startActivity(i);
    }
    
    public void edClick(View v) {
    	Intent i = new Intent(Talkers.this, DisplayTalker.class);
    	i.putExtra("TALKER","ed");
    	startActivity(i);
    }
    
    public void hartmannClick(View v) {
    	Intent i = new Intent(Talkers.this, DisplayTalker.class);
    	i.putExtra("TALKER","hartmann");
    	startActivity(i);
    }
    
    public void lmarshallClick(View v) {
    	Intent i = new Intent(Talkers.this, DisplayTalker.class);
    	i.putExtra("TALKER", "lmarshall");
    	startActivity(i);
    }
    
    public void malloyClick(View v) {
    	Intent i = new Intent(Talkers.this, DisplayTalker.class);
    	i.putExtra("TALKER", "malloy");
    	startActivity(i);
    }
    
    public void normanClick(View v) {
    	Intent i = new Intent(Talkers.this, DisplayTalker.class);
    	i.putExtra("TALKER", "norman");
    	startActivity(i);
    }
    
    public void randiClick(View v) {
    	Intent i = new Intent(Talkers.this, DisplayTalker.class);
    	i.putExtra("TALKER", "randi");
    	startActivity(i);
    }
    
    public void rofClick(View v) {
    	Intent i = new Intent(Talkers.this, DisplayTalker.class);
    	i.putExtra("TALKER", "rof");
    	startActivity(i);
    }
    
    public void smillerClick(View v) {
    	Intent i = new Intent(Talkers.this, DisplayTalker.class);
    	i.putExtra("TALKER", "smiller");
    	startActivity(i);
    }
    
    public void jsantosClick(View v) {
    	Intent i = new Intent(Talkers.this, DisplayTalker.class);
    	i.putExtra("TALKER", "jsantos");
    	startActivity(i);
    }
    
    
    public void onResume() {
    	super.onResume();
    	
    	PVApplication AC = (PVApplication)this.getApplicationContext();
    	
    	// Missing connectivity only raises an alert; the labels and adverts below are still set
    	// up.
    	if(!AC.getInternetStatus()){
		   AC.showMyAlert(AC.getInternetError(), this);
    	}
    	
    	// Clearing out status text before displaying
    	((TextView)findViewById(R.id.alan_playing)).setText("");
    	((TextView)findViewById(R.id.bpress_playing)).setText("");
    	((TextView)findViewById(R.id.ed_playing)).setText("");
    	((TextView)findViewById(R.id.hartmann_playing)).setText("");
    	((TextView)findViewById(R.id.lmarshall_playing)).setText("");
    	((TextView)findViewById(R.id.malloy_playing)).setText("");
    	((TextView)findViewById(R.id.norman_playing)).setText("");
    	((TextView)findViewById(R.id.randi_playing)).setText("");
    	((TextView)findViewById(R.id.rof_playing)).setText("");
    	((TextView)findViewById(R.id.smiller_playing)).setText("");
    	((TextView)findViewById(R.id.jsantos_playing)).setText("");
    	
    	// All labels were blanked above, so at most one shows the playing text: the first key
    	// equal to the current talker, and only while playing status is true. With status false,
    	// or a null or unknown talker, every label stays empty.
    	String talkervalue = AC.getTalker();
    	String playing = this.getString(R.string.playingtext);
    	TextView tv;
    	
    	if("alan".equals(talkervalue) && AC.getPlayingStatus()) {
			tv = (TextView) this.findViewById(R.id.alan_playing);
			tv.setText(playing);
		}
		else if ("bpress".equals(talkervalue) && AC.getPlayingStatus()) {
			tv = (TextView) this.findViewById(R.id.bpress_playing);
			tv.setText(playing);
		}
		else if ("ed".equals(talkervalue) && AC.getPlayingStatus()) {
			tv = (TextView) this.findViewById(R.id.ed_playing);
			tv.setText(playing);
		}
		else if ("hartmann".equals(talkervalue) && AC.getPlayingStatus()) {
			tv = (TextView) this.findViewById(R.id.hartmann_playing);
			tv.setText(playing);
		}
		else if ("lmarshall".equals(talkervalue) && AC.getPlayingStatus()) {
			tv = (TextView) this.findViewById(R.id.lmarshall_playing);
			tv.setText(playing);
		}
		else if ("malloy".equals(talkervalue) && AC.getPlayingStatus()) {
			tv = (TextView) this.findViewById(R.id.malloy_playing);
			tv.setText(playing);
		}
		else if ("norman".equals(talkervalue) && AC.getPlayingStatus()) {
			tv = (TextView) this.findViewById(R.id.norman_playing);
			tv.setText(playing);
		}
		else if ("randi".equals(talkervalue) && AC.getPlayingStatus()) {
			tv = (TextView) this.findViewById(R.id.randi_playing);
			tv.setText(playing);
		}
		else if ("rof".equals(talkervalue) && AC.getPlayingStatus()) {
			tv = (TextView) this.findViewById(R.id.rof_playing);
			tv.setText(playing);
		}
		else if ("smiller".equals(talkervalue) && AC.getPlayingStatus()) {
			tv = (TextView) this.findViewById(R.id.smiller_playing);
			tv.setText(playing);
		}
		else if ("jsantos".equals(talkervalue) && AC.getPlayingStatus()) {
			tv = (TextView) this.findViewById(R.id.jsantos_playing);
			tv.setText(playing);
		}
		
    	// Runs on each resume, so every return to this screen draws a fresh random advert.
    	if(PVApplication.adList != null) {
    		buildAds();
    	}
    }
    
    public void onPause() {
    	super.onPause();
    	
    	// Closing on pause means the drawer is shut when the screen comes back.
    	if(slidingDrawer != null) {
	    	slidingDrawer.close();
    	}
    }
	
	protected void onStop() {

	  super.onStop();
	}
    
    public void onDestroy() {
    	super.onDestroy();
    	
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Inflate the menu; this adds items to the action bar if it is present.
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.menu, menu);
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = false;
    	// Items other than the two handled here go to the superclass, whose answer is returned
    	// unchanged.
    	switch(item.getItemId()) {
		case R.id.infomenu:
			showinfo();
			result = true;
			break;
		case R.id.exit:
			exitapp();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);

    	}
		return result;
    }
    
    public void exitapp() {
    	// finish() closes only this activity, not others in the app's back stack.
    	finish();
    }
    
    public void showinfo() {
    	Intent i = new Intent(Talkers.this, Info.class);
    	startActivity(i);
    }
    
    /**
     * Returns null for a null URL and on any IOException. BitmapFactory.decodeStream also yields
     * null for data it cannot decode. The caller passes the result straight to setImageBitmap,
     * where null leaves the view with no image.
     */
    public Bitmap getRemoteImage(final URL aURL) {
        if (aURL == null) {
            return null;
        }
        try {
            // Called from the AsyncTask's worker thread in buildAds, which keeps this network work
            // off the UI thread.
            final URLConnection conn = aURL.openConnection();
            conn.connect();
            final BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            final Bitmap bm = BitmapFactory.decodeStream(bis);
            bis.close();
            return bm;
        } catch (IOException e) {
        	Log.d("Talkers","Error getting remote image.");	
        }
        return null;
    }
    
    private void buildAds() {
    	
    	slideHandleButton = (Button) findViewById(R.id.slideHandleButton);
    	slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);
    	 	 
    	slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener(){
    		public void onDrawerOpened(){
    			
    		}
    	});
		
		//get next image
    	final ImageView adView = (ImageView)findViewById(R.id.adimageView);
		
		if (PVApplication.adList != null) {
			// Generate random number in range 0 to number in list
			int ttlsize = PVApplication.adList.getImage().size();
			Random rand = new Random();
			
			// The same index picks the caption and link below, so the copy and URL lists must line
			// up with the image list and be at least as long.
			int rndInt = rand.nextInt(ttlsize);
			
		
			final String adurl;
			URL sourceUrl = null;
			try {
				// A malformed address leaves sourceUrl null. getRemoteImage then returns null and
				// the view shows no image, while the caption and click target are still set.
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
			slideHandleButton.setText(PVApplication.adList.getCopy().get(rndInt));
			
			// adurl is final so the click listener below can capture it. Each buildAds call
			// attaches a new listener that replaces the earlier one.
			adurl = PVApplication.adList.getUrl().get(rndInt);
			
			adView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// The advert's link opens inside the app in WebDisplay, passed under the same
					// "URL" key name that Podcasts reads its feed address from.
					Intent i = new Intent(Talkers.this, WebDisplay.class);
					i.putExtra("URL", adurl);
					startActivity(i);
				}
			});
		}
    	
    }
    
}
