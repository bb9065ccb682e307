/*
 * Takes the untyped success value of the episodes lookup, checks it is a non-null playlist, and
 * passes it to the handler chosen for the action. The handler's Unit result is discarded.
 */
package app.prinezo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.epg.episodes.EpgEpisodePlaylist;

final class PlaylistCallbackForwarder extends Lambda implements Function1 {
   final Function1 $callback;

   PlaylistCallbackForwarder(Function1 callback) {
      super(1);
      this.$callback = callback;
   }

   public Object invoke(Object p1) {
      this.invoke((EpgEpisodePlaylist)p1);
      return Unit.INSTANCE;
   }

   public final void invoke(EpgEpisodePlaylist playlist) {
      Function1 target = this.$callback;
      Intrinsics.checkNotNull(playlist);
      target.invoke(playlist);
   }
}
