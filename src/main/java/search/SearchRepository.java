/*
 * Issues search-related remote calls through CmsManagerBase. Each method fills a Bundle with named
 * parameters, pairs it with a RemoteCall constant, and returns the Completable or Observable that
 * completableOf or observableOf builds. Query history items are mapped from ParcelableString to
 * plain strings; genres, sources and search results come back as raw Parcelables. Every method
 * goes through the single INSTANCE.
 */
package search;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Completable;
import io.reactivex.Observable;

import android.os.Bundle;

import com.selnolix.model.ParcelableString;
import com.selnolix.model.vod.service.CmsVodServiceTag;

public final class SearchRepository extends CmsManagerBase {

  /**
   * The only instance, since the constructor is private.
   */
  public static final SearchRepository INSTANCE = new SearchRepository();

  private SearchRepository() {
    // prevent initialization
  }

  public final Completable clearQueryHistory() {
    RemoteCall call = RemoteCall.Search_ClearQueryHistory;
    // Empty bundle because clearing the history takes no parameters.
    Bundle params = new Bundle();

    return CmsManagerBase.completableOf(this, call, params);
  }

  public final Observable<android.os.Parcelable> getGenres() {
    RemoteCall call = RemoteCall.Search_GetGenres;
    Bundle params = new Bundle();

    // Same empty-bundle pattern as clearQueryHistory; the emitted items are not converted.
    return CmsManagerBase.observableOf(this, call, params);
  }

  public final Observable<String> getQueryHistory(String query, int limit) {
    Intrinsics.checkNotNullParameter(query, "query");

    RemoteCall call = RemoteCall.Search_GetQueryHistory;
    Bundle params = new Bundle();
    // The Bundle keys are the parameter names the remote call receives, so they must stay in step
    // with its reader.
    params.putString("query", query);
    params.putInt("limit", limit);

    Observable<android.os.Parcelable> history = CmsManagerBase.observableOf(this, call, params);
    Function1 extractor = QueryTextExtractor.INSTANCE;
    // The extractor casts each item to ParcelableString, so an item of any other type fails the
    // stream with ClassCastException.
    return history.map(item -> getQueryHistory$lambda$0(extractor, item));
  }

  // Maps a stored history entry to its plain query text.
  static final class QueryTextExtractor extends Lambda implements Function1 {
    /**
     * Stateless, so one shared instance serves every history request.
     */
    public static final QueryTextExtractor INSTANCE = new QueryTextExtractor();

    QueryTextExtractor() {
      super(1);
    }

    @Override
    public Object invoke(Object query) {
      return this.extractText((ParcelableString) query);
    }

    public final String extractText(ParcelableString it) {
      Intrinsics.checkNotNullParameter(it, "it");

      return it.getValue();
    }
  }

  /**
   * Bridges RxJava's map function to the Kotlin Function1. A null element is rejected before the
   * function is invoked.
   */
  private static final String getQueryHistory$lambda$0(Function1 function, Object element) {
    Intrinsics.checkNotNullParameter(function, "$tmp0");
    Intrinsics.checkNotNullParameter(element, "p0");

    return (String) function.invoke(element);
  }

  public final Observable<android.os.Parcelable> getSources(boolean forceReload) {
    RemoteCall call = RemoteCall.Search_GetSources;
    Bundle params = new Bundle();
    // The forceReload flag travels under the key "refresh".
    params.putBoolean("refresh", forceReload);

    return CmsManagerBase.observableOf(this, call, params);
  }

  public final Observable<android.os.Parcelable> searchByGenre(CmsVodServiceTag serviceTag, String genre, int limit) {
    Intrinsics.checkNotNullParameter(serviceTag, "serviceTag");
    // The null check reports this parameter as "query", which is the same key the genre is stored
    // under below.
    Intrinsics.checkNotNullParameter(genre, "query");

    RemoteCall call = RemoteCall.Search_SearchByGenre;
    Bundle params = new Bundle();
    // The tag's string value is sent, not the tag object.
    params.putString("service_tag", serviceTag.getValue());
    params.putString("query", genre);
    params.putInt("limit", limit);

    return CmsManagerBase.observableOf(this, call, params);
  }

  public final Observable<android.os.Parcelable> searchByQuery(String sourceId, String query, int limit) {
    Intrinsics.checkNotNullParameter(sourceId, "sourceId");
    Intrinsics.checkNotNullParameter(query, "query");

    RemoteCall call = RemoteCall.Search_SearchByQuery;
    Bundle params = new Bundle();
    params.putString("source_id", sourceId);
    params.putString("query", query);
    params.putInt("limit", limit);

    return CmsManagerBase.observableOf(this, call, params);
  }

  public final Completable updateQueryHistory(String query) {
    Intrinsics.checkNotNullParameter(query, "query");

    RemoteCall call = RemoteCall.Search_UpdateQueryHistory;
    Bundle params = new Bundle();
    params.putString("query", query);

    // Same parameter key as getQueryHistory, so both calls read the text under "query".
    return CmsManagerBase.completableOf(this, call, params);
  }
}
