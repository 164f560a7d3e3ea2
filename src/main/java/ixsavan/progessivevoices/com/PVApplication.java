/*
 * Holds the app-wide state that the activities share: static flags for connectivity and playback,
 * the current talker, the listen-live button and the ad list. onCreate records connectivity and
 * stops VMPService when a call rings or goes off-hook. It also registers receivers for
 * connectivity changes and for the app's own network broadcast, and loads the ad feed when
 * connected. listenLive toggles VMPService and the button icon, showMyAlert builds the error
 * dialogs the activities show, and getAds fills adList from the ad feed.
 */
package ixsavan.progessivevoices.com;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PVApplication extends Application {
	/**
	 * Kept as fields so unsetBroadcast can unregister the same instances.
	 */
	public ConnectivityReceiver receiver = null;
	public NetworkReceiver networkreceiver = null;
	private static final String TAG = "PVApplication";
	
	/**
	 * Static so every activity and the receivers see one playback state.
	 */
	public static boolean isplaying = false;
	public static ImageButton listenlivebutton;
	
	/**
	 * Cached connection flag, set by haveInternet and NetworkReceiver and read through
	 * getInternetStatus.
	 */
	public static boolean hasinternet = false;
	
	public static String talker = "";
	
	/**
	 * Null until getAds runs and the handler returns a list; activities build ads only when it is
	 * set.
	 */
	public static AdList adList = null;
	
// set up a telephone manager so when a phone call comes in we stop Listen Live
	public PhoneStateListener listener;
	public TelephonyManager telephonyManager;
	
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Sets hasinternet first, so the getInternetStatus check further down sees the startup
        // state.
        this.haveInternet();

        telephonyManager =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook both stop a playing stream and clear the talker; other
                // states do nothing, so playback is not restarted after a call.
                switch(state){
                case TelephonyManager.CALL_STATE_RINGING:
                	if(isplaying){
                    	stopService(new Intent(getApplicationContext(), VMPService.class));
                		isplaying = false;
                		talker = "";
                	}
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                	if(isplaying){
                    	stopService(new Intent(getApplicationContext(), VMPService.class));
                		isplaying = false;
                		talker = "";
                	}
                    break;
                default:
                    break;            
                }
            }
        };
        // Registration starts the call-state callbacks; without it the listener never fires.
        telephonyManager.listen(listener,PhoneStateListener.LISTEN_CALL_STATE);    	
        
    	receiver = new ConnectivityReceiver();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        
        networkreceiver = new NetworkReceiver();
        // The action is the app name plus ".NetworkReceiver"; a broadcast must use that exact
        // string to reach NetworkReceiver.
        IntentFilter intentFilter = new IntentFilter(getString(R.string.app_name) + ".NetworkReceiver");
        registerReceiver(networkreceiver, intentFilter);
        
        // Ads are fetched only when connected. Activities skip buildAds while adList is null, and
        // Main, the first screen, tells of a feed that could not be read: an alert needs a screen.
        if(getInternetStatus()){
        	this.getAds();
        }
    
    }
      
    public static final int INTERNET_ERROR = 0;
    public static final int XML_ERROR = 1;
    
    /**
     * Returns the cached static flag without querying the system.
     */
    public boolean getInternetStatus(){
    	return hasinternet;
    }
    
    public boolean getPlayingStatus() {
    	return isplaying;
    }
    
    public int getInternetError(){
    	return INTERNET_ERROR;
    }
    
    public int getXMLError(){
    	return XML_ERROR;
    }
    
    public void setListenLiveButton(ImageButton llb){
    	listenlivebutton = llb;
    }
    
    public void setTalker(String t){
    	talker = t;
    }
    

    public String getTalker(){
    	return talker;
    }
    
    /**
     * Unregisters the two receivers the fields hold now; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so each call must pair with
     * a registration.
     */
    public void unsetBroadcast() {
        unregisterReceiver(receiver);
        unregisterReceiver(networkreceiver);
    }
    
    /**
     * Registers fresh receivers and overwrites the fields; the network action has the activity
     * name inserted, in the order app name, myactivity, ".NetworkReceiver".
     */
    public void setBroadcast(String myactivity) {
    	receiver = new ConnectivityReceiver();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        
        networkreceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter(getString(R.string.app_name) + myactivity + ".NetworkReceiver");
        registerReceiver(networkreceiver, intentFilter);
    }  
    
    private boolean haveInternet() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as offline.
        if (netInfo == null || !netInfo.isConnected()) {
        	hasinternet = false;
            return false;
        }
        // A roaming connection is treated as online, the same as any other connected network.
        if (netInfo.isRoaming()) {
        	hasinternet = true;
            return true;
        }
    	hasinternet = true;
        return true;
    }
    
	public class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any message containing UP in any letter case, such as "Network up", marks the
			// connection online; every other message marks it offline and stops a playing stream.
			String msg = intent.getStringExtra("Message");
			if(msg.toUpperCase().contains("UP")){
				hasinternet =true;
			} else {
				if(isplaying){
					PVApplication.this.stopService(new Intent(PVApplication.this.getApplicationContext(), VMPService.class));
		    		// listenlivebutton must have been set through setListenLiveButton before this
		    		// path runs.
		    		listenlivebutton.setImageResource(R.drawable.listenlive_play);
					isplaying = false;
					talker = "";
				}
				hasinternet = false;
			}
		}
	}
	
    public void listenLive(View view, String llurl)
    {
    	Context mycontext = getApplicationContext();
    	// Toggles playback. A playing stream is stopped and the button shows play; otherwise, if
    	// online, the button shows pause and VMPService starts with the stream address in the
    	// "extraData" extra. When offline and not playing, nothing happens; isplaying is not set
    	// on the start path here.
    	if(isplaying){
            stopService(new Intent(mycontext, VMPService.class));
    		listenlivebutton.setImageResource(R.drawable.listenlive_play);
        	isplaying = false;
			talker = "";
    	} else {
    		if(hasinternet){
    	    	listenlivebutton.setImageResource(R.drawable.listenlive_pause);
            	Intent myIntent = new Intent(mycontext, VMPService.class);
            	Bundle bundle = new Bundle();
            	bundle.putCharSequence("extraData", llurl);
            	myIntent.putExtras(bundle); 
            	startService(myIntent);
    		}
    	}
    }
    
    /**
     * Static reset for a failed stream: shows the play icon and clears the talker, leaving
     * isplaying untouched.
     */
    public static void listenerror(){
		listenlivebutton.setImageResource(R.drawable.listenlive_play);
		talker = "";
    }
    
    public void showMyAlert(int errortype, Context context) {
		final int passerr = errortype;
		final Context mycontext = context;
    	AlertDialog.Builder alertbox = new AlertDialog.Builder(mycontext);
    	// INTERNET_ERROR gets its text only while offline, 2 has no named constant, and any other
    	// value leaves the dialog with only its buttons.
    	switch(passerr) {
    	case INTERNET_ERROR:
    		if(!hasinternet){
        		alertbox.setTitle("Internet Connection Required");
        		alertbox.setMessage("You need to turn on an Internet connection.");
    		}
    		break;
    	case XML_ERROR:
    		alertbox.setTitle("XML Load Error");
    		alertbox.setMessage("Please check your internet connection and try again.");
    		break;
    	case 2:
    		alertbox.setTitle("Application Error");
    		alertbox.setMessage("There was an error starting application.\nPlease check your internet connection.");
    		break;
    	}
    	alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    		@Override
    	    public void onClick(DialogInterface dialog, int which) {
    			switch(passerr){
    			case INTERNET_ERROR:
    				Log.d(TAG, "Pressed OK");	
    				// For the internet error, OK opens the system wireless settings; for other
    				// types it just closes the dialog.
    				mycontext.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
    				break;
    			}
    	    }    		
    	});
    	// Cancel only logs for the internet error and otherwise just closes.
    	alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    		@Override
    	    public void onClick(DialogInterface dialog, int which) {
    	    	// just cancel it
    			switch(passerr){
    			case INTERNET_ERROR:
    				Log.d(TAG, "Pressed CANCEL");	
    				break;
    			}
    	    }    		
    	});
    	// The context must be able to show a window, which is why the activities pass themselves.
    	alertbox.show();	    	
    }    
    
	public void getAds(){
        // let's try to get the ads file
        try {
            // The read blocks the calling thread until the feed is parsed or fails.
            URL rssUrl = new URL(getString(R.string.ads_url));
            SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
            SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
            XMLReader myXMLReader = mySAXParser.getXMLReader();
            // never resolve external entities from the remote feed
            myXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            myXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            AdsXMLHandler myRSSHandler = new AdsXMLHandler();
            myXMLReader.setContentHandler(myRSSHandler);
            InputSource myInputSource = new InputSource(rssUrl.openStream());
            try {
                myXMLReader.parse(myInputSource);
            } finally {
                // Closes the stream whether the parse ends or throws.
                myInputSource.getByteStream().close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }    
        // Read after the try whatever happened, so adList takes the handler's list even after a
        // failure.
        adList = AdsXMLHandler.getAdList();
	}	
}
