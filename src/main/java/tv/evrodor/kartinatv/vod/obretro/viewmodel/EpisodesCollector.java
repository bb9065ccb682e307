/*
 * Collects each list of episodes the details view model's flow emits and stores it in the model's
 * episode holder.
 */
package tv.evrodor.kartinatv.vod.obretro.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroConfigData;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroEpisode;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo;

/** Takes a season's episodes. */
final class EpisodesCollector implements Function2<List<ObretroEpisode>, Continuation<? super Unit>, Object> {
    private final ObretroDetailsViewModel model;

    EpisodesCollector(ObretroDetailsViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(List<ObretroEpisode> episodes, Continuation<? super Unit> continuation) {
        // Each emission replaces the held list whole. Nothing is appended, so the holder shows
        // only the latest list, and an empty list leaves it empty.
        ObretroDetailsViewModel.getEpisodesMutable(model).setValue(episodes);
        return Unit.INSTANCE;
    }
}
