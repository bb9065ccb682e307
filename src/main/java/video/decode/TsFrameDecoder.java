package video.decode;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import app.media2.EncodedSample;

import player.PlaybackController;

import media.DataSpec;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Decodes one encoded sample per prepare call on a worker thread and renders it into the
 * TextureView. A fresh codec is built and released for every sample.
 */
public final class TsFrameDecoder extends PlaybackController {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private final Handler handler;
    private final AtomicBoolean released;
    private Surface surface;
    private final HandlerThread thread;
    private final TextureView textureView;

    public TsFrameDecoder(TextureView textureView2, PlaybackController.PlayerCallback playerCallback) {
        super(playerCallback);
        Intrinsics.checkNotNullParameter(textureView2, "textureView");
        Intrinsics.checkNotNullParameter(playerCallback, "callback");
        this.textureView = textureView2;
        this.released = new AtomicBoolean(false);
        // Priority 10 equals Process.THREAD_PRIORITY_BACKGROUND.
        HandlerThread handlerThread = new HandlerThread("TsFrameDecoderWorker", 10);
        this.thread = handlerThread;
        handlerThread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    private static final void runDecode$lambda$1(TsFrameDecoder tsFrameDecoder, EncodedSample encodedSample) {
        Intrinsics.checkNotNullParameter(tsFrameDecoder, "this$0");
        Intrinsics.checkNotNullParameter(encodedSample, "$sample");
        tsFrameDecoder.decodeSample(encodedSample);
    }

    /**
     * Reports true only when a frame was rendered. Any failure reports false, including no codec,
     * no surface or data larger than the input buffer. Shares the monitor with start, so teardown
     * waits for a running decode.
     */
    private final synchronized void decodeSample(EncodedSample encodedSample) {
        boolean z = false;
        MediaCodec createCodec = createCodec(encodedSample.getFormat());
        if (createCodec == null) {
            getCallback().onPlayingChanged(false);
            return;
        }
        PlaybackController.PlayerCallback callback = getCallback();
        try {
            Surface obtainSurface = obtainSurface();
            if (obtainSurface == null) {
                throw new IllegalStateException("Failed to decode data - invalid surface".toString());
            }
            createCodec.configure(encodedSample.getFormat(), obtainSurface, (MediaCrypto) null, 0);
            createCodec.start();
            // Timeouts are in microseconds: 1000000 is one second.
            int dequeueInputBuffer = createCodec.dequeueInputBuffer(1000000);
            if (dequeueInputBuffer < 0) {
                throw new IllegalStateException(("Invalid data inputIndex " + dequeueInputBuffer).toString());
            }
            ByteBuffer inputBuffer = createCodec.getInputBuffer(dequeueInputBuffer);
            ByteBuffer put = inputBuffer != null ? inputBuffer.put(encodedSample.getData()) : null;
            if (put == null) {
                throw new IllegalStateException(("No data inputBuffer by inputIndex " + dequeueInputBuffer).toString());
            }
            // Flag 1 marks the sample as a key frame. An empty buffer with flag 4 then signals end
            // of stream, so the codec emits output without waiting for more input.
            createCodec.queueInputBuffer(dequeueInputBuffer, 0, encodedSample.getData().length, 0, 1);
            int dequeueInputBuffer2 = createCodec.dequeueInputBuffer(1000000);
            if (dequeueInputBuffer2 == -1) {
                throw new IllegalStateException(("Invalid end of the stream inputIndex " + dequeueInputBuffer2).toString());
            }
            createCodec.queueInputBuffer(dequeueInputBuffer2, 0, 0, 0, 4);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int dequeueOutputBuffer;
            // Skip buffer and format change notifications until a real output buffer arrives
            do {
                dequeueOutputBuffer = createCodec.dequeueOutputBuffer(bufferInfo, (long) 1000000);
                if (dequeueOutputBuffer == -1) {
                    throw new IllegalStateException(("Invalid data outputIndex " + dequeueOutputBuffer).toString());
                }
            } while (dequeueOutputBuffer == -3 || dequeueOutputBuffer == -2);
            if (dequeueOutputBuffer < 0) {
                throw new IllegalStateException(("Invalid final data outputIndex " + dequeueOutputBuffer).toString());
            }
            // Passing true renders the buffer to the surface.
            createCodec.releaseOutputBuffer(dequeueOutputBuffer, true);
            z = true;
        } catch (Exception e) {
            Log.e("TsFrameDecoder", "Failed to decode data " + encodedSample.getFormat(), e);
        } finally {
            // Runs on every path once a codec exists.
            releaseCodec(createCodec);
        }
        callback.onPlayingChanged(z);
    }

    /**
     * Null after teardown or when no codec can be made; errors are logged.
     */
    private final MediaCodec createCodec(MediaFormat mediaFormat) {
        if (this.released.get()) {
            return null;
        }
        try {
            return createDecoderForFormat(mediaFormat);
        } catch (Exception e) {
            Log.e("TsFrameDecoder", "Failed to init codec", e);
            return null;
        }
    }

    // Prefers the software H.264 decoder for H.264 formats, otherwise any decoder for the format
    private final MediaCodec createDecoderForFormat(MediaFormat mediaFormat) throws IOException {
        Object obj;
        MediaCodecInfo mediaCodecInfo;
        // Passing 0 lists regular codecs only.
        MediaCodecList mediaCodecList = new MediaCodecList(0);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
        Intrinsics.checkNotNullExpressionValue(codecInfos, "getCodecInfos(...)");
        int length = codecInfos.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                mediaCodecInfo = null;
                break;
            }
            MediaCodecInfo mediaCodecInfo2 = codecInfos[i];
            if (Intrinsics.areEqual((Object) mediaCodecInfo2.getName(), (Object) "OMX.google.h264.decoder") && Intrinsics.areEqual((Object) mediaFormat.getString(MediaFormat.KEY_MIME), (Object) MediaFormat.MIMETYPE_VIDEO_AVC)) {
                mediaCodecInfo = mediaCodecInfo2;
                break;
            }
            i++;
        }
        if (mediaCodecInfo != null) {
            obj = mediaCodecInfo.getName();
        } else {
            obj = null;
        }
        if (obj == null) {
            obj = mediaCodecList.findDecoderForFormat(mediaFormat);
        }
        if (obj != null) {
            return MediaCodec.createByCodecName((String) obj);
        }
        return null;
    }

    /**
     * Reuses the cached surface while it is valid. Otherwise releases it and wraps the
     * TextureView's SurfaceTexture, or returns null if the view has none yet.
     */
    private final Surface obtainSurface() {
        if (this.released.get()) {
            return null;
        }
        if (this.surface == null || !this.surface.isValid()) {
            Surface surface2 = this.surface;
            if (surface2 != null) {
                surface2.release();
            }
            Surface surface3 = null;
            this.surface = null;
            if (this.textureView.isAvailable()) {
                Surface surface4 = new Surface(this.textureView.getSurfaceTexture());
                this.surface = surface4;
                surface3 = surface4;
            }
            return surface3;
        }
        return this.surface;
    }

    /**
     * Stop and release failures are only logged, so they never change the decode result.
     */
    private final synchronized void releaseCodec(MediaCodec mediaCodec) {
        try {
            mediaCodec.stop();
            mediaCodec.release();
        } catch (Exception e) {
            Log.e("TsFrameDecoder", "Failed to release codec", e);
        }
    }

    /**
     * Only EncodedSample input is decoded; other specs, and calls after teardown, are ignored.
     * Posts run in order on the worker.
     */
    @Override
    public void prepare(DataSpec dataSpec) {
        Intrinsics.checkNotNullParameter(dataSpec, "sample");
        if (!this.released.get()) {
            EncodedSample encodedSample = null;
            if (dataSpec instanceof EncodedSample) {
                encodedSample = (EncodedSample) dataSpec;
            }
            EncodedSample encodedSample2 = encodedSample;
            if (encodedSample2 != null) {
                this.handler.post(() -> runDecode$lambda$1(this, encodedSample2));
            }
        }
    }

    /**
     * Tears down once, because compareAndSet makes later calls no-ops. quitSafely still runs
     * decodes already due, and those find no codec and report false.
     */
    @Override
    public synchronized void start() {
        if (this.released.compareAndSet(false, true)) {
            try {
                this.thread.quitSafely();
                Surface surface2 = this.surface;
                if (surface2 != null) {
                    surface2.release();
                }
            } catch (Exception e) {
                Log.e("TsFrameDecoder", "Failed to release", e);
            }
        }
    }

    /**
     * Drops pending decodes without setting the released flag, so the decoder stays usable. Has no
     * effect after teardown.
     */
    @Override
    public synchronized void release() {
        if (!this.released.get()) {
            try {
                this.handler.removeCallbacksAndMessages((Object) null);
            } catch (Exception e) {
                Log.e("TsFrameDecoder", "Failed to reset", e);
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
