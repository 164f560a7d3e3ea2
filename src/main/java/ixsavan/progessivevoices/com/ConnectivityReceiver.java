/*
 * Turns system connectivity broadcasts into an app-level broadcast. Its action is the app_name
 * string followed by ".NetworkReceiver", and its "Message" extra is "Up" when the network reports
 * CONNECTED and "Down" when it reports DISCONNECTED.
 */
package ixsavan.progessivevoices.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/* Receiver for Connectivity
 * Used to track network changes while application is running
 */
public class ConnectivityReceiver extends BroadcastReceiver {
	private static final String TAG = "ConnectivityReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo networkInfo = (NetworkInfo) intent
				.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		
		// An intent that carries no network info is ignored, and nothing is re-broadcast.
		if (networkInfo != null) {
			Intent myintent = new Intent(context.getString(R.string.app_name) + ".NetworkReceiver");
			
			NetworkInfo.State state = networkInfo.getState();
			
			// Any other state, such as CONNECTING or SUSPENDED, matches no case, but the broadcast
			// below is still sent, just without a Message extra, so receivers must handle that
			// extra being absent.
			switch (state) {
			case CONNECTED: 
				myintent.putExtra("Message", "Up");
				break;
			case DISCONNECTED:
				myintent.putExtra("Message", "Down");
				break;
			}
			context.sendBroadcast(myintent);
		}
	}

	@SuppressWarnings("unused")
	private String getNetworkStateString(NetworkInfo.State state) {
		String stateString = "Unknown";
		switch (state) {
		case CONNECTED:
			stateString = "Connected";
			break;
		case CONNECTING:
			stateString = "Connecting";
			break;
		case DISCONNECTED:
			stateString = "Disconnected";
			break;
		case DISCONNECTING:
			stateString = "Disconnecting";
			break;
		case SUSPENDED:
			stateString = "Suspended";
			break;
		}
		
		return stateString;
	}
}
