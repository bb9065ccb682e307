/*
 * Shows still images on a TextureView through the playback controller interface. prepare posts
 * each SampleData to a background handler thread, which decodes the bytes, scales the bitmap to
 * the view's measured size and draws it onto a Surface wrapping the view's SurfaceTexture. The
 * callback then learns through onPlayingChanged whether the frame was drawn. start drops any
 * queued decodes, and release, guarded by an atomic flag, stops the thread and frees the Surface
 * only once; afterwards prepare and start return at once.
 */
package image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import app.sample.SampleData;

import media.DataSpec;

import player.PlaybackController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TextureImageDecoder extends PlaybackController {
    public static final Companion Companion = new Companion();

    private final TextureView textureView;

    /**
     * Created lazily by obtainSurface and replaced when it becomes invalid; it is only touched
     * under the instance lock, by the decode thread or by release.
     */
    private Surface surface;

    /**
     * Set only by release. prepare, start and obtainSurface check it so that no work is queued or
     * drawn after release.
     */
    private final AtomicBoolean released;

    private final HandlerThread decodeThread;

    private final Handler handler;

    public TextureImageDecoder(TextureView textureView, PlaybackController.PlayerCallback playerCallback) {
        super(playerCallback);
        this.textureView = textureView;
        released = new AtomicBoolean(false);

        decodeThread = new HandlerThread("ImageDecoder_DecodeThread", Process.THREAD_PRIORITY_BACKGROUND);
        decodeThread.start();
        handler = new Handler(decodeThread.getLooper());
    }

    /**
     * Runs on the decode thread while holding the instance lock, so release cannot free the
     * Surface in the middle of a draw. Every failure (no surface, bytes that decode to a null
     * bitmap, or no canvas) is logged and reported to the callback as false instead of being
     * propagated.
     */
    private final synchronized void decodeSample(SampleData sample) {
        PlaybackController.PlayerCallback callback = getCallback();

        boolean result = false;

        try {
            Surface surface = obtainSurface();
            if (surface == null) {
                throw new IllegalStateException("Failed to decode data - invalid surface");
            }

            Bitmap bm = BitmapFactory.decodeByteArray(sample.getData(), 0, sample.getData().length);
            // For example, a 1920x1080 image in a view measured at 1280x720 is filter-scaled to
            // 1280x720, ignoring the aspect ratio. An unmeasured view (size 0) makes
            // createScaledBitmap throw, and that is reported as a failure.
            if (bm.getWidth() != getViewWidth() || bm.getHeight() != getViewHeight()) {
                bm = Bitmap.createScaledBitmap(bm, getViewWidth(), getViewHeight(), true);
            }

            // A null dirty rect locks the whole surface.
            Canvas canvas = surface.lockCanvas(null);
            if (canvas == null) {
                throw new NullPointerException("No canvas");
            }
            canvas.drawBitmap(bm, 0, 0, null);
            surface.unlockCanvasAndPost(canvas);
            result = true;
        } catch (Exception e) {
            Log.e("ImageDecoder", "Failed to decode data", e);
        }

        // The callback is reached after every attempt and receives true only when a frame was
        // posted.
        callback.onPlayingChanged(result);
    }

    /**
     * Returns the cached Surface while it is valid. Otherwise it releases the stale one and builds
     * a new Surface only if the TextureView's SurfaceTexture is available, returning null if not.
     */
    private final Surface obtainSurface() {
        if (released.get()) {
            return null;
        }
        Surface surface = this.surface;
        if (surface != null) {
            if (surface.isValid()) {
                return this.surface;
            }
        }
        Surface stale = this.surface;
        if (stale != null) {
            stale.release();
        }
        this.surface = null;

        if (this.textureView.isAvailable()) {
            Surface created = new Surface(this.textureView.getSurfaceTexture());
            this.surface = created;
            return created;
        } else {
            return null;
        }
    }

    private final int getViewHeight() {
        return textureView.getMeasuredHeight();
    }

    private final int getViewWidth() {
        return textureView.getMeasuredWidth();
    }

    @Override
    public void prepare(DataSpec sample) {
        if (released.get()) {
            return;
        }
        SampleData sampleData = sample instanceof SampleData ? (SampleData) sample : null;
        if (sampleData == null) {
            return;
        }
        SampleData sampleToDecode = sampleData;

        // Decoding runs off the caller's thread, on the looper of decodeThread, and the posted
        // task captures the sample.
        this.handler.post(() -> decodeSample(sampleToDecode));
    }

    @Override
    public synchronized void release() {
        if (released.compareAndSet(false, true)) {
            try {
                // Because release is synchronized, it waits for a decode that is still running;
                // quitSafely then lets messages already due finish before the looper stops.
                decodeThread.quitSafely();
                Surface surface = this.surface;
                if (surface != null) {
                    surface.release();
                }
            } catch (Exception e) {
                Log.e("ImageDecoder", "Failed to release", e);
            }
        }
    }

    @Override
    public synchronized void start() {
        if (released.get()) {
            return;
        }
        try {
            // Clearing every pending decode means only samples prepared after start get drawn.
            this.handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            Log.e("ImageDecoder", "Failed to reset", e);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
