/*
 * The screen is a plain list: the adapter holds the titles and a parallel list holds the items.
 * onViewCreated sends one GET to the middleware with the series id, an optional season and the
 * session, and show fills both lists from the answer. A tap maps the row position back into the
 * item list and opens the partner player with only the id and title.
 */
package tv.evrodor.fragments.ivi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.ivi.IviVideosItem;
import tv.evrodor.entities.ivi.IviVodItem;
import tv.evrodor.helpers.AccountHelper;
import tv.evrodor.helpers.PlayerLauncher;
import tv.evrodor.network.GsonRequest;
import tv.evrodor.utils.Analytics;

/**
 * The episodes of a partner (ivi) series, of one season (argument "season"; 0 is all of them),
 * each opening the partner player. Argument "id" is the series. They come from the middleware, as
 * the partner's favourites do (IviVideosItem carries the middleware's error field).
 */
public final class SeriesListFragment extends Fragment {
    /**
     * Kept in the same order as the adapter's titles, so a clicked row's position indexes this
     * list directly.
     */
    private final List<IviVodItem> episodes = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            IviVodItem episode = episodes.get(position);
            PlayerLauncher.launchIvi(requireActivity(), episode.getId(), episode.getTitle(), null, null, null);
        });
        list.setBackgroundColor(0xff000000);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(requireArguments().getInt("id")));
        int season = requireArguments().getInt("season");
        // A season of 0, which getInt also returns when the argument is absent, leaves the
        // parameter out, so the request asks for every season.
        if (season > 0) params.put("season", String.valueOf(season));
        params.put("session", AccountHelper.getSession());
        GsonRequest<IviVideosItem> request = new GsonRequest<>(TorrovoApp.getMwDefault() + "/videofromcompilation",
                IviVideosItem.class, params, this::show, error -> Analytics.showVolleyError(this, error),
                Request.Method.GET);
        TorrovoApp.getInstance().addRequest(request);
    }

    private void show(IviVideosItem answer) {
        // Gives up if the fragment is no longer attached, if handleApiError returns true for the
        // answer's error field, or if the answer has no video list.
        if (!isAdded() || Analytics.handleApiError(this, answer.getError()) || answer.getVideos() == null) return;
        episodes.clear();
        episodes.addAll(answer.getVideos());
        // Titles are appended in the same order as the items just stored, which keeps row
        // positions and items aligned.
        for (IviVodItem episode : episodes) adapter.add(episode.getTitle());
    }
}
