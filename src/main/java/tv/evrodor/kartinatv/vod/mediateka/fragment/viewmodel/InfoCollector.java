package tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaInfo;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaSeason;

/**
 * Takes a loaded item's details: they are shown, and the shown season is kept when the new details
 * hold it (same id), else the first season is shown.
 */
final class InfoCollector implements Function2<MediatekaInfo, Continuation<? super Unit>, Object> {
    private final MediatekaDetailsViewModel model;
    private final boolean reload;

    InfoCollector(MediatekaDetailsViewModel model, boolean reload, Continuation<?> continuation) {
        this.model = model;
        this.reload = reload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(MediatekaInfo info, Continuation<? super Unit> continuation) {
        MediatekaDetailsViewModel.access$getMutableInfo$p(model).setValue(info);
        MediatekaSeason shown = model.getSeason().getValue();
        MediatekaSeason next = info.getSeasons().isEmpty() ? shown : info.getSeasons().get(0);
        for (MediatekaSeason season : info.getSeasons()) {
            if (shown.hasEpisodes() && java.util.Objects.equals(season.getId(), shown.getId())) next = season;
        }
        MediatekaDetailsViewModel.access$getMutableSeason$p(model).setValue(next);
        MediatekaDetailsViewModel.access$getMutableState(model).setValue(true);
        return Unit.INSTANCE;
    }
}
