/*
 * Converts a fetched episode list into a playlist with
 * EpgEpisodePlaylist.Companion.fromEpisodeList. One shared instance serves as the map step of the
 * episodes lookup, and a null list is rejected.
 */
package app.prinezo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.epg.episodes.EpgEpisodePlaylist;
import com.selnolix.model.epg.EpgEpisodeList;

final class PlaylistMapper extends Lambda implements Function1 {
   public static final PlaylistMapper INSTANCE = new PlaylistMapper();

   PlaylistMapper() {
      super(1);
   }

   public Object invoke(Object p1) {
      return this.invoke((EpgEpisodeList)p1);
   }

   public final EpgEpisodePlaylist invoke(EpgEpisodeList it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return EpgEpisodePlaylist.Companion.fromEpisodeList(it);
   }
}
