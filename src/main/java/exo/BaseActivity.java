package exo;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import exo.ui.ChannelPlayerView;
import tv.torrovo.mobile.R;

/**
 * Base of the old generation's phone players: the player view and its controls, the info overlay
 * (a line of text, or a vertical level bar for volume and brightness) and what the screen's
 * gestures measure against. The screen looks the views up; playerControl is the player view's
 * own controller.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected ChannelPlayerView playerView;
    protected View playerControl;
    protected Handler uiHandler = new Handler(Looper.getMainLooper());
    protected final DisplayMetrics displayMetrics = new DisplayMetrics();

    protected View overlayInfo;
    protected TextView infoText;
    protected View verticalBar;
    protected ProgressBar verticalBarProgress;

    protected AudioManager audioManager;
    protected int maxVolume;
    protected int shortSide;
    protected int longSide;

    /** Hides the info overlay; scheduled by scheduleInfoHide, cancelled when new info shows. */
    protected final Runnable hideInfoRunnable = () -> {
        if (overlayInfo != null) overlayInfo.setVisibility(View.GONE);
    };

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        playerControl = findViewById(R.id.exo_controller);
    }
}
