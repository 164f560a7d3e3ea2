package ixsavan.progessivevoices.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

/*
 * Activity class that displays a selected talker
 * 
 * Displays background image for the talker
 * imagebuttons that link to: Listen Live for current show, Highlights page and Talker's website 
 * 
 * Volume Bar
 * listener fired when user moves the seekbar to adjust the device's volume
 * listener fired if the user hits the device's volume buttons to adjust the volume
 */
@SuppressLint("NewApi")
public class DisplayTalker extends Activity {
	private static final String TAG = "DisplayTalker";

	private RelativeLayout DisplayTalkerLayout;
	/**
	 * These URLs are static, so every instance shares them. onResume resets and refills them, and
	 * the click listeners read them only when clicked, so the most recent onResume decides what
	 * each button opens.
	 */
	private static String highlightsurl;
	private static String websiteurl;
	private static String listenliveurl;

	private ImageButton llb;

	public ImageButton highlightsbutton;
	public ImageButton websitebutton;
	public ImageButton backbutton;

	/**
	 * Points to the most recently created instance.
	 */
	public static Context myHomePage = null;

	private AudioManager audiomgr = null;
	private SeekBar volume = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myHomePage = this;

		setContentView(R.layout.displaytalkers);	
	}

	@Override
	public void onPause() {
		super.onPause();	
	}

	@Override
	public void onResume() {
		super.onResume();
		final PVApplication AC = (PVApplication) getApplicationContext();

		RelativeLayout DisplayTalkerLayout = (RelativeLayout) findViewById(R.id.rLayout1);
		// The starting intent must carry a "TALKER" string extra. getExtras() returns null when
		// the intent has no extras at all.
		final String talkervalue = getIntent().getExtras().getString("TALKER");
		AC.setTalker(talkervalue);

		// Reset to "" so that an unknown talker, or no connectivity, doesn't keep the previous
		// talker's URLs. The click handlers treat "" as "not available".
		listenliveurl = "";
		websiteurl = "";
		highlightsurl = "";

		if (AC.getInternetStatus()) {
			// Keys are matched exactly and case-sensitively. An unmatched key leaves the layout's
			// own background and all three URLs empty.
			if ("alan".equals(talkervalue)) {
				DisplayTalkerLayout.setBackgroundResource(R.drawable.alan);
				listenliveurl = getString(R.string.alanlistenlivesite_url);
				websiteurl = getString(R.string.alanwebsite_url);
				highlightsurl = getString(R.string.alanhighlights_url);
			} else if ("bpress".equals(talkervalue)) {
				DisplayTalkerLayout.setBackgroundResource(R.drawable.bpress);
				listenliveurl = getString(R.string.bpresslistenlivesite_url);
				websiteurl = getString(R.string.bpresswebsite_url);
				highlightsurl = getString(R.string.bpresshighlights_url);
			} else if ("ed".equals(talkervalue)) {
				DisplayTalkerLayout.setBackgroundResource(R.drawable.ed);
				listenliveurl = getString(R.string.edlistenlivesite_url);
				websiteurl = getString(R.string.edwebsite_url);
				highlightsurl = getString(R.string.edhighlights_url);
			} else if ("hartmann".equals(talkervalue)) {
				DisplayTalkerLayout.setBackgroundResource(R.drawable.hartmann);
				listenliveurl = getString(R.string.hartmannlistenlivesite_url);
				websiteurl = getString(R.string.hartmannwebsite_url);
				highlightsurl = getString(R.string.hartmannhighlights_url);
			} else if ("lmarshall".equals(talkervalue)) {
				DisplayTalkerLayout.setBackgroundResource(R.drawable.lmarshall);
				listenliveurl = getString(R.string.lmarshalllistenlivesite_url);
				websiteurl = getString(R.string.lmarshallwebsite_url);
				highlightsurl = getString(R.string.lmarshallhighlights_url);
			} else if ("malloy".equals(talkervalue)) {
				DisplayTalkerLayout.setBackgroundResource(R.drawable.malloy);
				listenliveurl = getString(R.string.malloylistenlivesite_url);
				websiteurl = getString(R.string.malloywebsite_url);
				highlightsurl = getString(R.string.malloyhighlights_url);
			} else if ("norman".equals(talkervalue)) {
				DisplayTalkerLayout.setBackgroundResource(R.drawable.norman);
				listenliveurl = getString(R.string.normanlistenlivesite_url);
				websiteurl = getString(R.string.normanwebsite_url);
				highlightsurl = getString(R.string.normanhighlights_url);
			} else if ("randi".equals(talkervalue)) {
				DisplayTalkerLayout.setBackgroundResource(R.drawable.randi);
				listenliveurl = getString(R.string.randilistenlivesite_url);
				websiteurl = getString(R.string.randiwebsite_url);
				highlightsurl = getString(R.string.randihighlights_url);
			} else if ("rof".equals(talkervalue)) {
				DisplayTalkerLayout.setBackgroundResource(R.drawable.rof);
				listenliveurl = getString(R.string.roflistenlivesite_url);
				websiteurl = getString(R.string.rofwebsite_url);
				highlightsurl = getString(R.string.rofhighlights_url);
			} else if ("smiller".equals(talkervalue)) {
				DisplayTalkerLayout.setBackgroundResource(R.drawable.smiller);
				listenliveurl = getString(R.string.smillerlistenlivesite_url);
				websiteurl = getString(R.string.smillerwebsite_url);
				highlightsurl = getString(R.string.smillerhighlights_url);
			} else if ("jsantos".equals(talkervalue)) {
				DisplayTalkerLayout.setBackgroundResource(R.drawable.jsantos);
				listenliveurl = getString(R.string.jsantoslistenlivesite_url);
				websiteurl = getString(R.string.jsantoswebsite_url);
				highlightsurl = getString(R.string.jsantoshighlights_url);
			}

			ImageButton llb = (ImageButton) findViewById(R.id.listenlivebutton);
			// Hands this screen's button to the application object, which owns the listen live
			// behaviour.
			AC.setListenLiveButton(llb);

			// Set the hardware buttons controls to adjust the stream music
			// volume
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// get the AudioManager and SeekBar objects
			volume = (SeekBar) findViewById(R.id.volumebar);
			audiomgr = (AudioManager) getSystemService(AUDIO_SERVICE);
			// The seekbar range is 0..max stream volume, so progress maps one to one onto volume
			// steps. For example, with a max of 15, progress 7 sets volume step 7.
			int maxVolume = audiomgr
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int curVolume = audiomgr
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			// configure the SeekBar
			volume.setMax(maxVolume);
			// This runs before the listener is attached, so the initial sync does not write the
			// volume back to the stream.
			volume.setProgress(curVolume);

			// Set Listener that is called if the user moves the seekbar to
			// adjust the volume
			volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				// This also fires when onKeyDown calls setProgress. It then writes back the value
				// the key already set. Flag 0 shows no system volume panel.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// set the volume
					audiomgr.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});

			// Set the listen live button image based on the playing status
			if (AC.getPlayingStatus() == false) {
				llb.setImageResource(R.drawable.listenlive_play);
			} else {
				llb.setImageResource(R.drawable.listenlive_pause);
			}

			// Set the Listen Live button's listener which is called when the
			// user hits the button
			// to listen to the talker's radio show
			llb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if ("".equals(listenliveurl)) {
						Toast.makeText(
								getApplicationContext(),
								"Sorry there is no live audio associated with this show.",
								Toast.LENGTH_LONG).show();
					} else {
						// The talker is stored again at click time, because another resume may
						// have replaced it in the application object since this listener was set.
						AC.setTalker(talkervalue);

						// Send the view and url for the talker
						// the actual listen live functionality is in the
						// application object
						AC.listenLive(v, listenliveurl);
					}
				}
			});

			// Set the highlights imagebutton and its listener used to
			// display the talker's highlights
			highlightsbutton = (ImageButton) findViewById(R.id.highlightsbutton);
			highlightsbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if ("".equals(highlightsurl)) {
						Toast.makeText(
								getApplicationContext(),
								"Sorry there are no highlights associated with this show.",
								Toast.LENGTH_LONG).show();
					} else {
						// URLs containing a known feed host or "WORDPRESS", matched
						// case-insensitively anywhere in the string, open in Podcasts. All other
						// URLs open as a page in WebDisplay. Both screens get the URL through the
						// "URL" extra.
						if (highlightsurl.toUpperCase().contains(
								"FEEDS.FEEDBURNER.COM")
								|| highlightsurl.toUpperCase().contains(
										"FEEDS.FOXNEWSRADIO.COM")
								|| highlightsurl.toUpperCase().contains(
										"WORDPRESS")) {
							Intent i = new Intent(DisplayTalker.this,
									Podcasts.class);
							i.putExtra("URL", highlightsurl);
							startActivity(i);
						} else {
							Intent i = new Intent(DisplayTalker.this,
									WebDisplay.class);
							i.putExtra("URL", highlightsurl);
							startActivity(i);
						}
					}
				}
			});

			// Set the website imagebutton and its listener
			websitebutton = (ImageButton) findViewById(R.id.websitebutton);
			websitebutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if ("".equals(websiteurl)) {
						Toast.makeText(
								getApplicationContext(),
								"Sorry there is no web site associated with this show.",
								Toast.LENGTH_LONG).show();
					} else {
						Intent i = new Intent(DisplayTalker.this,
								WebDisplay.class);
						i.putExtra("URL", websiteurl);
						startActivity(i);
					}
				}
			});

			// Set the back imagebutton and its listener
			backbutton = (ImageButton) findViewById(R.id.backbutton);
			backbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

		} else {
			// there is no connectivity to the internet
			AC.showMyAlert(AC.getInternetError(), this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume controls are only set up when there is connectivity
		if (audiomgr == null || volume == null) {
			return super.onKeyDown(keyCode, event);
		}
		// Volume keys are consumed here so the seekbar stays in step with the stream volume. Each
		// key event, including repeats, moves the stream one step and shows the system volume
		// panel.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audiomgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			int curVolume = audiomgr
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			volume.setProgress(curVolume);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audiomgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			curVolume = audiomgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			volume.setProgress(curVolume);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
