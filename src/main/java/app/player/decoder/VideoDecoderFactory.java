/*
 * Singleton PlayerFactory that picks a playback controller by request kind: VideoHls gets a
 * TsFrameDecoder and Image gets a TextureImageDecoder, each given the TextureView and callback.
 * describe returns a label for the same kinds. Any other PlaybackRequest value throws
 * NoWhenBranchMatchedException in both methods, so a new kind needs a branch in each switch.
 */
package app.player.decoder;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import player.PlaybackController;
import player.PlayerFactory;

import media.PlaybackRequest;

import android.view.TextureView;

import video.decode.TsFrameDecoder;
import image.decode.TextureImageDecoder;

public final class VideoDecoderFactory implements PlayerFactory {
    public static final VideoDecoderFactory INSTANCE = new VideoDecoderFactory();

    private VideoDecoderFactory() {
    }

    @Override
    public PlaybackController createController(PlaybackRequest sampleType, TextureView textureView, PlaybackController.PlayerCallback callback) {
        Intrinsics.checkNotNullParameter(sampleType, "sampleType");
        Intrinsics.checkNotNullParameter(textureView, "textureView");
        Intrinsics.checkNotNullParameter(callback, "callback");
        switch (sampleType) {
            case VideoHls:
                return new TsFrameDecoder(textureView, callback);
            case Image:
                return new TextureImageDecoder(textureView, callback);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public String describe(PlaybackRequest sampleType) {
        Intrinsics.checkNotNullParameter(sampleType, "sampleType");
        switch (sampleType) {
            case VideoHls:
                return "TsFrameDecoder";
            case Image:
                // Returns "ImageDecoder", not the simple name of TextureImageDecoder.
                return "ImageDecoder";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
