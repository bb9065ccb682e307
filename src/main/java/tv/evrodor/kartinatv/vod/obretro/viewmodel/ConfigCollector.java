package tv.evrodor.kartinatv.vod.obretro.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import timber.log.Timber;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroConfigData;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroEpisode;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo;

/**
 * Takes the partner's configuration: it is kept; a forced load then loads the title's details.
 * A refused configuration is logged as the other loads' failures are (the details' message carries
 * the stream, see StreamUrlCollector).
 */
final class ConfigCollector implements Function2<ApiResponse<ObretroConfigData>, Continuation<? super Unit>, Object> {
    private final ObretroDetailsViewModel model;
    private final boolean force;

    ConfigCollector(ObretroDetailsViewModel model, boolean force, Continuation<?> continuation) {
        this.model = model;
        this.force = force;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(ApiResponse<ObretroConfigData> response, Continuation<? super Unit> continuation) {
        if (response.getData() == null) {
            Timber.w(response.getError(), "loadMggConfig failed");
            return Unit.INSTANCE;
        }
        ObretroDetailsViewModel.getConfigDataMutable(model).setValue(response.getData());
        if (force) ObretroDetailsViewModel.loadVodInfo(model);
        return Unit.INSTANCE;
    }
}
