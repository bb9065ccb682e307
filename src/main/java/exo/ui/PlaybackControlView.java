/*
 * Builds a control bar for an ExoPlayer Player and hands time-shift playback, seek offsets and
 * seek labels to a PlaybackTimeController. One ComponentListener receives button clicks, time bar
 * scrubs and player events. It routes them to updatePlayPauseButtons, updateNavigation and
 * updateProgress, or to the controller. Progress refresh reschedules itself on the view's message
 * queue while the player is neither idle nor ended. Auto-hide is kept as an absolute uptime
 * deadline, so it survives detaching and reattaching. All three update methods return early while
 * the view is detached, so setPlayer, show and onAttachedToWindow each end in a full refresh.
 */
package exo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.Channel;
import tv.evrodor.util.Analytics;

/**
 * A view for controlling {@link Player} instances, with time-shift support provided by a
 * {@link PlaybackTimeController}.
 * <p>
 * The view binds the optional children {@code exo_play}, {@code exo_pause}, {@code exo_more},
 * {@code exo_size}, {@code exo_rew}, {@code exo_ffwd}, {@code exo_duration}, {@code exo_position}
 * and {@code exo_progress} from its layout.
 */
public class PlaybackControlView extends FrameLayout {

    /**
     * The same instance is registered as click, scrub and player listener, so setPlayer can remove
     * it from the old player by identity.
     */
    private final ComponentListener componentListener;
    private final TextView positionView;
    private final TextView durationView;
    private final TimeBar timeBar;
    private final View moreButton;
    private final View playButton;
    private final View pauseButton;
    private final View sizeButton;
    private final View rewindButton;
    private final View fastForwardButton;
    /**
     * Reusable window filled by each getWindow call in updateNavigation, updateProgress and
     * onScrubStop; its contents only describe the window fetched by the latest call.
     */
    private final Timeline.Window currentWindow;
    /**
     * Scratch buffer behind formatter; every time string this view shows is produced through this
     * pair and Util.getStringForTime.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;
    /**
     * Both runnables are kept as fields so removeCallbacks can cancel the exact instance that was
     * posted.
     */
    private final Runnable updateProgressAction;
    private final Runnable hideAction;
    private PlaybackTimeController timeController;

    private Player player;
    private ControlDispatcher controlDispatcher;
    private PlayerControlView.VisibilityListener visibilityListener;

    private boolean attachedToWindow;
    /**
     * True between onScrubStart and onScrubStop; while set, updateProgress leaves positionView
     * alone so the dragged time is not overwritten.
     */
    private boolean scrubbing;
    /**
     * Rewind and fast-forward steps in milliseconds; a value of zero or less disables the matching
     * button in updateNavigation and makes its click do nothing.
     */
    private int rewindMs;
    private int fastForwardMs;
    /**
     * Zero or less turns auto-hide off in resetHideCallback.
     */
    private int showTimeoutMs;
    /**
     * Absolute SystemClock.uptimeMillis deadline for auto-hide, or C.TIME_UNSET when none is
     * pending.
     */
    private long hideAtMs;
    /**
     * When true, updateProgress spans every timeline window and onScrubStop maps a bar position
     * back to a window; onTimelineChanged resets it to false.
     */
    private boolean showMultiWindowTimeBar;
    /**
     * Set when a seek goes to the time-shift controller; updateProgress does nothing while it is
     * set, and it is cleared by a normal seek, playChannel or clearChannel.
     */
    private boolean isSeeking;

    public final void setInfoOverlayListener(InfoOverlayListener listener) {
        timeController.setInfoOverlayListener(listener);
    }

    public PlaybackControlView(Context context) {
        this(context, null);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, attrs);
    }

    /**
     * playbackAttrs is read separately from attrs for the styled values; each attribute that is
     * absent keeps its default of 15000 ms rewind, 15000 ms fast forward, 5000 ms timeout and the
     * stock layout.
     */
    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr,
                               AttributeSet playbackAttrs) {
        super(context, attrs, defStyleAttr);

        updateProgressAction = this::updateProgress;
        hideAction = this::hide;

        rewindMs = 15000;
        fastForwardMs = 15000;
        showTimeoutMs = 5000;
        hideAtMs = C.TIME_UNSET;
        int controllerLayoutId = R.layout.exo_player_control_view;

        if (playbackAttrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(playbackAttrs,
                    tv.evrodor.res.Styleable.playbackControlView, 0, 0);
            try {
                // Indices: 9 rewind increment, 3 fast forward increment, 12 show timeout,
                // 1 controller layout id.
                rewindMs = a.getInt(9, rewindMs);
                fastForwardMs = a.getInt(3, fastForwardMs);
                showTimeoutMs = a.getInt(12, showTimeoutMs);
                controllerLayoutId = a.getResourceId(1, controllerLayoutId);
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                a.recycle();
            }
        }
        currentWindow = new Timeline.Window();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, TorrovoApp.getLocale());
        componentListener = new ComponentListener();
        controlDispatcher = new DefaultControlDispatcher();

        // The layout is inflated into this view, and any child id it omits comes back as null,
        // which is why every lookup below is null-checked.
        LayoutInflater.from(context).inflate(controllerLayoutId, this);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        durationView = findViewById(R.id.exo_duration);
        positionView = findViewById(R.id.exo_position);
        timeBar = findViewById(R.id.exo_progress);
        if (timeBar != null) {
            timeBar.addListener(componentListener);
        }
        playButton = findViewById(R.id.exo_play);
        if (playButton != null) {
            playButton.setOnClickListener(componentListener);
        }
        pauseButton = findViewById(R.id.exo_pause);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(componentListener);
        }

        moreButton = findViewById(R.id.exo_more);
        if (moreButton != null) {
            moreButton.setOnClickListener(componentListener);
        }
        sizeButton = findViewById(R.id.exo_size);
        if (sizeButton != null) {
            sizeButton.setOnClickListener(componentListener);
        }
        rewindButton = findViewById(R.id.exo_rew);
        if (rewindButton != null) {
            rewindButton.setOnClickListener(componentListener);
        }
        fastForwardButton = findViewById(R.id.exo_ffwd);
        if (fastForwardButton != null) {
            fastForwardButton.setOnClickListener(componentListener);
        }

        // The controller is built last and shares this view's control dispatcher, so it exists
        // before any public method can reach it.
        timeController = new PlaybackTimeController();
        timeController.init(context, controlDispatcher, null);
    }

    /**
     * Passing the current player again returns without a refresh; a null player detaches the
     * listener, and updateProgress then returns at once while buttons still refresh.
     */
    public final void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        this.timeController.setPlayer(player);
        updateAll();
    }

    public final void setVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public final int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    /**
     * A visible view restarts its countdown from now with the new value; a hidden one picks it up
     * on the next show.
     */
    public final void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        if (isVisible()) {
            // Reset the timeout.
            resetHideCallback();
        }
    }

    /**
     * Only a hidden view is notified, refreshed, focused and given the anchor; every call restarts
     * the timeout, so repeated calls keep the controls open.
     */
    public final void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(VISIBLE);
            }
            updateAll();
            requestPlayPauseFocus();

            timeController.setAnchorView(moreButton);
        }
        // Reset the timeout even if already visible.
        resetHideCallback();
    }

    /**
     * Clearing hideAtMs stops onAttachedToWindow from scheduling another hide later.
     */
    public final void hide() {
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(GONE);
            }
            removeCallbacks(hideAction);
            hideAtMs = C.TIME_UNSET;
            timeController.onHidden();
        }
    }

    /**
     * Returns whether the controller is currently visible.
     */
    public final boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * The deadline is stored even while detached. Example: timeout 5000 at uptime 10000 gives
     * hideAtMs 15000; reattaching at 12000 posts the hide after 3000 ms, and reattaching at 16000
     * hides at once.
     */
    private void resetHideCallback() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            if (attachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = C.TIME_UNSET;
        }
    }

    private void updateAll() {
        updatePlayPauseButtons();
        updateNavigation();
        updateProgress();
    }

    /**
     * Exactly one of play and pause is shown, chosen by playWhenReady rather than the actual
     * state, so buffering with playWhenReady set counts as playing.
     */
    private void updatePlayPauseButtons() {
        if (!isVisible() || !attachedToWindow) return;

        boolean playing = (player != null && player.getPlayWhenReady());
        boolean requestFocus = false;
        if (playButton != null) {
            // Focus is tested before the button is hidden, so focus can move to the other button
            // instead of being lost.
            requestFocus |= playing && playButton.isFocused();
            playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseButton != null) {
            requestFocus |= !playing && pauseButton.isFocused();
            pauseButton.setVisibility(!playing ? View.GONE : View.VISIBLE);
        }
        if (requestFocus) {
            requestPlayPauseFocus();
        }
    }

    private void updateNavigation() {
        if (!isVisible() || !attachedToWindow) return;

        Timeline timeline = player != null ? player.getCurrentTimeline() : null;
        if (timeline != null && !timeline.isEmpty()) {
            timeline.getWindow(player.getCurrentWindowIndex(), currentWindow);
            // Runs only for a non-empty timeline, after the current window is loaded.
            if (player.isPlayingAd()) {
                // Always hide player controls during ads.
                hide();
            }
        }
        boolean playable = timeController.isPlayable(player);
        // The more button is dimmed while the controller reports it is at the start; the size
        // button is always enabled.
        setButtonEnabled(!timeController.isAtStart(), moreButton);
        setButtonEnabled(true, sizeButton);
        setButtonEnabled(fastForwardMs > 0 && playable, fastForwardButton);
        setButtonEnabled(rewindMs > 0 && playable, rewindButton);
        if (timeBar != null) {
            timeBar.setEnabled(playable);
        }

    }

    /**
     * Nothing is measured or rescheduled unless a player is set, the view is attached,
     * playWhenReady is true and no time-shift seek is pending.
     */
    private void updateProgress() {
        if (player == null || !attachedToWindow) return;

        if (player.getPlayWhenReady() && !isSeeking) {
            long position = 0;
            long bufferedPosition = 0;
            long duration = 0;

            if (player != null) {
                // In time shift the bar ends at the controller's current position, and the
                // position is the absolute time for the current shift offset, with nothing shown
                // as buffered beyond it.
                if (timeController.isTimeShifting()) {
                    duration = timeController.getCurrentPositionMs();
                    long timeShiftOffset = timeController.getTimeShiftOffset();
                    position = timeController.getAbsolutePosition(timeShiftOffset);
                    bufferedPosition = position;
                } else {
                    long windowStartUs = 0;
                    long durationUs = 0;
                    Timeline timeline = player.getCurrentTimeline();
                    if (!timeline.isEmpty()) {
                        int currentWindowIndex = player.getCurrentWindowIndex();
                        int firstWindowIndex = showMultiWindowTimeBar ? 0 : currentWindowIndex;
                        int lastWindowIndex = showMultiWindowTimeBar ? timeline.getWindowCount() - 1 : currentWindowIndex;
                        // Sums window durations, recording the running sum when the current window
                        // is reached. Example: windows of 30 s and 45 s with the current index 1
                        // give windowStartUs 30000000 and durationUs 75000000.
                        for (int i = firstWindowIndex; i <= lastWindowIndex; i++) {
                            if (i == currentWindowIndex) {
                                windowStartUs = durationUs;
                            }
                            timeline.getWindow(i, currentWindow);
                            // An unset duration stops the sum, so a single window of unknown
                            // length yields a duration of 0.
                            if (currentWindow.durationUs == C.TIME_UNSET) {
                                Assertions.checkState(!showMultiWindowTimeBar);
                                break;
                            }
                            durationUs += currentWindow.durationUs;
                        }
                    }
                    duration = C.usToMs(durationUs);
                    // Holds windowStartUs already converted to milliseconds, which is added to
                    // player positions that are in milliseconds.
                    long windowPositionInPeriodUs = C.usToMs(windowStartUs);
                    if (!player.isPlayingAd()) {
                        position += player.getCurrentPosition() + windowPositionInPeriodUs;
                        bufferedPosition += player.getBufferedPosition() + windowPositionInPeriodUs;
                    } else {
                        // During an ad the bar follows the content position and shows no separate
                        // buffer.
                        position += player.getContentPosition() + windowPositionInPeriodUs;
                        bufferedPosition = position;
                    }
                }
            }

            if (durationView != null) {
                durationView.setText(Util.getStringForTime(formatBuilder, formatter, duration));
            }
            if (positionView != null && !scrubbing) {
                positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
            }
            if (timeBar != null) {
                timeBar.setPosition(position);
                timeBar.setBufferedPosition(bufferedPosition);
                timeBar.setDuration(duration);
            }

            // Only one pending refresh may exist, so any earlier post is dropped before scheduling
            // the next one.
            removeCallbacks(updateProgressAction);
            int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
            if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {

                long delayMs;
                if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                    // Aims the next tick at the next whole second of position. Example: position
                    // 12345 gives 655 ms; position 12900 gives 100, which is under 200, so 1100 ms
                    // is used instead.
                    delayMs = 1000 - (position % 1000);
                    if (delayMs < 200) {
                        delayMs += 1000;
                    }
                } else {
                    // Buffering, with the state not READY, is polled once per second.
                    delayMs = 1000;
                }
                postDelayed(updateProgressAction, delayMs);
            }
            // The controller receives the same position and duration that the bar shows.
            timeController.updatePositions(position, duration);
        }
    }

    private void requestPlayPauseFocus() {
        boolean playing = (player != null && player.getPlayWhenReady());
        if (!playing && playButton != null) {
            playButton.requestFocus();
        } else if (playing && pauseButton != null) {
            pauseButton.requestFocus();
        }
    }

    /**
     * A disabled button stays visible but is dimmed to 30% alpha.
     */
    private void setButtonEnabled(boolean enabled, View view) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.3f);
        view.setVisibility(VISIBLE);
    }

    private void seekToCurrentWindow(long positionMs) {
        seekTo(player.getCurrentWindowIndex(), positionMs);
    }

    /**
     * A time-shift seek goes to the controller and sets isSeeking, which freezes updateProgress
     * until it is cleared; other seeks go through the dispatcher with the given window index.
     */
    private void seekTo(int windowIndex, long positionMs) {
        if (timeController.isTimeShifting()) {
            isSeeking = true;
            timeController.seekWithinTimeShift(positionMs);
        } else {
            isSeeking = false;
            boolean dispatched = controlDispatcher.dispatchSeekTo(player, windowIndex, positionMs);
            if (!dispatched) {
                // The seek wasn't dispatched. If the progress bar was dragged by the user to
                // perform the seek then it'll now be in the wrong position. Trigger a progress
                // update to snap it back.
                updateProgress();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // Resumes a hide deadline set while detached, hiding at once if it has already passed.
        if (hideAtMs != C.TIME_UNSET) {
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        }
        // Updates are skipped while detached, so everything is refreshed here.
        updateAll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // hideAtMs is left intact so the next attach can resume the countdown.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    public final boolean isLive() {
        return timeController.isLive();
    }

    public final void playChannel(Channel channel, long playbackTime) {
        timeController.playChannel(channel, playbackTime);
        // Cleared before updateProgress so the refresh is not blocked by an earlier time-shift
        // seek.
        isSeeking = false;
        updateProgress();
    }

    public final void clearChannel() {
        timeController.clearChannel();
        isSeeking = false;
    }

    public final void setTimeOffset(int offset) {
        timeController.setTimeOffset(offset);
    }

    public final long getPlaybackTime() {
        return timeController.getPlaybackTimeMs();
    }

    public final void resetTimeBar() {
        timeController.resetTimeBar();
    }

    public final void stopTimer() {
        timeController.stopTimer();
    }

    public final void seekTo(long positionMs) {
        seekToCurrentWindow(positionMs);
    }

    public final long getCurrentPosition() {
        return timeController.getCurrentPositionMs();
    }

    /**
     * The end of the controller's window is its start plus its duration.
     */
    public final long getDuration() {
        return timeController.getWindowStartMs() + timeController.getWindowDurationMs();
    }

    public final boolean isPlaybackActive() {
        return timeController.isPlayable(player);
    }

    final class ComponentListener extends Player.DefaultEventListener implements OnClickListener, TimeBar.OnScrubListener {

        @Override
        public void onScrubStart(TimeBar timeBar, long position) {
            // Stops auto-hide while dragging; hideAtMs stays set, and onScrubStop restarts the
            // countdown.
            removeCallbacks(PlaybackControlView.this.hideAction);
            scrubbing = true;
        }

        @Override
        public void onScrubMove(TimeBar timeBar, long position) {
            // The label offset is measured from the end of the controller's window. Example: start
            // 0, duration 3600000 and position 3300000 give an offset of -300000.
            String seekOffset = Analytics.formatSeekOffset(position - timeController.getWindowStartMs() - timeController.getWindowDurationMs());
            String seekTimeStr = Util.getStringForTime(formatBuilder, formatter, position);
            if (positionView != null) {
                positionView.setText(seekTimeStr);
            }
            timeController.showSeekLabel(seekOffset, seekTimeStr);
        }

        @Override
        public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
            String seekOffset = Analytics.formatSeekOffset(position - timeController.getWindowStartMs() - timeController.getWindowDurationMs());
            String seekTimeStr = Util.getStringForTime(formatBuilder, formatter, position);
            if (positionView != null) {
                positionView.setText(seekTimeStr);
            }
            timeController.showSeekLabel(seekOffset, seekTimeStr);

            scrubbing = false;
            if (!canceled && player != null) {
                // In time shift the bar position is passed on unchanged for the current window.
                if (timeController.isTimeShifting()) {
                    seekToCurrentWindow(position);
                } else {
                    Timeline timeline = player.getCurrentTimeline();
                    int windowIndex;
                    if (showMultiWindowTimeBar && !timeline.isEmpty()) {
                        int windowCount = timeline.getWindowCount();
                        windowIndex = 0;
                        while (true) {
                            // Walks windows, subtracting each duration until the position falls
                            // inside one. Example: windows of 30000 and 45000 with position 50000
                            // land at 20000 in window 1; position 80000 would leave 50000 and be
                            // clamped to 45000.
                            long windowDuration = timeline.getWindow(windowIndex, currentWindow).getDurationMs();
                            if (position < windowDuration) {
                                break;
                            } else if (windowIndex == windowCount - 1) {
                                // Seeking past the end of the last window should seek to the end of the timeline.
                                position = windowDuration;
                                break;
                            }
                            position -= windowDuration;
                            windowIndex++;
                        }
                    } else {
                        windowIndex = player.getCurrentWindowIndex();
                    }
                    seekTo(windowIndex, position);
                }
            }
            // The controller is told the scrub ended and the hide countdown restarts, even when
            // the scrub was canceled or no player is set.
            timeController.onScrubFinished();
            resetHideCallback();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayPauseButtons();
            updateProgress();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            updateNavigation();
            if (player != null) {
                // The flag is reset before updateProgress so the new timeline is measured as a
                // single window.
                showMultiWindowTimeBar = false;
            }
            updateProgress();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateNavigation();
            updateProgress();
        }

        @Override
        public void onClick(View v) {
            // With no player the click is ignored, but the hide countdown below still restarts.
            if (player == null) {
                // no media to play
            } else if (sizeButton == v) {
                timeController.onSizeClick(PlaybackControlView.this);
            } else if (moreButton == v) {
                // Hides now and again after 200 ms, then resets the controller's timer.
                hide();
                postDelayed(PlaybackControlView.this::hide, 200);
                timeController.resetTimer();
            } else if (fastForwardButton == v) {
                if (fastForwardMs > 0) {
                    // The click itself does not seek; it takes an offset from the controller and
                    // shows a label, reposting the label-hide action so each click keeps it up for
                    // 1500 ms.
                    long seekOffset = timeController.getSeekOffset(true);
                    removeCallbacks(timeController.seekLabelHideAction);
                    postDelayed(timeController.seekLabelHideAction, 1500);
                    String seekOffsetStr = Analytics.formatSeekOffset(seekOffset);
                    // The labelled time is the window end plus the offset, capped at the
                    // controller's current position.
                    String seekTimeStr = Util.getStringForTime(formatBuilder, formatter, Math.min(timeController.getWindowDurationMs() + timeController.getWindowStartMs() + seekOffset, timeController.getCurrentPositionMs()));
                    timeController.showSeekLabel(seekOffsetStr, seekTimeStr);
                }
            } else if (rewindButton == v) {
                if (rewindMs > 0) {
                    long seekOffset = timeController.getSeekOffset(false);
                    removeCallbacks(timeController.seekLabelHideAction);
                    postDelayed(timeController.seekLabelHideAction, 1500);
                    String seekOffsetStr = Analytics.formatSeekOffset(seekOffset);
                    // The labelled time for rewind is floored at 0.
                    String seekTimeStr = Util.getStringForTime(formatBuilder, formatter, Math.max(timeController.getWindowDurationMs() + timeController.getWindowStartMs() + seekOffset, 0));
                    timeController.showSeekLabel(seekOffsetStr, seekTimeStr);
                }
            } else if (playButton == v) {
                controlDispatcher.dispatchSetPlayWhenReady(player, true);
                // Resuming in time shift seeks back to the controller's playback time.
                if (timeController.isTimeShifting()) {
                    seekToCurrentWindow(timeController.getPlaybackTimeMs());
                }
            } else if (pauseButton == v) {
                controlDispatcher.dispatchSetPlayWhenReady(player, false);
                timeController.resetTimeBar();
            }
            // Every click restarts the auto-hide countdown.
            resetHideCallback();
        }
    }

}
