/*
 * Holds the current stream, presenter, episode, PIN code and entry point of one episode start.
 * When the stream list arrives, it forwards all of them with the list to
 * PelleLixPresenter.openStreamResult, which picks the stream matching the current one and
 * navigates to the player.
 */
package app.vod.playback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.common.Stream;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.vod.Episode;

import java.util.List;

final class StreamResultHandler extends Lambda implements Function1 {
   final Stream stream;
   final PelleLixPresenter presenter;
   final Episode episode;
   final String pinCode;
   final PlaybackEntryPoint point;

   StreamResultHandler(Stream stream, PelleLixPresenter presenter, Episode episode, String pinCode, PlaybackEntryPoint point) {
      super(1);
      this.stream = stream;
      this.presenter = presenter;
      this.episode = episode;
      this.pinCode = pinCode;
      this.point = point;
   }

   public final void handleStreams(List list) {
      Stream stream = this.stream;
      PelleLixPresenter presenter = this.presenter;
      Episode episode = this.episode;
      String pinCode = this.pinCode;
      PlaybackEntryPoint point = this.point;
      // The list reaching here is never empty, because the start chain filtered out empty lists
      // before this handler is subscribed.
      Intrinsics.checkNotNull(list);
      PelleLixPresenter.openStreamResult(stream, presenter, episode, pinCode, point, list);
   }

   @Override
   public Object invoke(Object list) {
      this.handleStreams((List)list);
      return Unit.INSTANCE;
   }
}
