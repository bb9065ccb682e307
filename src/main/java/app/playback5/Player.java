/*
 * Defines a video player contract. A session is started from PlaybackData as a Completable, state
 * and events are exposed as RxJava Observables, and the remaining methods are playback commands.
 * PlayerDefaults supplies static default bodies that implementers can delegate to. NullPlayer is a
 * singleton null object: it emits one initial PlaybackInfo state and no events, ignores reset and
 * track selection, and throws NotImplementedError for every other command.
 */
package app.playback5;

import kotlin.NotImplementedError;

import app.subtitles.SubtitleTrack;

import kotlin.jvm.internal.Intrinsics;

import playback.PlaybackInfo;

import io.reactivex.Completable;

import io.reactivex.Observable;

import android.view.SurfaceHolder;

import com.selnolix.model.ads.ImaAdsConfig;
import com.selnolix.model.playback.PlaybackData;
import com.torrovo.videoplayback.player.model.track.audio.AudioTrack;
import com.torrovo.videoplayback.player.model.track.video.VideoTrack;

public abstract interface Player
{
  public abstract Completable createSession(PlaybackData data);
  
  public abstract Observable observeEvents();
  
  public abstract Observable observeState();
  
  public abstract void pause();
  
  public abstract void play();
  
  public abstract void reset();
  
  public abstract void resume();
  
  public abstract void seekTo(long position);
  
  public abstract void selectAudioTrack(AudioTrack track);
  
  public abstract void selectSubtitle(SubtitleTrack track);
  
  public abstract void selectVideoTrack(VideoTrack track);
  
  public abstract void setDisplay(SurfaceHolder holder);
  
  public abstract void stop();
  
  /**
   * Each default takes the player as its first argument. Apart from rejecting a null argument,
   * none of them does anything.
   */
  public static abstract class PlayerDefaults
  {
    
    public static void reset(Player player) {}
    
    public static void selectAudioTrack(Player player, AudioTrack track)
    {
      Intrinsics.checkNotNullParameter(track, "track");
    }
    
    public static void selectSubtitle(Player player, SubtitleTrack track)
    {
      Intrinsics.checkNotNullParameter(track, "track");
    }
    
    public static void selectVideoTrack(Player player, VideoTrack track)
    {
      Intrinsics.checkNotNullParameter(track, "track");
    }
    
    public static void setAdsConfig(Player player, ImaAdsConfig config)
    {
      Intrinsics.checkNotNullParameter(config, "config");
    }
    
    public static void setSourceUrl(Player player, String url)
    {
      Intrinsics.checkNotNullParameter(url, "url");
    }
  }
  
  /** Null-object player: emits a default state and rejects playback commands. */
  public static final class NullPlayer
    implements Player
  {
    public static final NullPlayer INSTANCE = new NullPlayer();
    /**
     * observeEvents therefore completes at once without emitting any event.
     */
    private static final Observable emptyState = Observable.empty();
    /**
     * observeState emits PlaybackInfo's initial value once and then completes. Both Observables
     * are built once when the class loads and are shared by every subscriber.
     */
    private static final Observable justState = Observable.just(PlaybackInfo.Companion.initial());
    
    @Override
    public Completable createSession(PlaybackData data)
    {
      // The argument is checked first, so a null data fails the null check before the
      // NotImplementedError is thrown.
      Intrinsics.checkNotNullParameter(data, "data");
      throw new NotImplementedError("Null object");
    }
    
    @Override
    public Observable observeEvents()
    {
      return emptyState;
    }
    
    @Override
    public Observable observeState()
    {
      return justState;
    }
    
    @Override
    public void pause()
    {
      throw new NotImplementedError("Null object");
    }
    
    @Override
    public void play()
    {
      throw new NotImplementedError("Null object");
    }
    
    @Override
    public void reset()
    {
      // Delegating to the empty default means reset on the null object has no effect and does not
      // throw, unlike pause, play and the other commands.
      Player.PlayerDefaults.reset(this);
    }
    
    @Override
    public void resume()
    {
      throw new NotImplementedError("Null object");
    }
    
    @Override
    public void seekTo(long position)
    {
      throw new NotImplementedError("Null object");
    }
    
    @Override
    public void selectAudioTrack(AudioTrack track)
    {
      // The default only rejects a null track, so selecting any non-null track is silently
      // ignored.
      Player.PlayerDefaults.selectAudioTrack(this, track);
    }
    
    @Override
    public void selectSubtitle(SubtitleTrack track)
    {
      Player.PlayerDefaults.selectSubtitle(this, track);
    }
    
    @Override
    public void selectVideoTrack(VideoTrack track)
    {
      Player.PlayerDefaults.selectVideoTrack(this, track);
    }
    
    @Override
    public void setDisplay(SurfaceHolder holder)
    {
      throw new NotImplementedError("Null object");
    }
    
    @Override
    public void stop()
    {
      throw new NotImplementedError("Null object");
    }
    
    /**
     * The private constructor leaves INSTANCE as the only NullPlayer.
     */
    private NullPlayer() {}
  }
}
