/*
 * Base for player implementations. Subclasses implement prepare, start and release, and report
 * play-state changes through the callback supplied at construction, which must be non-null.
 */
package player;

import kotlin.jvm.internal.Intrinsics;

import media.DataSpec;

public abstract class PlaybackController {
   private final PlaybackController.PlayerCallback callback;

   public PlaybackController(PlaybackController.PlayerCallback callback) {
      Intrinsics.checkNotNullParameter(callback, "callback");
      this.callback = callback;
   }

   public abstract void prepare(DataSpec source);

   public abstract void release();

   public abstract void start();

   protected final PlaybackController.PlayerCallback getCallback() {
      return this.callback;
   }

   public interface PlayerCallback {
      void onPlayingChanged(boolean playing);
   }
}
