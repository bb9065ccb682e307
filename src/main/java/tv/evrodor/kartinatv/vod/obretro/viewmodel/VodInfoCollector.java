/*
 * Collects loaded title details into the obretro details view model, setting the details first and
 * then the season to show.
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

/** Takes a loaded title's details: they are shown, with the title's first season (if any). */
final class VodInfoCollector implements Function2<ObretroVodInfo, Continuation<? super Unit>, Object> {
    private final ObretroDetailsViewModel model;

    VodInfoCollector(ObretroDetailsViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(ObretroVodInfo info, Continuation<? super Unit> continuation) {
        // Stored before the season, so the new details are already in the model when the season
        // changes.
        ObretroDetailsViewModel.getVodInfoMutable(model).setValue(info);
        // The first season is picked on every load, not the one shown before. Example: seasons [1,
        // 2] select season 1 even if season 2 was shown. With no seasons the holder keeps its
        // previous value.
        if (!info.getSeasons().isEmpty()) ObretroDetailsViewModel.getSeasonMutable(model).setValue(info.getSeasons().get(0));
        return Unit.INSTANCE;
    }
}
