/*
 * Shows the episodes of the series passed in the intent as a plain text list and plays the one
 * that is tapped. onCreate keeps the episode list in a field and fills the adapter with titles in
 * the same order, so a list position indexes both. play fetches the playback options with a GET
 * request and walks the playlists and their items in order. Request errors go to
 * Analytics.showVolleyError.
 */
package tv.evrodor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;

import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.start.StartPlaybackOptions;
import tv.evrodor.entities.start.film.StartSeriesItem;
import tv.evrodor.entities.torrovo.ChannelUrl;
import tv.evrodor.helpers.PlayerLauncher;
import tv.evrodor.network.GsonRequest;
import tv.evrodor.utils.Analytics;
import tv.evrodor.utils.ChannelTimeUtils;

/**
 * The episodes of a Start series (extra "vod"), titled by extra "title". An episode plays its
 * first Russian-language stream (play, which the TV details use for films too).
 */
public final class StartSeriesActivity extends AppCompatActivity {
    private ArrayList<StartSeriesItem> episodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        episodes = getIntent().getParcelableArrayListExtra("vod");
        // A missing extra gives an empty list, so the screen shows no rows instead of failing in
        // the loop below.
        if (episodes == null) episodes = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // Titles are added in list order, so row i of the adapter is episodes.get(i) in the click
        // handler.
        for (StartSeriesItem episode : episodes) adapter.add(episode.getTitle());
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                play(this, episodes.get(position).getPlaybackOptions(), episodes.get(position).getTitle()));
        setContentView(list);
    }

    /** Plays the first Russian-language stream of a Start title's playback options. */
    public static void play(Activity activity, String playbackOptions, String title) {
        // The playback-options path is appended to getStartFm() as it is, with no separator added
        // between the two.
        GsonRequest<StartPlaybackOptions> request = new GsonRequest<>(
                TorrovoApp.getStartFm() + playbackOptions, StartPlaybackOptions.class, new HashMap<>(),
                options -> {
                    // With no playlists the response is dropped: nothing plays and no error is
                    // shown.
                    if (options.getPlaylists() == null) return;
                    for (StartPlaybackOptions.Playlists playlist : options.getPlaylists()) {
                        for (StartPlaybackOptions.Items item : playlist.getItems()) {
                            if ("RU".equalsIgnoreCase(item.getLang())) {
                                // The HLS path is joined to getStartFm() the same way as the
                                // request URL, then passed through getPlayableUrl before the
                                // player is launched.
                                PlayerLauncher.launch(activity, new ChannelUrl(ChannelTimeUtils.getPlayableUrl(
                                        TorrovoApp.getStartFm() + item.getSources().getHls()), ""), null, title);
                                // Only the first match plays; later matches in any playlist are
                                // ignored, and if nothing matches, nothing happens.
                                return;
                            }
                        }
                    }
                }, error -> Analytics.showVolleyError(activity, error), Request.Method.GET);
        // play returns as soon as the request is queued; the player starts later, from the
        // response callback.
        TorrovoApp.getInstance().addRequest(request);
    }
}
