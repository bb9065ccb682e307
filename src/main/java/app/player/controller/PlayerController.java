package app.player.controller;

import io.reactivex.Completable;
import io.reactivex.Observable;

import android.view.SurfaceHolder;

import app.subtitles.SubtitleTrack;

import com.selnolix.model.ads.ImaAdsConfig;
import com.selnolix.model.playback.PlaybackData;
import com.torrovo.videoplayback.player.model.track.audio.AudioTrack;
import com.torrovo.videoplayback.player.model.track.video.VideoTrack;

import playback.PlaybackInfo;

/**
 * Playback commands plus state and event streams; open completes or errors through the returned
 * Completable.
 */
public interface PlayerController {
    Completable open(PlaybackData playbackData);

    void release();

    void seekTo(long position);

    void setAdsConfig(ImaAdsConfig imaAdsConfig);

    void setSurface(SurfaceHolder surfaceHolder);

    void skipAd();

    Observable observeState();

    void pause();

    void play();

    void prepare();

    Observable observeEvents();

    void stop();

    void selectAudioTrack(AudioTrack audioTrack);

    void selectSubtitleTrack(SubtitleTrack subtitleTrack);

    void selectVideoTrack(VideoTrack videoTrack);

    void loadUrl(String url);

    /** The state stream under the name the playback screens read it by. */
    default Observable<PlaybackInfo> observePlaybackInfo() {
        return observeState();
    }

    default void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        setSurface(surfaceHolder);
    }

    /**
     * A preview's inactivity timer has started (the trailer reopens its stream after two idle
     * minutes); the players here show no notice of their own for it.
     */
    default void showIdleWarning() {
    }
}
