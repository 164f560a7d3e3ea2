/*
 * Lists the episodes of one podcast feed and hands a tapped episode to another app for playback.
 * The feed address comes in the launching intent's "URL" extra. onResume shows a header image
 * chosen from the application's current talker. Then, if the application reports connectivity, it
 * reads the feed with SAX on a background thread and, back on the UI thread, turns each title and
 * link from PodcastXMLHandler's list into a clickable line. myClickListener chooses audio or video
 * playback from the link's file suffix, and onPause cancels a feed read that is still running.
 */
package ixsavan.progessivevoices.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Podcasts extends Activity {
	
	private static final String TAG = "Podcasts";
    public ImageButton backbutton;
    private PodcastList podcastList = null;
    private LinearLayout layout;
	private TextView[] podcastlinks;
    private ImageView iview;
	private String urlstr;
	/**
	 * Kept only so onPause can cancel the read. It stays null until a resume with connectivity
	 * starts one, and each such resume replaces it with a new task.
	 */
	private AsyncTask<Void, Void, Void> loading;
		
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.podcast);
    }
    
    public void onResume() {
    	super.onResume();
    	
    	Bundle bundle = this.getIntent().getExtras();
	    final String urlstr = bundle.getString("URL");
    	
    	final LinearLayout layout = (LinearLayout) this.findViewById(R.id.podcastlinearlayout);
        // The links stack one under another.
        layout.setOrientation(LinearLayout.VERTICAL);
        // onResume runs after every return to this screen and appends a fresh set of links, so the
        // old ones must go first or the list would repeat.
        layout.removeAllViews();
        
        ImageView iview = (ImageView)findViewById(R.id.podcastimage);
        
        final PVApplication AC = (PVApplication)this.getApplicationContext();
	    String talkervalue = AC.getTalker();
	    
	    // The constant goes first, so a null talker matches nothing. In that case, as for any
	    // other unmatched value such as "jsantos", no image is set here.
	    if("alan".equals(talkervalue)){
	    	iview.setImageResource(R.drawable.alan);
	    } 
		else if ("bpress".equals(talkervalue)){ 
			iview.setImageResource(R.drawable.bpress);
		} 
		else if ("ed".equals(talkervalue)){
			iview.setImageResource(R.drawable.ed);
		} 
		else if ("hartmann".equals(talkervalue)){
			iview.setImageResource(R.drawable.hartmann);
		} 
		else if ("lmarshall".equals(talkervalue)){
			iview.setImageResource(R.drawable.lmarshall);
		} 
		else if ("malloy".equals(talkervalue)){
			iview.setImageResource(R.drawable.malloy);
		} 
		else if ("norman".equals(talkervalue)) {
			iview.setImageResource(R.drawable.norman);
		} 
		else if ("randi".equals(talkervalue)){
			iview.setImageResource(R.drawable.randi);
		} 
		else if ("rof".equals(talkervalue)){
			iview.setImageResource(R.drawable.rof);
		} 
		else if ("smiller".equals(talkervalue)){
			iview.setImageResource(R.drawable.smiller);
		}
	    
// Back Button
		 backbutton = (ImageButton) this.findViewById(R.id.backbutton);
	     backbutton.setOnClickListener(new View.OnClickListener() {
	    	 public void onClick(View v) {
	    		 finish();
	    	 }
	     });
	    
	    // Without connectivity no feed read starts, the alert is the only result, and loading
	    // keeps its earlier value.
	    if(AC.getInternetStatus()){
	    
	    	 // The feed is read in the background and the list built on the UI thread once it is in;
	    	 // onPause cancels a read that has not ended, and the next resume starts it again.
	    	 loading = new AsyncTask<Void, Void, Void>() {
	    		 @Override
	    		 protected Void doInBackground(Void... params) {
			    	 // Any parse or network failure here is only printed. Execution falls through to the
			    	 // list check in onPostExecute either way.
			    	 try {
			             URL rssUrl = new URL(urlstr);
			             SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
			             SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
			             XMLReader myXMLReader = mySAXParser.getXMLReader();
			             // The feed is remote input; do not resolve external entities
			             myXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			             myXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			             PodcastXMLHandler myRSSHandler = new PodcastXMLHandler();
			             myXMLReader.setContentHandler(myRSSHandler);
			             InputSource myInputSource = new InputSource(rssUrl.openStream());
			             try {
			                 myXMLReader.parse(myInputSource);
			             } finally {
			                 // Closing in finally releases the stream even when parse throws a
			                 // SAXException or IOException.
			                 myInputSource.getByteStream().close();
			             }
			         } catch (MalformedURLException e) {
			        	 		e.printStackTrace();
			         } catch (ParserConfigurationException p) {
			        	 		p.printStackTrace();
			         } catch (SAXException s) {
			        	 		s.printStackTrace();
			         } catch (IOException o) {
			        	 		o.printStackTrace();
			         }
	    			 return null;
	    		 }

	    		 @Override
	    		 protected void onPostExecute(Void result) {
			      // Displays the contents of the Podcast stream
			     podcastList = PodcastXMLHandler.getPodcastList();
			 
			     if (podcastList == null) {
						 AC.showMyAlert(AC.getXMLError(), Podcasts.this);
				  
					 } else {
		    
						    // The array is sized by the titles, and the link list is read with the
						    // same index, so the link list must hold at least as many entries as
						    // there are titles or get(i) throws.
						    TextView[] podcastlinks = new TextView[podcastList.getTitle().size()];
							for(int i = 0; i<podcastList.getTitle().size(); i++){
								podcastlinks[i] = new TextView(Podcasts.this);
								podcastlinks[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
								podcastlinks[i].setLinkTextColor(Color.WHITE);
								podcastlinks[i].setPadding(10, 0, 0, 15);
								podcastlinks[i].setClickable(true);
								podcastlinks[i].setOnClickListener(myClickListener);
					
								String realURL = podcastList.getLink().get(i);
								String visibleURL = podcastList.getTitle().get(i);
					
								// The link, escaped, becomes the anchor's href. myClickListener reads it back
								// through getUrls(), so each view's text must keep exactly this anchor.
								podcastlinks[i].setText(Html.fromHtml("<b><a style=\"color: #FFFFFF\" href=\"" + TextUtils.htmlEncode(realURL) + "\">" + TextUtils.htmlEncode(visibleURL) + "</a></b>"));
					
								layout.addView(podcastlinks[i]);
							}
					 }
	    		 }
	    	 }.execute();
	     
	    } else {
		   AC.showMyAlert(AC.getInternetError(), this);
		   
	    } 
	     
    }
	    
    View.OnClickListener myClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			TextView podcastLink = (TextView)v;
			URLSpan[] links = podcastLink.getUrls();
			// Only the first span is used. The text built in onPostExecute holds one anchor, so a
			// view with no link would throw here.
			String url = links[0].getURL();
			
			if (url.endsWith(".mp3")) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
	            intent.setDataAndType(Uri.parse(url), "audio/*");
	            startActivity(intent);
			} else if (url.endsWith(".mp4") || url.endsWith(".3gp") ) {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		            intent.setDataAndType(Uri.parse(url), "video/*");
		            startActivity(intent);
			} else {
					Toast.makeText(getApplicationContext(), "Sorry we are unable to load this url: " + url, Toast.LENGTH_LONG).show();
			}		
		}
    };
    
    public void onPause() {
    	super.onPause();
    	if(loading != null){
    		// cancel(true) may interrupt the read, and a cancelled AsyncTask does not run
    		// onPostExecute, so no links are added to a screen that has left the foreground.
    		loading.cancel(true);
    	}
    }
	
	protected void onStop() {

	  super.onStop();
	}
    
    public void onDestroy() {
    	super.onDestroy();
    	
    }
    
    
}
