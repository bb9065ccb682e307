/*
 * Maps a VOD id to the Completable that updates viewing history. observeBackgroundPlayback
 * subscribes to it through flatMapCompletable once, for the first non-empty id, and ignores its
 * errors.
 */
package app.vod.playback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.CompletableSource;

import app.vod7.VodManager;

final class StreamRequestMapper extends Lambda implements Function1 {
   public static final StreamRequestMapper INSTANCE = new StreamRequestMapper();

   StreamRequestMapper() {
      super(1);
   }

   public final CompletableSource toStreamRequest(String it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return VodManager.updateHistory(it);
   }

   @Override
   public Object invoke(Object id) {
      return this.toStreamRequest((String)id);
   }
}
