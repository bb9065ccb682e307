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

/** Takes a title's stream address: an empty one becomes the screen's message. */
final class StreamUrlCollector implements Function2<String, Continuation<? super Unit>, Object> {
    private final ObretroDetailsViewModel model;

    StreamUrlCollector(Dispatchers dispatchers, ObretroDetailsViewModel model, Continuation<?> continuation, ObretroDetailsViewModel owner) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(String url, Continuation<? super Unit> continuation) {
        if (url.isEmpty()) ObretroDetailsViewModel.getMessageMutable(model).setValue(new Event<>(url));
        return Unit.INSTANCE;
    }
}
