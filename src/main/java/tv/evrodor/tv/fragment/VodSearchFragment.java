/*
 * Runs a leanback search against one VOD service through the middleware and shows the answer as a
 * single row of cards. A submitted query posts the service and the query to "/search". The
 * subclass's TypeToken parses the response, and show then replaces the row with it. lastQuery
 * skips a repeat of the last query and is cleared on error so that query can be retried. The host
 * must be a SearchActivity, whose overlay stays up while a request runs.
 */
package tv.evrodor.tv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.content.ContentItem;
import tv.evrodor.tv.activity.SearchActivity;
import tv.evrodor.utils.Analytics;

/**
 * Searches one VOD service through the middleware (call "search" with the service and the query)
 * and shows the found titles in one row; a title opens the service's details screen with it as
 * "movieItem". The subclasses name the service, the found items' type and the details screen.
 */
abstract class VodSearchFragment<T extends ContentItem & Parcelable> extends SearchSupportFragment
        implements SearchSupportFragment.SearchResultProvider {
    /**
     * The results adapter given to the search UI; show clears and refills it, so it never holds
     * more than one row.
     */
    private final ArrayObjectAdapter rows = new ArrayObjectAdapter(new ListRowPresenter());
    /**
     * Starts empty, so any non-empty first query passes the repeat check.
     */
    private String lastQuery = "";

    /** The service as the middleware names it. */
    abstract String service();

    /**
     * Must keep the element type at run time (an anonymous TypeToken subclass), because Gson
     * builds the T objects from it.
     */
    abstract TypeToken<List<T>> itemsType();

    abstract Class<?> detailsScreen();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchResultProvider(this);
        // The cast holds because show adds only T items, and T is Parcelable.
        setOnItemViewClickedListener((viewHolder, item, rowViewHolder, row) ->
                startActivity(new Intent(requireContext(), detailsScreen()).putExtra("movieItem", (Parcelable) item)));
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return rows;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // Typing starts no search; only onQueryTextSubmit sends requests.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // For example, submitting "matrix" twice sends a single request; after a failed request
        // lastQuery is "", so the same query goes out again.
        if (TextUtils.isEmpty(query) || query.equals(lastQuery)) return true;
        lastQuery = query;
        Map<String, String> params = new HashMap<>();
        params.put("service", service());
        params.put("query", query);
        ((SearchActivity) requireActivity()).showOverlay();
        TorrovoApp.getInstance().addRequest(new ItemsRequest(params));
        return true;
    }

    private void show(List<T> items) {
        // The answer can arrive after the fragment was detached, where requireActivity would
        // throw, so the result is dropped.
        if (!isAdded()) return;
        ((SearchActivity) requireActivity()).hideOverlay();
        rows.clear();
        ArrayObjectAdapter cards = new ArrayObjectAdapter(new MainTvFragment.EntryPresenter());
        for (T item : items) cards.add(item);
        // The header shows the item count; for example, 12 found titles fill the search_results
        // string with 12.
        rows.add(new ListRow(new HeaderItem(getString(R.string.search_results, items.size())), cards));
    }

    /** The found items, read as a list of the service's type. */
    private final class ItemsRequest extends Request<List<T>> {
        private final Map<String, String> params;

        ItemsRequest(Map<String, String> params) {
            super(Method.POST, TorrovoApp.getMwDefault() + "/search", error -> {
                lastQuery = "";
                // The overlay is hidden only while the fragment is attached, because
                // requireActivity throws otherwise.
                if (isAdded()) ((SearchActivity) requireActivity()).hideOverlay();
                Analytics.handleError(VodSearchFragment.this, error);
            });
            this.params = params;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<List<T>> parseNetworkResponse(NetworkResponse response) {
            try {
                // The body is decoded as UTF-8 whatever charset the response declares.
                List<T> items = new Gson().fromJson(new String(response.data, StandardCharsets.UTF_8),
                        itemsType().getType());
                return Response.success(items, HttpHeaderParser.parseCacheHeaders(response));
            } catch (JsonParseException e) {
                // Malformed JSON becomes a ParseError, which Volley hands to the error listener
                // set in the constructor.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(List<T> items) {
            // Volley delivers on the main thread, so show can update the adapters directly.
            show(items);
        }
    }
}
