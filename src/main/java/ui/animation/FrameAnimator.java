/*
 * Base for frame-driven animations. start posts this object to the Choreographer. Each doFrame
 * measures the milliseconds elapsed since a start time set on the first frame, passes the
 * interpolated fraction to the subclass's applyFraction, and posts itself again until the duration
 * has passed. cancel clears the running flag and removes the pending callback.
 */
package ui.animation;

import android.view.Choreographer;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class FrameAnimator implements Choreographer.FrameCallback {
    private boolean running;
    private long startTime;
    /**
     * In milliseconds. doFrame compares it against elapsed time after converting from nanoseconds.
     */
    private long duration = 150;
    private long startOffset = 0;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    protected abstract void applyFraction(float fraction);

    public void cancel() {
        if (this.running) {
            this.running = false;
            Choreographer.getInstance().removeFrameCallback(this);
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void doFrame(long nanos) {
        boolean finished;
        if (this.startTime == 0) {
            // The start time is set on the first frame after start reset it to 0. startOffset is
            // in milliseconds and is converted to nanoseconds here.
            this.startTime = (this.startOffset * 1000000) + nanos;
        }
        long start = this.startTime;
        if (start <= nanos) {
            // For example, 75,000,000 ns elapsed is 75 ms, which with a 150 ms duration gives the
            // fraction 0.5.
            long elapsed = (nanos - start) / 1000000;
            float fraction = 1.0f;
            long duration = this.duration;
            if (elapsed >= duration) {
                finished = true;
            } else {
                fraction = ((float) elapsed) / ((float) duration);
                finished = false;
            }
            applyFraction(this.interpolator.getInterpolation(fraction));
            if (finished) {
                this.running = false;
                // The offset is cleared so the next run has no delay.
                this.startOffset = 0;
                return;
            }
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        // Posting only when not already running avoids registering the callback twice. Resetting
        // startTime below restarts the timing on the next frame.
        if (!this.running) {
            Choreographer.getInstance().postFrameCallback(this);
        }
        this.startTime = 0;
        this.running = true;
    }
}
