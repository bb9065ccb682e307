/*
 * Decodes one encoded video sample at a time into a single frame shown on a TextureView, using a
 * fresh MediaCodec per sample on a background HandlerThread. prepare posts each EncodedSample to
 * the worker's handler. decodeSample creates a decoder, feeds it the sample and an end-of-stream
 * marker, renders the first output buffer, frees the codec, and reports through onPlayingChanged
 * whether a frame was shown. start drops decodes not yet begun, and release, which takes effect
 * once, stops the worker and frees the cached surface.
 */
package video.decode;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import app.media2.EncodedSample;

import player.PlaybackController;

import media.DataSpec;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TsFrameDecoder extends PlaybackController {
    public static final Companion companion = new Companion(null);
    /**
     * Bound to the worker's looper, so posted decodes run one after another off the calling
     * thread.
     */
    private final Handler handler;
    /**
     * Set once by release, and checked before queueing a decode, creating a codec or creating a
     * surface.
     */
    private final AtomicBoolean released;
    /**
     * The cached output surface, recreated by obtainSurface when invalid and freed by release.
     */
    private Surface surface;
    private final HandlerThread thread;
    private final TextureView textureView;

    public TsFrameDecoder(TextureView textureView, PlaybackController.PlayerCallback playerCallback) {
        super(playerCallback);
        Intrinsics.checkNotNullParameter(textureView, "textureView");
        Intrinsics.checkNotNullParameter(playerCallback, "callback");
        this.textureView = textureView;
        this.released = new AtomicBoolean(false);
        HandlerThread handlerThread = new HandlerThread("TsFrameDecoderWorker", Process.THREAD_PRIORITY_BACKGROUND);
        this.thread = handlerThread;
        handlerThread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    /**
     * Target of the lambda posted by prepare.
     */
    private static final void runDecode(TsFrameDecoder decoder, EncodedSample sample) {
        Intrinsics.checkNotNullParameter(decoder, "this$0");
        Intrinsics.checkNotNullParameter(sample, "$sample");
        decoder.decodeSample(sample);
    }

    /**
     * Synchronized on this, like release, start and releaseCodec, so release waits for a decode in
     * progress to finish. rendered becomes true only after the frame is sent to the surface.
     */
    private final synchronized void decodeSample(EncodedSample encodedSample) {
        boolean rendered = false;
        MediaCodec codec = createCodec(encodedSample.getFormat());
        // This is also the path taken after release, since createCodec then returns null, so no
        // surface is touched.
        if (codec == null) {
            getCallback().onPlayingChanged(false);
            return;
        }
        PlaybackController.PlayerCallback callback = getCallback();
        try {
            Surface outputSurface = obtainSurface();
            if (outputSurface == null) {
                throw new IllegalStateException("Failed to decode data - invalid surface");
            }
            codec.configure(encodedSample.getFormat(), outputSurface, null, 0);
            codec.start();
            // MediaCodec timeouts are in microseconds, so each wait here lasts at most one second.
            int inputIndex = codec.dequeueInputBuffer(1000000);
            if (inputIndex < 0) {
                throw new IllegalStateException("Invalid data inputIndex " + inputIndex);
            }
            ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
            // put throws when the sample is larger than the buffer. Like every other failure in
            // this block, that is caught below and reported as not rendered.
            ByteBuffer filledBuffer = inputBuffer != null ? inputBuffer.put(encodedSample.getData()) : null;
            if (filledBuffer == null) {
                throw new IllegalStateException("No data inputBuffer by inputIndex " + inputIndex);
            }
            // The sample goes in as a key frame. An empty end-of-stream buffer then follows, so
            // the codec emits output without waiting for more input.
            codec.queueInputBuffer(inputIndex, 0, encodedSample.getData().length, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
            int endOfStreamIndex = codec.dequeueInputBuffer(1000000);
            if (endOfStreamIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                throw new IllegalStateException("Invalid end of the stream inputIndex " + endOfStreamIndex);
            }
            codec.queueInputBuffer(endOfStreamIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputIndex;
            // Skip buffer and format change notifications until a real output buffer arrives
            do {
                outputIndex = codec.dequeueOutputBuffer(bufferInfo, 1000000);
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    throw new IllegalStateException("Invalid data outputIndex " + outputIndex);
                }
            } while (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED);
            // Any remaining negative value is a status code rather than a buffer index, so it also
            // fails.
            if (outputIndex < 0) {
                throw new IllegalStateException("Invalid final data outputIndex " + outputIndex);
            }
            // true renders the buffer to the configured surface instead of discarding it.
            codec.releaseOutputBuffer(outputIndex, true);
            rendered = true;
        } catch (Exception e) {
            Log.e("TsFrameDecoder", "Failed to decode data " + encodedSample.getFormat(), e);
        } finally {
            // The codec is freed on every path, so each sample builds its own decoder.
            releaseCodec(codec);
        }
        callback.onPlayingChanged(rendered);
    }

    /**
     * Returns null after release, or when creating the codec throws, including an IOException from
     * createByCodecName.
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
        String codecName;
        MediaCodecInfo softwareAvcDecoder;
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
        Intrinsics.checkNotNullExpressionValue(codecInfos, "getCodecInfos(...)");
        int length = codecInfos.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                softwareAvcDecoder = null;
                break;
            }
            MediaCodecInfo codecInfo = codecInfos[index];
            // The MIME check sits inside the loop, so for a format other than H.264 no entry
            // matches and the search falls through.
            if (Intrinsics.areEqual(codecInfo.getName(), "OMX.google.h264.decoder") && Intrinsics.areEqual(mediaFormat.getString(MediaFormat.KEY_MIME), MediaFormat.MIMETYPE_VIDEO_AVC)) {
                softwareAvcDecoder = codecInfo;
                break;
            }
            index++;
        }
        if (softwareAvcDecoder != null) {
            codecName = softwareAvcDecoder.getName();
        } else {
            codecName = null;
        }
        if (codecName == null) {
            // A null result here makes the method return null, which decodeSample reports as not
            // playing.
            codecName = mediaCodecList.findDecoderForFormat(mediaFormat);
        }
        if (codecName != null) {
            return MediaCodec.createByCodecName(codecName);
        }
        return null;
    }

    /**
     * Reuses the cached surface while it is valid. Otherwise it frees that surface and builds a
     * new one from the TextureView's SurfaceTexture. It returns null when the texture is not yet
     * available or after release, and decodeSample turns that into a failure.
     */
    private final Surface obtainSurface() {
        if (this.released.get()) {
            return null;
        }
        if (this.surface == null || !this.surface.isValid()) {
            Surface previousSurface = this.surface;
            if (previousSurface != null) {
                previousSurface.release();
            }
            Surface newSurface = null;
            this.surface = null;
            if (this.textureView.isAvailable()) {
                Surface createdSurface = new Surface(this.textureView.getSurfaceTexture());
                this.surface = createdSurface;
                newSurface = createdSurface;
            }
            return newSurface;
        }
        return this.surface;
    }

    /**
     * Errors from stopping or freeing are logged rather than thrown, so the caller's finally block
     * cannot throw from here.
     */
    private final synchronized void releaseCodec(MediaCodec mediaCodec) {
        try {
            mediaCodec.stop();
            mediaCodec.release();
        } catch (Exception e) {
            Log.e("TsFrameDecoder", "Failed to release codec", e);
        }
    }

    @Override
    public void prepare(DataSpec dataSpec) {
        // Only EncodedSample instances are decoded. Other DataSpec types, and any call after
        // release, are ignored. Each accepted call queues one decode behind those already posted.
        Intrinsics.checkNotNullParameter(dataSpec, "sample");
        if (!this.released.get()) {
            EncodedSample encodedSample = null;
            if (dataSpec instanceof EncodedSample) {
                encodedSample = (EncodedSample) dataSpec;
            }
            EncodedSample sample = encodedSample;
            if (sample != null) {
                this.handler.post(() -> runDecode(this, sample));
            }
        }
    }

    @Override
    public synchronized void release() {
        // compareAndSet lets only the first call do the work. quitSafely still delivers messages
        // already due, so decodes posted earlier may run, but they find released set and report
        // false.
        if (this.released.compareAndSet(false, true)) {
            try {
                this.thread.quitSafely();
                Surface currentSurface = this.surface;
                if (currentSurface != null) {
                    currentSurface.release();
                }
            } catch (Exception e) {
                Log.e("TsFrameDecoder", "Failed to release", e);
            }
        }
    }

    @Override
    public synchronized void start() {
        if (!this.released.get()) {
            try {
                // Clears decodes still waiting on the handler. A decode already running is not
                // interrupted.
                this.handler.removeCallbacksAndMessages(null);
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
