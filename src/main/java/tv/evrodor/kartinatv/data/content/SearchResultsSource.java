package tv.evrodor.kartinatv.data.content;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import timber.log.Timber;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.home.db.Rating;
import tv.evrodor.kartinatv.livetv.data.TvRepository;
import tv.evrodor.kartinatv.search.dto.EpgChannelInfo;
import tv.evrodor.kartinatv.search.dto.SearchEpgItem;
import tv.evrodor.kartinatv.tv.dto.TVChannel;
import tv.evrodor.kartinatv.vod.mediateka.dto.Posters;

/**
 * The favourites of one content type, as the list view models merge them: the favourite channels
 * for "channels", the repository's favourites for the others; when skipErrors is set, none when
 * the middleware fails that type (the other types still show). The tag names the call in the log.
 */
public final class SearchResultsSource implements Function2<String, Continuation<? super Flow<List<SearchEpgItem>>>, Object> {
    private final String tag;
    private final boolean skipErrors;
    private final ContentRepository repository;
    private final TvRepository tvRepository;

    public SearchResultsSource(Object owner, String tag, boolean skipErrors, List<String> types, Continuation<?> continuation,
            ContentRepository repository, TvRepository tvRepository) {
        this.tag = tag;
        this.skipErrors = skipErrors;
        this.repository = repository;
        this.tvRepository = tvRepository;
    }

    @Override
    public Object invoke(String type, Continuation<? super Flow<List<SearchEpgItem>>> continuation) {
        try {
            if (!type.equals("channels")) return FlowKt.flowOf(repository.favorites(type));
            List<SearchEpgItem> items = new ArrayList<>();
            for (TVChannel channel : tvRepository.favorites()) {
                String id = String.valueOf(channel.getId());
                items.add(new SearchEpgItem(channel.getId(), type, channel.getTitle(), null, null, new Posters(null, null, channel.getLogo()),
                        new ArrayList<>(), new ArrayList<>(), 0, 0, (Rating) null, null, null, type,
                        new EpgChannelInfo(id, channel.getTitle()), channel.getLinks()));
            }
            return FlowKt.flowOf(items);
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "%s %s", tag, type);
            if (!skipErrors) throw new IllegalStateException(tag + " " + type, e);
            return FlowKt.emptyFlow();
        }
    }
}
