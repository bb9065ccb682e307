/*
 * Integer version of the frame animator. FrameAnimator supplies the interpolated fraction, and
 * applyFraction blends startValue and target into value. Callers that pass animated = false jump
 * straight to the target. Otherwise animateTo restarts from the current value whenever the
 * animator is idle or the target changes.
 */
package ui.animation;

public class IntAnimator extends FrameAnimator {
    private int value;
    private int target;
    private int startValue;
    private IntUpdateListener listener;

    public IntAnimator() {
        // Starts at 0, with value, target and start value all equal.
        this(0);
    }

    @Override
    protected void applyFraction(float fraction) {
        // The cast truncates toward zero. For example, 0 to 10 at fraction 0.55 gives 5, and 0 to
        // -10 gives -5.
        this.value = (int) (((float) this.startValue) + (((float) (this.target - this.startValue)) * fraction));
        if (this.listener != null) {
            this.listener.onUpdate(this, fraction, this.value);
        }
    }

    public int getTarget() {
        return this.target;
    }

    public int getValue() {
        return this.value;
    }

    public void animateTo(int newTarget, boolean animated) {
        if (!animated) {
            cancel();
            // Jumps straight to the target, and the listener sees fraction 1.0 as if the animation
            // had finished.
            setValues(newTarget, newTarget);
            if (this.listener != null) {
                this.listener.onUpdate(this, 1.0f, newTarget);
                return;
            }
            return;
        }
        // The animation is not restarted when it is already running toward the same target, so
        // repeated calls do not reset its timing.
        if (!isRunning() || (this.target != newTarget)) {
            // Starting from the current value lets a new target take over mid-animation with no
            // jump.
            setValues(this.value, newTarget);
            start();
        }
    }

    public void setValues(int newValue, int newTarget) {
        this.value = newValue;
        this.startValue = newValue;
        this.target = newTarget;
    }

    public void setListener(IntUpdateListener listener) {
        this.listener = listener;
    }

    public IntAnimator(int initialValue) {
        this.value = initialValue;
        this.target = initialValue;
        this.startValue = initialValue;
    }

    public interface IntUpdateListener {
        void onUpdate(IntAnimator intAnimator, float fraction, int newValue);
    }
}
