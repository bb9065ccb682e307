/*
 * Double-tap seek overlay for a player: a tap in the outer left or right part of the player view
 * seeks back or forward by a fixed step. Each such tap also updates a seconds label and plays a
 * circular tap animation. It is configured through chained setters with the player, its view, a
 * seek controller and listeners, and it ignores taps until a player view is set. While the overlay
 * is not visible, only outer taps get through, and they first notify the listeners and start the
 * seconds animation. Repeated taps on one side add to the label, while switching sides moves the
 * label to the other edge and restarts the count.
 */
package tv.evrodor.kartinatv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;

import main.app.databinding.YouTubeOverlayBinding;

import tv.torrovo.mobile.R;
import tv.evrodor.kartinatv.main.ui.controller.ControlsController;

public final class YouTubeOverlay extends ConstraintLayout implements DoubleTapListener {

    /**
     * Declares no methods; onDoubleTap casts the stored listener to ControlsController to report
     * that the overlay was shown.
     */
    public interface VisibilityListener {}

    /** Told when a double tap's seek animation starts (the overlay shows) and when it ends. */
    public interface PerformListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /**
     * Set to 10 in the constructor; each tap adds it to the label and seeks by it times 1000 ms.
     */
    private int seekStepSeconds;
    private YouTubeOverlay.VisibilityListener visibilityListener;
    private DoubleTapPlayerView playerView;
    private SimpleExoPlayer player;
    private SeekController seekController;
    private PerformListener performListener;

    private final YouTubeOverlayBinding binding;

    public YouTubeOverlay   (Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.binding = YouTubeOverlayBinding.inflate(LayoutInflater.from(context), this, true);
        // The overlay keeps its layout space while hidden, and onDoubleTap
        // treats any non-visible state as a first tap.
        setVisibility(View.INVISIBLE);
        // The pixel size is read as a float to set the width of the tap circle's curve.
        float arcSize = getContext().getResources().getDimensionPixelSize(R.dimen.dtpv_yt_arc_size);
        this.binding.circleClipTapView.setCurveWidth2(arcSize);
        int circleColor = ContextCompat.getColor(getContext(), R.color.tap_circle_color);
        this.binding.circleClipTapView.setCircleColor(circleColor);
        int backgroundColor = ContextCompat.getColor(getContext(), R.color.tap_background_circle_color);
        this.binding.circleClipTapView.setTapBackgroundColor(backgroundColor);
        // The tap circle runs for 650 ms and the seconds view for 750 ms, which is 150 ms per
        // animator.
        this.binding.circleClipTapView.setDuration2(650L);
        this.binding.secondsView.setDuration(750L);
        this.seekStepSeconds = 10;
        TextViewCompat.setTextAppearance(this.binding.secondsView.getSecondsText(), R.style.YTOSecondsTextAppearance);
        this.binding.secondsView.setForward(true);
        this.layoutSeekButtons(true);
        this.binding.circleClipTapView.setOnEnd(new AnimationEndAction(this));
        setVisibility(View.INVISIBLE);
    }

    /**
     * A null amount is ignored. Otherwise it arms the player view's double-tap handling and passes
     * the player and the signed amount in milliseconds to the seek controller, which must be a
     * ControllerView. Nothing seeks if no controller is set, and the player passed is null if
     * setPlayer was never called.
     */
    private final void seekBy(Long amount) {
        if (amount == null) {
            return;
        }
        DoubleTapPlayerView playerView = this.playerView;
        if (playerView != null) {
            playerView.armDoubleTap();
        }
        SeekController seekController = this.seekController;
        if (seekController != null) {
            SimpleExoPlayer currentPlayer = this.player;
            long longValue = amount;
            ((ControllerView) seekController).seek(currentPlayer, longValue);
        }
    }

    public static final YouTubeOverlayBinding bindingOf(YouTubeOverlay overlay) {
        return overlay.binding;
    }

    public static final YouTubeOverlay.VisibilityListener visibilityListenerOf(YouTubeOverlay overlay) {
        return overlay.visibilityListener;
    }

    // Taps in the left 35% of the player seek back, taps in the right 35% seek forward
    @Override
    public void onDoubleTap(float x, float y) {
        FrameLayout playerLayout = this.playerView;
        Integer playerWidth = playerLayout == null ? null : playerLayout.getWidth();
        // Without a player view no tap zone can be measured, so the tap is dropped.
        if (playerWidth == null) {
            return;
        }
        playerWidth.intValue();
        if (this.getVisibility() != View.VISIBLE) {
            double tapX = x;
            FrameLayout currentLayout = this.playerView;
            Integer currentWidth = currentLayout == null ? null : currentLayout.getWidth();
            // With a player width of 1000, x below 350 or above 650 passes; a first tap in the
            // middle 30% is ignored entirely.
            if (tapX < (double) currentWidth.intValue() * 0.35 || tapX > (double) this.playerView.getWidth() * 0.65) {
                YouTubeOverlay.VisibilityListener visibilityListener = this.visibilityListener;
                if (visibilityListener != null) {
                    ((ControlsController) visibilityListener).onOverlayShown();
                }
                if (this.performListener != null) {
                    this.performListener.onAnimationStart();
                }
                this.binding.secondsView.setVisibility(View.VISIBLE);
                this.binding.secondsView.playSeekAnimation();
            } else {
                return;
            }
        }
        double tapX = x;
        FrameLayout currentLayout = this.playerView;
        Integer currentWidth = currentLayout == null ? null : currentLayout.getWidth();
        // For example, with the label showing 20 forward, a tap at x = 200 of 1000 flips the
        // direction, resets the label to 0 and then to 10, and seeks by -10000 ms.
        if (tapX < (double) currentWidth.intValue() * 0.35) {
            if (this.binding.secondsView.isForward()) {
                this.layoutSeekButtons(false);
                SecondsView secondsView = this.binding.secondsView;
                secondsView.setForward(false);
                secondsView.setSeconds(0);
            }
            // The tap circle gets code 0 for the left side and 1 for the right side.
            this.binding.circleClipTapView.runAndAnimate(new InjectionListener(0, x, y, this));
            SecondsView secondsView = this.binding.secondsView;
            secondsView.setSeconds(secondsView.getSeconds() + this.seekStepSeconds);
            this.seekBy(-this.seekStepSeconds * 1000L);
        }
        else {
            FrameLayout rightLayout = this.playerView;
            Integer rightWidth = rightLayout == null ? null : rightLayout.getWidth();
            // On a visible overlay, taps in the middle zone fail both tests and do nothing.
            if (tapX > (double) rightWidth.intValue() * 0.65) {
                if (!this.binding.secondsView.isForward()) {
                    this.layoutSeekButtons(true);
                    SecondsView secondsView = this.binding.secondsView;
                    secondsView.setForward(true);
                    secondsView.setSeconds(0);
                }
                this.binding.circleClipTapView.runAndAnimate(new InjectionListener(1, x, y, this));
                SecondsView secondsView = this.binding.secondsView;
                secondsView.setSeconds(secondsView.getSeconds() + this.seekStepSeconds);
                this.seekBy(this.seekStepSeconds * 1000L);
            }
        }
    }


    /**
     * Re-anchors the seconds view: 6 and 7 are ConstraintSet START and END, and 0 is the parent
     * id. Forward pins its end to the parent's end and backward pins its start to the parent's
     * start, clearing the opposite side so both are never set. It also restarts the seconds
     * animation before applying the set.
     */
    private final void layoutSeekButtons(boolean forward) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.binding.constraintLayout);
        if (forward) {
            constraintSet.clear(this.binding.secondsView.getId(), 6);
            constraintSet.connect(this.binding.secondsView.getId(), 7, 0, 7);
        }
        else {
            constraintSet.clear(this.binding.secondsView.getId(), 7);
            constraintSet.connect(this.binding.secondsView.getId(), 6, 0, 6);
        }
        this.binding.secondsView.playSeekAnimation();
        constraintSet.applyTo(this.binding.constraintLayout);
    }

    /**
     * Each setter returns this so the configuration can be chained after construction.
     */
    public final YouTubeOverlay setPlayer(SimpleExoPlayer player) {
        this.player = player;
        return this;
    }
    public final YouTubeOverlay setPlayerView(DoubleTapPlayerView view) {
        this.playerView = view;
        return this;
    }
    public final YouTubeOverlay setSeekController(SeekController listener) {
        this.seekController = listener;
        return this;
    }
    public final YouTubeOverlay performListener(PerformListener listener) {
        this.performListener = listener;
        return this;
    }
    static PerformListener performListenerOf(YouTubeOverlay overlay) {
        return overlay.performListener;
    }
    public final YouTubeOverlay setVisibilityListener(YouTubeOverlay.VisibilityListener listener) {
        this.visibilityListener = listener;
        return this;
    }
}
