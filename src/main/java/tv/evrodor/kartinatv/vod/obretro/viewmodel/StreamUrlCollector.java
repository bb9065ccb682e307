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

/**
 * Takes a title's stream address. The view model keeps no stream state and the details' presenters
 * have no player part, so nothing plays it here.
 */
final class StreamUrlCollector implements Function2<String, Continuation<? super Unit>, Object> {
    private final ObretroDetailsViewModel model;

    StreamUrlCollector(Dispatchers dispatchers, ObretroDetailsViewModel model, Continuation<?> continuation, ObretroDetailsViewModel owner) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(String url, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
