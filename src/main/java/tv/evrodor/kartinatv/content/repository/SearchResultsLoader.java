package tv.evrodor.kartinatv.content.repository;

import java.io.IOException;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import timber.log.Timber;
import tv.evrodor.kartinatv.search.dto.SearchEpgResults;

/**
 * One search of the query for a content type, as the search view models merge them: its results,
 * or, when skipErrors is set, none when the middleware fails that type (the other types still
 * show). The tag names the call in the log.
 */
public final class SearchResultsLoader implements Function2<String, Continuation<? super Flow<SearchEpgResults>>, Object> {
    private final String tag;
    private final boolean skipErrors;
    private final ContentRepository repository;
    private final String query;

    public SearchResultsLoader(Object owner, String tag, boolean skipErrors, List<String> types,
            Continuation<?> continuation, ContentRepository repository, String query, String shownQuery) {
        this.tag = tag;
        this.skipErrors = skipErrors;
        this.repository = repository;
        this.query = query;
    }

    @Override
    public Object invoke(String type, Continuation<? super Flow<SearchEpgResults>> continuation) {
        try {
            return FlowKt.flowOf(repository.search(query, type));
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "%s %s", tag, type);
            if (!skipErrors) throw new IllegalStateException(tag + " " + type, e);
            return FlowKt.emptyFlow();
        }
    }
}
