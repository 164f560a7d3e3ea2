/*
 * Each start command builds a new player, prepares it asynchronously and starts it when ready;
 * every failure takes one cleanup path.
 */
package ixsavan.progessivevoices.com;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the live stream whose address arrives under "extraData" on the music stream.
 * PVApplication.isplaying is true while the stream is on; a player error clears it, resets the
 * listen live button through PVApplication.listenerror and stops the service. Stopping the service
 * releases the player, which ends playback.
 */
public class VMPService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {

	private MediaPlayer player = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY, returned below, keeps the system from recreating the service with a
		// null intent, which this line could not read.
		String streamurl = intent.getExtras().getCharSequence("extraData").toString();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnErrorListener(this);
		// Set before preparing, so the flag reads true at once; only onError sets it back to false
		// here.
		PVApplication.isplaying = true;
		try {
			player.setDataSource(streamurl);
			// prepareAsync returns at once; onPrepared starts playback when the stream is ready.
			player.prepareAsync();
		} catch (IOException e) {
			// A data source failure takes the same cleanup as a player error: reset, flag,
			// listener, stop.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp.reset();
		PVApplication.isplaying = false;
		PVApplication.listenerror();
		stopSelf();
		// Returning true marks the error handled, so MediaPlayer does not also call an
		// OnCompletionListener.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
		}
	}
}
