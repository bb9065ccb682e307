/*
 * Animates a float between a start value and a target. FrameAnimator drives the frames and calls
 * applyFraction with an interpolated fraction. value, startValue and target are reset together by
 * setValues, and animateTo chooses between jumping straight to the target and animating to it.
 */
package ui.animation;

public class FloatAnimator extends FrameAnimator {
    private float value;
    private float target;
    private float startValue;
    private FloatUpdateListener listener;

    public interface FloatUpdateListener {
        void onUpdate(FloatAnimator floatAnimator, float fraction, float newValue);
    }

    public FloatAnimator(float defaultValue) {
        this.value = defaultValue;
        this.target = defaultValue;
        this.startValue = defaultValue;
    }

    @Override
    protected void applyFraction(float fraction) {
        // Linear blend of the start value and target, for example start 0, target 10 and fraction
        // 0.25 give 2.5.
        this.value = this.startValue + ((this.target - this.startValue) * fraction);
        if (this.listener != null) {
            this.listener.onUpdate(this, fraction, this.value);
        }
    }

    public float getTarget() {
        return this.target;
    }

    public float getValue() {
        return this.value;
    }

    public void animateTo(float newTarget, boolean animated) {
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
            // Starts from the current value, so changing the target mid-animation carries on from
            // where the value is now, with no jump.
            setValues(this.value, newTarget);
            start();
        }
    }

    public void setValues(float newValue, float newTarget) {
        this.value = newValue;
        this.startValue = newValue;
        this.target = newTarget;
    }

    public void setListener(FloatUpdateListener listener) {
        this.listener = listener;
    }
}
