/*
 * Shows a seek amount label next to three icons and owns five short animators that each run a
 * value from 0 to 1 in a fifth of a shared duration. Each animator is built once in the
 * constructor with its own start, update and end actions. playSeekAnimation cancels all five,
 * hides the icons and starts the primary one. Direction is shown by rotating the icon container,
 * and the label text comes from a plural resource.
 */
package tv.evrodor.kartinatv.player.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import main.app.databinding.SecondsBinding;

import tv.torrovo.mobile.R;

public final class SecondsView extends ConstraintLayout {

    /**
     * Total duration shared by the five animators, so each runs 150 ms at the default 750.
     */
    private long durationMs = 750;
    private int seconds;
    private boolean forward = true;

    private final ValueAnimator primaryAnimator;
    private final ValueAnimator secondaryAnimator;
    private final ValueAnimator tertiaryAnimator;
    private final ValueAnimator fourthAnimator;
    private final ValueAnimator fifthAnimator;
    private final SecondsBinding binding;

    public SecondsView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        SecondsBinding inflate = SecondsBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding = inflate;
        // Field initializers have already run here, so each animator reads durationMs as 750 and
        // gets 150 ms; every animator receives distinct action codes for its start, update and
        // end.
        primaryAnimator = new SeekAnimator(new Action(2, this), new FloatAction(1, this), new Action(3, this));
        secondaryAnimator = new SeekAnimator(new Action(6, this), new FloatAction(3, this), new Action(7, this));
        tertiaryAnimator = new SeekAnimator(new Action(8, this), new FloatAction(4, this), new Action(9, this));
        fourthAnimator = new SeekAnimator(new Action(4, this), new FloatAction(2, this), new Action(5, this));
        fifthAnimator = new SeekAnimator(new Action(0, this), new FloatAction(0, this), new Action(1, this));
    }


    // Runs from 0 to 1 in a fifth of the view's total duration
    private final class SeekAnimator extends ValueAnimator {
        public SeekAnimator(Function0<Unit> start, Function1<? super Float, Unit> update, Function0<Unit> end) {
            super();
            // Reads the outer view's duration once, at construction; later changes reach the
            // animators only through setDuration.
            setDuration(SecondsView.this.getDuration() / 5);
            setFloatValues(0.0f, 1.0f);
            addUpdateListener(new UpdateListener(update));
            addListener(new StartListener(start));
            addListener(new EndListener(end));
        }
    }

    /**
     * Cancels all five animators and makes the three icons fully transparent, so a new sequence
     * starts from a blank state.
     */
    public final void resetAnimators() {
        primaryAnimator.cancel();
        secondaryAnimator.cancel();
        tertiaryAnimator.cancel();
        fourthAnimator.cancel();
        fifthAnimator.cancel();
        binding.firstIcon.setAlpha(0.0f);
        binding.secondIcon.setAlpha(0.0f);
        binding.thirdIcon.setAlpha(0.0f);
    }

    /**
     * These static accessors hand out the view's animators to code holding only the view
     * reference.
     */
    public static final ValueAnimator fifthAnimatorOf(SecondsView view) {
        return view.fifthAnimator;
    }

    public static final ValueAnimator primaryAnimatorOf(SecondsView view) {
        return view.primaryAnimator;
    }

    public static final ValueAnimator fourthAnimatorOf(SecondsView view) {
        return view.fourthAnimator;
    }

    public static final ValueAnimator secondaryAnimatorOf(SecondsView view) {
        return view.secondaryAnimator;
    }

    public static final ValueAnimator tertiaryAnimatorOf(SecondsView view) {
        return view.tertiaryAnimator;
    }

    public final SecondsBinding getBinding() {
        return this.binding;
    }

    public final long getDuration() {
        return this.durationMs;
    }

    public final int getSeconds() { return this.seconds; }

    public final TextView getSecondsText() {
        TextView textView = binding.tvSeconds;
        return textView;
    }

    public final boolean isForward() {
        return this.forward;
    }

    public final void setDuration(long value) {
        // Integer division: 750 gives 150 ms per animator, and any value below 5 gives 0.
        this.primaryAnimator.setDuration(value / 5);
        this.secondaryAnimator.setDuration(value / 5);
        this.tertiaryAnimator.setDuration(value / 5);
        this.fourthAnimator.setDuration(value / 5);
        this.fifthAnimator.setDuration(value / 5);
        this.durationMs = value;
    }

    public final void setForward(boolean value) {
        // Forward leaves the icons at 0 degrees; backward turns the container 180 degrees so they
        // point the other way.
        this.binding.iconContainer.setRotation(value ? 0.0f : 180.0f);
        this.forward = value;
    }

    public final void setSeconds(int quantity) {
        // quantity serves as both the plural selector and the format argument, so 20 picks the
        // plural form for 20 and prints 20.
        this.binding.tvSeconds.setText(this.getContext().getResources().getQuantityString(R.plurals.quick_seek_x_second, quantity, quantity));
        this.seconds = quantity;
    }

    public final void playSeekAnimation() {
        // Resetting first means a call made during a running sequence restarts it from the primary
        // animator instead of overlapping it.
        this.resetAnimators();
        this.primaryAnimator.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are added only in the constructor, so after detaching, the animators run with
        // no callbacks, and attaching the same view again does not restore them.
        this.primaryAnimator.removeAllListeners();
        this.secondaryAnimator.removeAllListeners();
        this.tertiaryAnimator.removeAllListeners();
        this.fourthAnimator.removeAllListeners();
        this.fifthAnimator.removeAllListeners();
        this.primaryAnimator.removeAllUpdateListeners();
        this.secondaryAnimator.removeAllUpdateListeners();
        this.tertiaryAnimator.removeAllUpdateListeners();
        this.fourthAnimator.removeAllUpdateListeners();
        this.fifthAnimator.removeAllUpdateListeners();
    }
}
