/*
 * Plays a live channel or an archived programme with Android's MediaPlayer on a SurfaceView, in a
 * landscape activity with an overlay of controls. onCreate reads the "channel" bundle (stream URL,
 * programme start and next start in epoch seconds, channel id, live flag) and binds the views.
 * surfaceCreated then builds the player and the Handler, and playback starts only after both
 * onPrepared and onVideoSizeChanged have arrived. Vertical swipes and joystick axes change volume
 * on the right and brightness on the left, keys are routed onto the overlay buttons, and the size
 * button cycles the surface layout. Several Runnable and listener objects are built with a
 * reference to this activity and are posted on handler.
 */
package tv.evrodor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import androidx.core.view.GestureDetectorCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.vlc.interfaces.IDelayController;
import org.videolan.vlc.util.AndroidDevices;
import org.videolan.vlc.util.Strings;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.network.ApiRequest;
import tv.evrodor.util.AppLogger;
import tv.evrodor.util.ContextHelper;

public class PlayerActivity extends AppCompatActivity
										implements OnBufferingUpdateListener, OnCompletionListener,
										OnPreparedListener, OnVideoSizeChangedListener, SurfaceHolder.Callback,
										OnErrorListener, OnClickListener
{
	/**
	 * Replaced on every preparePlayer call and null after releasePlayer, so most callers check it
	 * for null first.
	 */
	MediaPlayer mediaPlayer;
	String channelInfo;
	int channelId;
	String channelUrl;
	TextView infoText, titleText, timeText, lengthText;
	private ImageView playButton, forwardButton, backwardButton, sizeButton, lockButton;
	SeekBar seekBar;
	private SurfaceHolder surfaceHolder;
	/**
	 * Player position in milliseconds, stored when pausing (button or onPause) and passed to
	 * seekTo before the play button resumes.
	 */
	private int pausePosition;
	/**
	 * Multiplier for each backward or forward press. It is capped at 30 before use and incremented
	 * after, so with seekMinutes 1 the third press in a row jumps 3 minutes, that is 180 s.
	 */
	int seekSpeed = 1;
	/**
	 * Static, so it is shared by all instances; the rewind and fast-forward keys set it back to 1
	 * before each click.
	 */
	static int seekMinutes = 1;
	/**
	 * While true, the play, seek and size buttons do nothing and touch gestures are not handled,
	 * but the lock button still toggles it.
	 */
	boolean locked;
	Handler handler;
	RelativeLayout progressOverlay;
	/**
	 * Counts onCompletion calls for the life of the activity and is never reset; the first four
	 * restart the stream.
	 */
	private int completionCount;
	/**
	 * Indexed by aspectMode to label the size hint.
	 */
	private String[] sizeLabels = { "100%", "Stretch", "Vertical", "Horizontal", "4:3", "16:10", "16:9", "14:9" };
	/**
	 * Starts at 0; startVideoPlayback clicks the size button silently while it is 0, which moves
	 * the first playback to mode 1.
	 */
	private int aspectMode = 0;
	/**
	 * Together with prepared, gates the start: whichever of onPrepared or onVideoSizeChanged
	 * arrives second calls startVideoPlayback.
	 */
	private boolean videoSizeKnown = false;
	private int videoWidth;
	private int videoHeight;
	private boolean prepared = false;
	/**
	 * Surface layout width and height saved in onPause and put back in onResume, so the chosen
	 * size mode survives a pause.
	 */
	private int savedWidth;
	private int savedHeight;
	private boolean wasPaused;
	// тапы/свайпы
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_VOLUME = 1;
	private static final int TOUCH_BRIGHTNESS = 2;
	private static final int TOUCH_MOVE = 3;
	private boolean brightnessNeedsInit = true;
	// Set while this player holds the system brightness mode at manual in place of automatic.
	private boolean brightnessModeChanged = false;
	/**
	 * Records which gesture owns the current swipe; if it is still TOUCH_NONE at finger up, the
	 * touch counts as a tap and toggles the panels.
	 */
	private int touchMode = TOUCH_NONE;
	private GestureDetectorCompat gestureDetector;
	private AudioManager audioManager;
	/**
	 * Volume at the start of a gesture; swipe steps add their fractional deltas to it and truncate
	 * to int each time.
	 */
	private int startVolume;
	/**
	 * Raw position of the last swipe reference point; -1 means none, which leaves dx and dy at 0.
	 */
	private float downRawY;
	private float downRawX;
	private float startRawY;
	/**
	 * Smaller screen dimension in pixels, computed once on the first handled touch and used to
	 * scale swipe distances.
	 */
	private int minScreenSize;
	private View parentView;
	private int maxVolume;
	/**
	 * Starts null, which differs from OFF, so the first touch event only sets it to OFF and is
	 * consumed.
	 */
	private IDelayController.DelayState delayState;
	/**
	 * Time of the last joystick action, used to allow at most one action every 300 ms.
	 */
	private long lastAxisTime;
	FrameLayout upperPanel;
	private boolean endShown;
	private View verticalBarProgress;
	View verticalBar;
	private SurfaceView surfaceView;
	/**
	 * Cleared just before startVideoPlayback clicks the size button so no label pops up; the click
	 * handler sets it back to true.
	 */
	private boolean showSizeHint = true;
	private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);
	Runnable hideOverlayTask = new HideOverlayTask(this);
	Runnable hideControlsTask = new HideControlsTask(this);
	Runnable progressUpdateTask = new ProgressUpdateTask(this);
	private Runnable seekHideTask = new SeekHideTask(this);
	boolean isLive;
	long startGmt;
	long nextGmt;
	/**
	 * Epoch second that matches player position 0: the moment of creation for live streams,
	 * startGmt for archive.
	 */
	long playbackStart;
	/**
	 * Absolute second of the current position when a seek button is pressed.
	 */
	long seekTarget;
	/**
	 * Absolute destination second computed by the seek buttons, never below startGmt.
	 */
	long seekPosition;
	int  spareInt;
	int  spareLength;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ContextHelper.init(getApplicationContext());

		setContentView(R.layout.mediaplayer);
		// The activity is locked to landscape, which the size modes assume when they compare
		// screen width and height.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Intent intent = getIntent();
		// All view binding is inside this null check; when the bundle is missing, only a toast is
		// shown and every view field stays null.
		Bundle channel = intent.getBundleExtra("channel");

		if(null!=channel)
		{
			if(channel.containsKey("info"))
			{
				channelInfo = channel.getString("info");
			}
			if(channel.containsKey("path"))
			{
				channelUrl=channel.getString("path");
				Log.w("URL", String.valueOf(channelUrl));
				// Returning here leaves the views unbound and the surface callback unregistered,
				// so no player is ever created.
				if(channelUrl==null)
				{
					Toast.makeText(getApplicationContext(), getString(R.string.url_corrupted), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if(channel.containsKey("gmt"))
			{
				startGmt = channel.getLong("gmt");
			}
			if(channel.containsKey("gmt_next"))
			{
				nextGmt = channel.getLong("gmt_next");
				// A missing end time of 0 is replaced by one hour after the start, e.g. startGmt
				// 1000 gives nextGmt 4600.
				if(nextGmt==0)
					nextGmt = startGmt + 3600;
			}
			if(channel.containsKey("cid"))
			{
				channelId = channel.getInt("cid");
			}
			if(channel.containsKey("isLive"))
			{
				isLive = channel.getBoolean("isLive");
			}
			// For live playback, position 0 of the player is the moment of creation; for archive
			// it is the programme start.
			if(isLive)
				playbackStart = System.currentTimeMillis()/1000;
			else
				playbackStart = startGmt;

			parentView = findViewById(R.id.parent);
			parentView.setOnTouchListener(new TouchListener(this));
			surfaceView = (SurfaceView) findViewById(R.id.surface);
			surfaceHolder = surfaceView.getHolder();
			lockButton = (ImageView) findViewById(R.id.lock_overlay_button);
			lockButton.setOnClickListener(this);
			infoText = (TextView) findViewById(R.id.player_overlay_textinfo);
			playButton = (ImageView) findViewById(R.id.player_overlay_play);
			playButton.setOnClickListener(this);
			playButton.requestFocus();
			backwardButton = (ImageView) findViewById(R.id.player_overlay_backward);
			backwardButton.setOnClickListener(this);
			forwardButton = (ImageView) findViewById(R.id.player_overlay_forward);
			forwardButton.setOnClickListener(this);
			sizeButton = (ImageView) findViewById(R.id.player_overlay_size);
			sizeButton.setOnClickListener(this);

			channelInfo = channelInfo != null ? channelInfo : "";
			timeText = (TextView) findViewById(R.id.player_overlay_time);
			lengthText = (TextView) findViewById(R.id.player_overlay_length);
			AppLogger.info("MediaPlayerDemo", "Programm time = " + formatTime(nextGmt-startGmt));
			// Length in seconds of the programme, e.g. 5400 is shown as "01:30:00".
			lengthText.setText(formatTime(nextGmt-startGmt));

			seekBar = (SeekBar) findViewById(R.id.player_overlay_seekbar);
			progressOverlay = (RelativeLayout) findViewById(R.id.progress_overlay);
			upperPanel = (FrameLayout) findViewById(R.id.upper_panel);

			// A zero start time means no programme timing: the labels show zeros and the seek bar
			// gets no max or listener, and surfaceCreated also skips the progress updates.
			if(startGmt == 0)
			{
				timeText.setText("00:00:00");
				lengthText.setText("00:00:00");
			}
			else
			{
				// 1000 steps match the thousandths computed in updateSeekBarProgress.
				seekBar.setMax(1000);
				seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
			}

			if(isLive)
			{
				// The dimming uses View.setAlpha, which exists only from API 11, so older devices
				// just get the buttons disabled.
				if(Build.VERSION.SDK_INT >= 11)
				{
					backwardButton.setAlpha(0.5f);
					forwardButton.setAlpha(0.5f);
					seekBar.setEnabled(false);
				}
				forwardButton.setEnabled(false);
				backwardButton.setEnabled(false);
				forwardButton.setOnClickListener(null);
				backwardButton.setOnClickListener(null);
			}

			// Everything starts disabled until startVideoPlayback calls setControlsEnabled. For
			// live playback the forward and backward buttons are enabled again later, but they no
			// longer have a click listener.
			backwardButton.setEnabled(false);
			forwardButton.setEnabled(false);
			sizeButton.setEnabled(false);
			seekBar.setEnabled(false);

			// Registering the callback here means surfaceCreated, which builds the player, runs
			// only after the views above are bound.
			surfaceHolder.addCallback(this);
			// Устанавливаем название
			titleText = (TextView) findViewById(R.id.player_overlay_title);
			// channelInfo is parsed as HTML, so tags and entities in the title are rendered rather
			// than shown as text.
			titleText.setText(Html.fromHtml(channelInfo));
			findViewById(R.id.player_overlay_systime);
			findViewById(R.id.player_overlay_battery);
			// Инициализируем поля для тапов/свайпов
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// Maximum music-stream volume, used to turn volume steps into percentages and to scale
			// swipe and stick deltas.
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			verticalBarProgress = findViewById(R.id.verticalbar_progress);
			verticalBar = findViewById(R.id.verticalbar);
			gestureDetector = new
											GestureDetectorCompat(this, gestureListener);
		}
		else
		{
			Toast.makeText(getApplicationContext(), getString(R.string.data_corrupted), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Converts seconds to a clock string. A zero hour gives "MM:SS" and hours 1 to 9 give
	 * "0H:MM:SS": 125 gives "02:05" and 3725 gives hour 1, minute 2, second 5, that is "01:02:05".
	 */
	private static String formatTime(long time)
	{
		String zero_hour = null;
		String min = "", sec = "";
		long hour = 0;
		long minutes = 0;
		long seconds = 0;
		hour = time/3600;
		minutes = (time-hour*3600)/60;
		seconds = time-hour*3600 - minutes*60;

		if (hour == 0)
		{
			zero_hour = null;
		}
		else if (hour < 10)
		{
			zero_hour = "0";
		}
		else
		{
			zero_hour = "";
		}
		if (minutes < 10)
		{
			min = "0" + minutes;
		}
		else
		{
			min = minutes + "";
		}
		if (seconds < 10)
		{
			sec = "0" + seconds;
		}
		else
		{
			sec = seconds + "";
		}

		// TextUtils.isEmpty is true for both null and "", and this choice picks the short form
		// whenever it is true.
		return (TextUtils.isEmpty(zero_hour) ? min + ":" + sec : zero_hour + hour + ":" + min + ":" + sec);
	}

	/**
	 * LayoutParams.screenBrightness starts as a negative "follow system" value, so it must be set
	 * to an explicit level before relative changes are applied. In automatic mode the system
	 * setting is switched to manual, when settings may be written, and 0.6 is used; onPause puts
	 * automatic back and onResume switches it again. Otherwise the system value is scaled from
	 * 0..255, for example 153/255 = 0.6.
	 */
	@TargetApi(8)
	private void initScreenBrightness()
	{
		// Default kept when the system is in automatic mode or when the setting cannot be read.
		float brightness = 0.6f;

		/**
		 * brightness is different on each Android phone.
		 * So the initial brightness needs to be account.
		 */
		try
		{
			if (LibVlcUtil.isFroyoOrLater() &&
			Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) ==
																				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
			{   //check Automatic mode of brightness settings
				if (canWriteSettings())
					brightnessModeChanged = Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
																Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

			}
			else
			{
				brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;

			}
		}
		catch (SettingNotFoundException e)
		{
			// When a setting is missing, the value already in brightness is still applied below.
			e.printStackTrace();
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = brightness;
		getWindow().setAttributes(lp);
		// Cleared so the gesture code runs this setup only once per activity.
		brightnessNeedsInit = false;
	}

	// Before API 23 writing needs the WRITE_SETTINGS permission, afterwards the user's grant.
	private boolean canWriteSettings()
	{
		return Build.VERSION.SDK_INT < 23 ? checkCallingOrSelfPermission(Manifest.permission.WRITE_SETTINGS) ==
				PackageManager.PERMISSION_GRANTED : Settings.System.canWrite(this);
	}

	/**
	 * Adds delta to the window brightness and clamps it to 0.01..1, then shows it as a percentage,
	 * e.g. 0.6 + 0.1 gives 0.7, shown as "70%" with a bar weight of 70. It needs
	 * initScreenBrightness first, which is why callers check brightnessNeedsInit.
	 */
	private void adjustScreenBrightness(float delta)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = Math.min(Math.max(lp.screenBrightness + delta, 0.01f), 1f);
		getWindow().setAttributes(lp);
		int i = Math.round(lp.screenBrightness*100);
		String msg = getString(R.string.brightness) + "\u00A0" + i + "%";
		showOverlayText(msg, i);
	}

	private void preparePlayer(String path)
	{
		// Clearing the flags makes the start gate wait for fresh onPrepared and onVideoSizeChanged
		// calls from the new player.
		resetState();

		try
		{
			// Any previous player is stopped and released before a new one is built, so only one
			// MediaPlayer exists at a time.
			if (mediaPlayer != null)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}

			mediaPlayer = new MediaPlayer();

			mediaPlayer.setDataSource(path);

			mediaPlayer.setDisplay(surfaceHolder);
			// Preparation is asynchronous; playback is started later from the onPrepared and
			// onVideoSizeChanged callbacks registered on the next lines.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setScreenOnWhilePlaying(true);
		}
		catch (Exception e)
		{
			AppLogger.exception("MediaPlayerDemo", "Error: " + e.getMessage(), e);
			Toast.makeText(getApplicationContext(), getString(R.string.play_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows txt in the centre overlay and sets the vertical bar to power, expected as 0..100, used
	 * as a layout weight. The hide task is rescheduled for 1 s only once handler exists, that is
	 * after surfaceCreated.
	 */
	private void showOverlayText(String txt, int power)
	{
		infoText.setVisibility(View.VISIBLE);
		infoText.setText(txt);

		if (handler != null)
		{
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 1000);
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)verticalBarProgress.getLayoutParams();
		params.weight = power;
		verticalBarProgress.setLayoutParams(params);
		verticalBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The buttons are always enabled; the seek bar is enabled only when the argument is true, and
	 * never for live playback. startVideoPlayback passes true exactly when startGmt is non-zero.
	 */
	private void setControlsEnabled(boolean isConnectedToService)
	{
		backwardButton.setEnabled(true);
		forwardButton.setEnabled(true);
		sizeButton.setEnabled(true);
		if(isConnectedToService)
		{
			seekBar.setEnabled(true);
		}
		if(isLive)
		{
			seekBar.setEnabled(false);
		}
	}

	final void updatePlayIcon()
	{
		if (playButton != null)
		{
			if (mediaPlayer != null)
			{
				playButton.setImageResource(mediaPlayer.isPlaying() ? R.drawable.ic_pause_circle : R.drawable.ic_play_circle);
			}
		}
	}

	/**
	 * Sets the music volume silently first, and only if the device stored a different value does
	 * it set it again with the system volume UI shown. It also marks the gesture as a volume
	 * gesture, and the overlay shows a percentage, e.g. 7 of 15 gives 7*100/15 = 46%.
	 */
	private void setVolumeLevel(int i)
	{
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
		if(i!=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, AudioManager.FLAG_SHOW_UI);
		touchMode = TOUCH_VOLUME;
		i = i*100/maxVolume;
		showOverlayText(getString(R.string.volume) + "\u00A0" + Integer.toString(i)+"%", i);
	}

	/**
	 * Runs once the player is both prepared and sized. It fixes the surface buffer to the video
	 * size, enables the controls, applies the first size mode silently, starts the player and
	 * schedules the controls to hide after 3.5 s.
	 */
	private void startVideoPlayback()
	{
		AppLogger.debug("MediaPlayerDemo", "startVideoPlayback");
		if(surfaceHolder!=null)
			surfaceHolder.setFixedSize(videoWidth, videoHeight);
		if(startGmt==0)
		{
			setControlsEnabled(false);
		}
		else
		{
			setControlsEnabled(true);
		}
		if (mediaPlayer != null)
		{
			// With aspectMode 0 the click advances it to mode 1, so first playback fills the
			// screen without a size label.
			if(aspectMode==0)
			{
				showSizeHint = false;
				onClick(sizeButton);
			}
			mediaPlayer.start();
			updatePlayIcon();
		}
		if(handler!=null)
		{
			handler.removeCallbacks(hideControlsTask);
			handler.postDelayed(hideControlsTask, 3500);
		}
	}

	private void cancelProgressUpdates()
	{
		if(handler != null)
		{
			// A null token removes every posted progressUpdateTask, whatever token it was posted
			// with.
			handler.removeCallbacks(progressUpdateTask, null);
		}
	}

	/**
	 * Called before each new player is prepared and during teardown, so a stale size or prepared
	 * flag cannot start the next player early.
	 */
	private void resetState()
	{
		videoWidth = 0;
		videoHeight = 0;
		prepared = false;
		videoSizeKnown = false;
	}

	private void releasePlayer()
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// Запрос адреса потока канала с заданного времени
	void requestChannelUrl(long gmt)
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("cid", String.valueOf(channelId));
		params.put("epg", "1");
		if(!isLive)
		{
			params.put("gmt", String.valueOf(gmt));
			if(ContextHelper.isFixTimeEnabled(this))
			{
				params.put("fixtime", "on");
			}
		}
		if(mediaPlayer != null)
		{
			mediaPlayer.pause();
		}
		updatePlayIcon();
		ApiRequest request = new ApiRequest(android.support.v4.b.a.a_2.e(), params,
											new ChannelUrlListener(this), new ChannelUrlErrorListener(this));
		TorrovoApp.getInstance().addToRequestQueue(request, "get_channel_url");
	}

	/**
	 * Shows the position inside the programme: player milliseconds become seconds, are shifted to
	 * absolute time by playbackStart and made relative to startGmt. For example, playbackStart =
	 * startGmt + 600 and position 30000 ms give 630, shown as "10:30".
	 */
	void updateTimeText()
	{
		if(mediaPlayer != null)
		{
			boolean live = isLive;
			String time = formatTime(mediaPlayer.getCurrentPosition()/1000 + playbackStart - startGmt);
			timeText.setText(time);
		}
	}

	/**
	 * Posts one progress update 200 ms ahead.
	 */
	void scheduleProgressUpdate()
	{
		if(handler != null)
		{
			handler.postDelayed(progressUpdateTask, 200);
		}
	}

	// Прогресс в тысячных долях длительности передачи
	void updateSeekBarProgress()
	{
		// Progress is in thousandths of the programme length. A live programme uses the current
		// time and an archive one uses the player position plus playbackStart. For example, with a length of 3600 and 1800
		// s elapsed, progress is 500.
		long length = nextGmt - startGmt;
		long progress = (isLive ? System.currentTimeMillis()/1000 - startGmt : (mediaPlayer != null ? mediaPlayer.getCurrentPosition()/1000 : 0) + playbackStart - startGmt) * 1000 / length;
		seekBar.setProgress((int) progress);
	}

	/**
	 * Back and gamepad B keep their default handling. Every other key first shows both panels and
	 * restarts the 3.5 s hide timer, even a key that then falls through to the default handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B)
		{
			result = super.onKeyDown(keyCode, event);
		}
		else
		{
			upperPanel.setVisibility(View.VISIBLE);
			progressOverlay.setVisibility(View.VISIBLE);
			if(handler!=null)
			{
				handler.removeCallbacks(hideControlsTask);
				handler.postDelayed(hideControlsTask, 3500);
			}
			result = true;
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				case KeyEvent.KEYCODE_MEDIA_PLAY:
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
				case KeyEvent.KEYCODE_SPACE:
					// Media keys go through performClick, so the lock and live checks in onClick
					// still apply; for live playback the seek buttons have no listener and the
					// click does nothing.
					playButton.performClick();
					break;
				case KeyEvent.KEYCODE_MEDIA_REWIND:
				case KeyEvent.KEYCODE_R:
					seekMinutes=1;
					backwardButton.performClick();
					break;
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				case KeyEvent.KEYCODE_F:
					seekMinutes=1;
					forwardButton.performClick();
					break;
				default:
					result = super.onKeyDown(keyCode, event);
			}
		}
		return result;
	}

	@TargetApi(12)
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		if((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
		   && event.getAction()==MotionEvent.ACTION_MOVE)
		{
			InputDevice mInputDevice = event.getDevice();
			float HatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
			float HatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
			if(mInputDevice!=null
					&& Math.abs(HatX)!=1.0
					&& Math.abs(HatY)!=1.0)
			{
				float LStickX = AndroidDevices.getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_X);
				float LStickY = AndroidDevices.getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_Y);
				float RStickY = AndroidDevices.getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_RZ);
				if(System.currentTimeMillis()-lastAxisTime>300)
				{
					if(Math.abs(LStickX)>0.3)
					{
					}
					else if(Math.abs(LStickY)>0.3)
					{
						if(brightnessNeedsInit)
							initScreenBrightness();
						// A full upward push of the left stick (-1) adds 0.1 brightness.
						adjustScreenBrightness(-LStickY / 10f);
					}
					else if(Math.abs(RStickY)>0.3)
					{
						startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						// The right stick changes volume by -(int)(RStickY / 7 * maxVolume),
						// clamped to 0..maxVolume. For example, with maxVolume 15 and RStickY -1,
						// -(int)(-2.14) gives +2.
						setVolumeLevel(Math.min(Math.max(-(int)(RStickY/7f*maxVolume) + startVolume, 0), maxVolume));
					}
					lastAxisTime = System.currentTimeMillis();
				}
				return true;
			}
			else
				return false;
		}
		else
			return super.dispatchGenericMotionEvent(event);
	}

	@Override
	public void onBackPressed()
	{
		// Stops the progress updates and frees the player before the default handler finishes the
		// activity.
		cancelProgressUpdates();
		resetState();
		releasePlayer();
		super.onBackPressed();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent)
	{
		AppLogger.verbose("MediaPlayerDemo", "onBufferingUpdate percent:" + percent);
	}


	// Нажатие на кнопку
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			// Toggles the lock. The seek bar follows it only for archive playback, and the icon
			// changes only while a player exists.
			case R.id.lock_overlay_button:
				locked = !locked;
				if(!isLive)
					seekBar.setEnabled(!locked);
				infoText.setText(locked ? R.string.locked : R.string.unlocked);
				infoText.setVisibility(View.VISIBLE);
				if(handler != null)
				{
					handler.removeCallbacks(hideOverlayTask);
					handler.postDelayed(hideOverlayTask, 1000);
					handler.removeCallbacks(hideControlsTask);
					handler.postDelayed(hideControlsTask, 3500);
				}
				if(lockButton != null)
				{
					if(mediaPlayer != null)
					{
						lockButton.setImageResource(locked ? R.drawable.ic_locked_circle : R.drawable.ic_lock_circle);
					}
				}
				break;
			// Обработка перемотки назад
			case R.id.player_overlay_backward:
				// Only computes and shows the destination; the seek task posted for 1.5 s later is
				// rescheduled by every press, so quick presses add up. For example, a position of
				// 120000 ms with playbackStart = startGmt + 600, speed 2 and 1 minute gives
				// seekTarget startGmt + 720 and seekPosition startGmt + 600, shown as "10:00".
				// Destinations before the programme start are clamped to startGmt.
				if(!locked && !isLive)
				{
					seekSpeed = Math.min(30, seekSpeed);
					seekTarget = (mediaPlayer.getCurrentPosition()/1000)+playbackStart;
					seekPosition = seekTarget-((seekMinutes*60)*seekSpeed);
					// Проверка на перемотку ниже начального времени
					if(seekPosition<=startGmt)
					{
						seekPosition = startGmt;
					}
					Spanned sp = Html.fromHtml("-"+Strings.millisToString((seekMinutes*60*1000)*seekSpeed)+"&nbsp;&#8594;&nbsp;<font color=#ffa11a>"+formatTime(seekPosition-startGmt)+"</font>");
					infoText.setText(sp);
					infoText.setVisibility(View.VISIBLE);
					if(handler!=null)
					{
						handler.removeCallbacks(hideOverlayTask);
						handler.removeCallbacks(hideControlsTask);
						handler.removeCallbacks(seekHideTask);
						handler.postDelayed(seekHideTask, 1500);
					}
					seekSpeed++;
				}
				break;
			// Обработка паузы
			case R.id.player_overlay_play:
				// Pausing stores the exact position, and resuming seeks back to it before start.
				if(!locked)
				{
					if (mediaPlayer != null && playButton != null)
					{
						if (mediaPlayer.isPlaying())
						{
							pausePosition = mediaPlayer.getCurrentPosition();
							mediaPlayer.pause();
						}
						else
						{
							mediaPlayer.seekTo(pausePosition);
							mediaPlayer.start();
						}
						updatePlayIcon();
					}
					if(handler != null)
					{
						handler.removeCallbacks(hideControlsTask);
						handler.postDelayed(hideControlsTask, 3500);
					}
				}
				break;
			// Обработка перемотки вперед
			case R.id.player_overlay_forward:
				// Same computation as backward with the jump added; only the lower bound startGmt
				// is enforced.
				if(!locked && !isLive)
				{
					seekSpeed = Math.min(30, seekSpeed);
					seekTarget = (mediaPlayer.getCurrentPosition()/1000)+playbackStart;
					seekPosition = seekTarget+((seekMinutes*60)*seekSpeed);
					if(seekPosition<=startGmt)
					{
						seekPosition=startGmt;
					}
					Spanned sp = Html.fromHtml("+"+Strings.millisToString((seekMinutes*60*1000)*seekSpeed)+"&nbsp;&#8594;&nbsp;<font color=#ffa11a>"+formatTime(seekPosition-startGmt)+"</font>");
					infoText.setText(sp);
					infoText.setVisibility(View.VISIBLE);
					if(handler!=null)
					{
						handler.removeCallbacks(hideOverlayTask);
						handler.removeCallbacks(hideControlsTask);
						handler.removeCallbacks(seekHideTask);
						handler.postDelayed(seekHideTask, 1500);
					}
					seekSpeed++;
				}
				break;
			// Обработка изменения размера картинки
			case R.id.player_overlay_size:
			{
				// Advances aspectMode, wrapping from 5 back to 0, then resizes the surface from
				// the video and screen sizes. Screen size uses the pre-API-13 Display getters on
				// older devices.
				if(!locked)
				{
					int w = 0, h = 0;
					if (aspectMode == 5)
					{
						aspectMode = 0;
					}
					else
					{
						aspectMode++;
					}
					if (mediaPlayer != null)
					{
						w = mediaPlayer.getVideoWidth();
						h = mediaPlayer.getVideoHeight();
					}
					ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();

					int sWidth, sHeight;
					if(Build.VERSION.SDK_INT<13)
					{
						sWidth = getWindowManager().getDefaultDisplay().getWidth();
						sHeight = getWindowManager().getDefaultDisplay().getHeight();
					}
					else
					{
						Point size = new Point();
						getWindowManager().getDefaultDisplay().getSize(size);
						sWidth = size.x;
						sHeight = size.y;
					}

					switch (aspectMode)
					{
						case 0:
							// исходный
							layoutParams.width = w;
							layoutParams.height = h;
							surfaceView.setLayoutParams(layoutParams);
							break;

						case 1:
							// на весь экран
							layoutParams.width = sWidth;
							layoutParams.height = sHeight;
							surfaceView.setLayoutParams(layoutParams);
							break;

						case 2:
							// по вертикали
							layoutParams.height = sHeight;
							layoutParams.width = h != 0 ? (int)((float) w / h * sHeight) : sWidth;
							surfaceView.setLayoutParams(layoutParams);
							break;

						case 3:
							// по горизонтали
							float wi = w < h * 4 / 3 ? h * 4 / 3 : w;
							if ((float) w / h < 16f / 9f)
							{
								layoutParams.width = sWidth;
								layoutParams.height = (int)(h / (9f * wi / 16f) * sHeight);
							}
							surfaceView.setLayoutParams(layoutParams);
							break;
						case 4:
						{
							// 4:3
							while ((int)(0.75f * sWidth) > sHeight)
							{
								sWidth = (int)(sWidth - 0.01 * sWidth);
							}
							layoutParams.width = sWidth;
							layoutParams.height = (int)(0.75f * layoutParams.width);
							surfaceView.setLayoutParams(layoutParams);
							AppLogger.error("Size", "Counter: " + aspectMode + " Width: " + layoutParams.width
										+ " Height: " + layoutParams.height);
							break;
						}
						case 5:
						{
							// 16:10
							while ((int)(0.625f * sWidth) > sHeight)
							{
								sWidth = (int)(sWidth - 0.01 * sWidth);
							}
							layoutParams.width = sWidth;
							layoutParams.height = (int)(0.625f * layoutParams.width);
							surfaceView.setLayoutParams(layoutParams);
							AppLogger.error("Size", "Counter: " + aspectMode + " Width: " + layoutParams.width
										+ " Height: " + layoutParams.height);
							break;
						}
						case 6:
						{
							// 16:9
							while ((int)(0.5625f * sWidth) > sHeight)
							{
								sWidth = (int)(sWidth - 0.01 * sWidth);
							}
							layoutParams.width = sWidth;
							layoutParams.height = (int)(0.5625f * layoutParams.width);
							surfaceView.setLayoutParams(layoutParams);
							AppLogger.error("Size", "Counter: " + aspectMode + " Width: " + layoutParams.width
										+ " Height: " + layoutParams.height);
							break;
						}
						case 7:
							layoutParams.width = (int)(1.1428571429f * sWidth);
							layoutParams.height = (int)(1.1428571429f * sHeight);
							surfaceView.setLayoutParams(layoutParams);
							break;
					}
					// Всплывание окна с размером
					if (showSizeHint)
					{
						infoText.setText(sizeLabels[aspectMode]);
						infoText.setVisibility(View.VISIBLE);
						if(handler!=null)
						{
							handler.removeCallbacks(hideOverlayTask);
							handler.postDelayed(hideOverlayTask, 1000);
							handler.removeCallbacks(hideControlsTask);
							handler.postDelayed(hideControlsTask, 3500);
						}
					}
					showSizeHint = true;
				}
				break;
			}
		}
	}

	// Событие окончания проигрывания
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		AppLogger.verbose("MediaPlayerDemo", "onCompletion called");
		completionCount++;
		if(endShown || completionCount<5)
		{
			preparePlayer(channelUrl);
		}
		else
		{
			Toast.makeText(getApplicationContext(), getString(R.string.completion), Toast.LENGTH_SHORT).show();
			endShown = true;
		}
	}

	// Событие удаления плейера
	@Override
	protected void onDestroy()
	{
		AppLogger.info("MediaPlayerDemo", "Destroy called!");
		cancelProgressUpdates();
		resetState();
		releasePlayer();
		super.onDestroy();
	}

	// Событие ошибки
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// After the end toast has been shown, errors no longer show a toast.
		if(!endShown)
		{
			Toast.makeText(getApplicationContext(), getString(R.string.play_error), Toast.LENGTH_SHORT).show();
		}
		// Returning false makes MediaPlayer call onCompletion next, so errors also feed the
		// restart counter.
		return false;
	}

	// Событие паузы
	@Override
	protected void onPause()
	{
		AppLogger.info("MediaPlayerDemo", "Pause called!");
		// The position is kept so the play button can resume at the same point.
		if (mediaPlayer != null)
		{
			pausePosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		}
		updatePlayIcon();
		if (surfaceView != null)
		{
			AppLogger.info("MediaPlayerDemo", "Pauseif called!");
			ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
			savedWidth = layoutParams.width;
			savedHeight = layoutParams.height;
			AppLogger.info("MediaPlayerDemo", "Pause: " + savedWidth + "|" + savedHeight);
		}
		wasPaused = true;
		// Puts automatic brightness back while away; the flag stays true so onResume can switch to
		// manual again.
		if (brightnessModeChanged)
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		super.onPause();
	}

	@Override
	public void onPrepared(MediaPlayer arg0)
	{
		AppLogger.verbose("MediaPlayerDemo", "onPrepared called");
		prepared = true;
		if (prepared && videoSizeKnown)
		{
			startVideoPlayback();
		}
	}

	@Override
	protected void onResume()
	{
		AppLogger.info("MediaPlayerDemo", "Resume called!");
		// Skipped on the first resume after creation, when nothing has been saved yet.
		if (surfaceView != null && wasPaused)
		{
			AppLogger.info("MediaPlayerDemo", "Resumeif called!");
			ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
			AppLogger.info("MediaPlayerDemo", "Resume: " + savedWidth + "|" + savedHeight);
			layoutParams.width = savedWidth;
			layoutParams.height = savedHeight;
			surfaceView.setLayoutParams(layoutParams);
		}
		wasPaused = false;
		// Manual mode is applied again only if writing is still allowed; otherwise the flag drops
		// to false and onPause leaves the setting alone.
		if (brightnessModeChanged)
			brightnessModeChanged = canWriteSettings() && Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		super.onResume();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result;
		if(delayState != IDelayController.DelayState.OFF)
		{
			touchMode = TOUCH_NONE;
			delayState = IDelayController.DelayState.OFF;
			return true;
		}
		// The gesture detector gets the event first; while locked, any event it does not consume
		// is left unhandled.
		if(gestureDetector.onTouchEvent(event))
		{
			result = true;
		}
		else
		{
			if(locked)
			{
				result = false;
			}
			else
			{
				DisplayMetrics screen = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(screen);

				if (minScreenSize == 0)
					minScreenSize = Math.min(screen.widthPixels, screen.heightPixels);


				/***
				 * Отрабатываем действия по касанию сенсорного экрана
				 */
				float dy = 0;
				float dx = 0;
				// dx and dy are measured from the last reference point, which swipe steps move
				// forward, so each step sees only its own increment.
				if((downRawX!=-1) && (downRawY!=-1))
				{
					dy = event.getRawY() - downRawY;
					dx = event.getRawX() - downRawX;
				}

				// A swipe counts as vertical only when |dy/dx| exceeds 2. When both are 0 the
				// ratio is NaN, and the ACTION_MOVE test then breaks out.
				float tan = Math.abs(dy/dx);

				float curYcm = startRawY / screen.xdpi;
				float tYcm = event.getRawY() / screen.xdpi;
				float kY = Math.max(1f, 2*(0.5f + (curYcm - tYcm)));

				final int[] coords = new int[2];
				surfaceView.getLocationOnScreen(coords);
				final int absoluteLeft = coords[0];
				final int absoluteTop = coords[1];
				// Screen coordinates are scaled into video pixels for the LibVLC mouse events.
				int x = Math.round((event.getRawX() - absoluteLeft) * videoWidth / parentView.getWidth());
				int y = Math.round((event.getRawY() - absoluteTop) * videoHeight / parentView.getHeight());

				switch(event.getAction())
				{

					case MotionEvent.ACTION_DOWN:
						downRawY = startRawY = event.getRawY();
						startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						touchMode = TOUCH_NONE;
						downRawX = event.getRawX();
						LibVLC.sendMouseEvent(MotionEvent.ACTION_DOWN, 0, x, y);
						break;

					case MotionEvent.ACTION_UP:
						LibVLC.sendMouseEvent(MotionEvent.ACTION_UP, 0, x, y);
						// A touch that never became a gesture toggles both panels, fading them out
						// or showing them with a fresh 3.5 s hide timer.
						if (touchMode == TOUCH_NONE)
						{
							if (upperPanel.getVisibility() == View.VISIBLE)
							{
								progressOverlay.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
								progressOverlay.setVisibility(View.INVISIBLE);
								upperPanel.startAnimation(AnimationUtils.loadAnimation(this,android.R.anim.fade_out));
								upperPanel.setVisibility(View.INVISIBLE);
							}
							else
							{
								upperPanel.setVisibility(View.VISIBLE);
								progressOverlay.setVisibility(View.VISIBLE);
								playButton.requestFocus();
								if(handler != null)
								{
									handler.removeCallbacks(hideControlsTask);
									handler.postDelayed(hideControlsTask, 3500);
								}
							}
						}
						if (touchMode == TOUCH_MOVE)
						{
							downRawX = -1;
						}
						downRawY = -1;
						break;

					case MotionEvent.ACTION_MOVE:
						LibVLC.sendMouseEvent(MotionEvent.ACTION_MOVE, 0, x, y);

						if (touchMode == TOUCH_MOVE || !(tan > 2f))
							break;
						// Steps under 5% of the smaller screen side return without moving the
						// reference point, so small moves add up until they pass the threshold.
						if(Math.abs(dy/minScreenSize)<0.05)
							return false;
						downRawY = event.getRawY();
						downRawX = event.getRawX();
						// The right 40% of the screen controls volume, the left 40% brightness,
						// and the middle 20% neither.
						if ((int)downRawX > screen.widthPixels * 3 / 5)
						{
							// right side
							if ((touchMode == TOUCH_NONE || touchMode == TOUCH_VOLUME))
							{
								// Увеличение/уменьшение громкости
								float deltaVolume = -(dy / minScreenSize * maxVolume);
								startVolume = (int)(startVolume + deltaVolume);
								int newVolume = Math.min(Math.max(startVolume, 0), maxVolume);
								if (deltaVolume != 0)
									setVolumeLevel(newVolume);
							}
						}
						if ((int)downRawX < screen.widthPixels * 2 / 5
										)
						{
							// left side
							if ((touchMode == TOUCH_NONE || touchMode == TOUCH_BRIGHTNESS))
							{
								if(brightnessNeedsInit)
									initScreenBrightness();
								touchMode = TOUCH_BRIGHTNESS;
								// Настройка яркости экрана
								adjustScreenBrightness(-dy / minScreenSize);
							}
						}
						break;
				}

				// The event is consumed only once a volume or brightness gesture has taken over.
				result = touchMode != TOUCH_NONE;
			}
		}
		return result;
	}

	/**
	 * Запоминает размер видео и запускает проигрывание,
	 * когда плейер уже подготовлен
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		AppLogger.debug("MediaPlayerDemo", "onVideoSizeChanged called");

		// A zero size, such as from a stream without video, is replaced by 100x100 so the start
		// gate still opens.
		if (width == 0 || height == 0)
		{
			AppLogger.warn("MediaPlayerDemo", "invalid video width(" + width + ") or height(" + height + ")");
			width = 100;
			height = 100;
		}

		videoSizeKnown = true;
		videoWidth = width;
		videoHeight = height;
		if (prepared && videoSizeKnown)
		{
			startVideoPlayback();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
	{
		AppLogger.verbose("MediaPlayerDemo", "surfaceChanged called" + i + "  " + j + "   " + k);
	}

	// Создание поверхности
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		AppLogger.verbose("MediaPlayerDemo", "surfaceCreated called");
		preparePlayer(channelUrl);
		handler = new Handler();
		if(startGmt != 0)
		{
			handler.postDelayed(progressUpdateTask, 200);
		}
		if(handler != null)
		{
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 1000);
			handler.removeCallbacks(hideControlsTask);
			handler.postDelayed(hideControlsTask, 3500);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder)
	{
		AppLogger.verbose("MediaPlayerDemo", "surfaceDestroyed called");
	}
}
