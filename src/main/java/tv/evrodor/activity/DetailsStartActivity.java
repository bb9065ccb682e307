/*
 * Shows the detail screen for one on-demand title passed in through the intent. It fills the
 * header from that item at once, then fetches fuller info over the network to build a list of
 * clickable rows: a trailer, seasons or a watch entry. The info response decides the next step: it
 * either lists seasons, or, for a non-preview title without seasons, sends a second request whose
 * playback options add the watch row. Each row carries a string map in its view tag, and onClick
 * dispatches on that map's "type" value to open seasons, play a stream or ask for login. A
 * favorite toggle in the menu appears once the info response updates it, flips at once on tap, and
 * is reverted if the server call fails.
 */
package tv.evrodor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.helpers.AccountHelper;
import tv.evrodor.helpers.PlayerLauncher;
import tv.evrodor.entities.torrovo.ChannelUrl;
import tv.evrodor.entities.start.StartPlaybackOptions;
import tv.evrodor.entities.start.StartVodItem;
import tv.evrodor.entities.start.film.StartSeriesItem;
import tv.evrodor.entities.start.film.info.StartVodInfo;
import tv.evrodor.network.GsonRequest;
import tv.evrodor.utils.Analytics;
import tv.evrodor.utils.ChannelTimeUtils;
import tv.evrodor.tv.fragment.FavoritesApi;
import exo.PlayerDialogs;

/**
 * The activity is the click listener for every row it inflates, and it tells rows apart only by
 * their tag map, not by view id.
 */
public class DetailsStartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller must put the parcelable item; onCreate reads it
     * without a null check.
     */
    private static final String VOD_ITEM = "movieItem";

    private StartVodItem vodItem;
    /**
     * Stays null until the first info response arrives; onClick indexes its items list to resolve
     * season rows, which exist only after this is set.
     */
    private StartVodInfo vodInfo;

    /**
     * Set in onCreateOptionsMenu; until then updateFavoriteMenu does nothing.
     */
    private MenuItem favoriteMenuItem;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_start);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        if(getIntent() != null) {

            // Everything below dereferences vodItem, so the extra must be present.
            vodItem = getIntent().getParcelableExtra(VOD_ITEM);

            actionBar.setTitle(vodItem.getTitle());

            // Image paths from the item are relative and are appended to the base address from
            // TorrovoApp.getStartFm().
            RequestBuilder<Drawable> thumbRequest = Glide.with(this)
                    .load(TorrovoApp.getStartFm() + vodItem.getVertical().getImage15x())
                    .transition(DrawableTransitionOptions.withCrossFade());
            thumbRequest.into((ImageView) findViewById(R.id.poster));

            String background = vodItem.getBackground();

            RequestBuilder<Drawable> backgroundRequest = Glide.with(this)
                    .load(TorrovoApp.getStartFm() + background)
                    .transition(DrawableTransitionOptions.withCrossFade());

                // Only tablets get a center-crop transform on the backdrop; phones use the view's
                // own scaling.
                if (TorrovoApp.isTablet()) {
                    backgroundRequest.apply(RequestOptions.bitmapTransform(new CenterCrop()));
                }
                backgroundRequest.into((ImageView) findViewById(R.id.background));

            // Preview titles get a localized suffix after the name; otherwise the empty string
            // leaves just a trailing space.
            String preview = vodItem.isPreview() ? getString(R.string.preview) : "";
            ((TextView) findViewById(R.id.title)).setText(vodItem.getTitle() + " " + preview);

            TextView fsk = findViewById(R.id.fsk);
            fsk.setText(vodItem.getRatingAge());
            fsk.setVisibility(TextUtils.isEmpty(vodItem.getRatingAge()) ? View.GONE : View.VISIBLE);

            TextView year = findViewById(R.id.year);
            TextView duration = findViewById(R.id.duration);
            year.setText(String.valueOf(vodItem.getYear()));
            // A year of 0 or below is treated as unknown and hidden.
            year.setVisibility(vodItem.getYear() > 0 ? View.VISIBLE : View.GONE);
            duration.setText(", " + vodItem.getDurationMinutes());
            duration.setVisibility(TextUtils.isEmpty(vodItem.getDurationMinutes()) ? View.GONE : View.VISIBLE);

            TextView ratingVod = findViewById(R.id.rating_vod);
            ratingVod.setText(ChannelTimeUtils.getRatingText(vodItem));
            ratingVod.setVisibility(TextUtils.isEmpty(ratingVod.getText().toString()) ? View.GONE : View.VISIBLE);

            // The star icon shares the rating's visibility, so it disappears whenever
            // getRatingText yields empty text.
            findViewById(R.id.star).setVisibility(ratingVod.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);

            swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this::refresh);
            swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.darkorange, R.color.orange);

            loadVodInfo();
        }
    }

    /**
     * Fades the row container out and removes all rows before reloading, so a second load does not
     * stack duplicate trailer or season rows on the old ones.
     */
    private void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        findViewById(R.id.series_parent).setAlpha(0);
        ((LinearLayout) findViewById(R.id.series)).removeAllViews();
        loadVodInfo();
    }

    /**
     * Sends a GET with no params to the base address plus the item's relative url; success goes to
     * showVodInfo, failure to onInfoError.
     */
    private void loadVodInfo() {
        GsonRequest<StartVodInfo> downloadFile = new GsonRequest<>(
                TorrovoApp.getStartFm()+vodItem.getUrl(),
                StartVodInfo.class,
                new HashMap<>(),
                this::showVodInfo,
                this::onInfoError,
                Request.Method.GET);
        TorrovoApp.getInstance().addRequest(downloadFile);
    }

    /**
     * Runs on the response to loadVodInfo; if Analytics.checkResponse returns true the response is
     * dropped and nothing below runs. Otherwise it fills genres and cast, adds the trailer row,
     * then either lists seasons or requests playback options.
     */
    private void showVodInfo(StartVodInfo data) {
        if (Analytics.checkResponse(this, null, null, swipeRefreshLayout)) {
            return;
        }

        vodInfo = data;

        // Depends on the options menu already existing; if it does not, the call is skipped and
        // the favorite item stays hidden as onCreateOptionsMenu left it.
        updateFavoriteMenu(vodInfo != null && vodInfo.getInFavoritelist());

        TextView genres = findViewById(R.id.genres);
        if (!data.getGenres().isEmpty()) {
            StringBuilder genresText = new StringBuilder();
            genresText.append(getString(R.string.genre)).append(" ");
            for (StartVodInfo.Genres item : data.getGenres()) {
                genresText.append(item.getTitle()).append(", ");
            }
            // Drops the final ", " after the loop: with genres Drama and Comedy the text goes from
            // "<label> Drama, Comedy, " to "<label> Drama, Comedy". Only reached for a non-empty
            // list, so the cut never eats into the label.
            genresText.setLength(genresText.length() - 2);
            genres.setText(genresText.toString());
            ViewCompat.animate(genres).alpha(1);
        }

        TextView description = findViewById(R.id.description);
        // The description comes from the item passed in, not from the fetched info.
        description.setText(vodItem.getDescription());

        if (!data.getCast().isEmpty()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            animation.reset();
            TextView actors = findViewById(R.id.actors);
            StringBuilder actorsText = new StringBuilder();
            actorsText.append(getString(R.string.actors)).append(" ");
            for (StartVodInfo.Cast item : data.getCast()) {
                actorsText.append(item.getName()).append(", ");
            }
            actorsText.setLength(actorsText.length() - 2);
            actors.setText(actorsText.toString());
            ViewCompat.animate(actors).alpha(1);
        }

        LinearLayout series = findViewById(R.id.series);
        series.setFocusable(true);

        // The trailer row is added first so it sits above any season or watch row; its tag holds
        // the trailer label as type and the full stream address.
        if (!TextUtils.isEmpty(data.getTrailerSrc())) {
            View serieView = View.inflate(this, R.layout.series_list_item, null);
            ((TextView)serieView.findViewById(R.id.serie_type_name)).setText(getString(R.string.trailer));
            Map<String, String> urlMap = new HashMap<>();
            urlMap.put("type", getString(R.string.trailer));
            urlMap.put("url",  TorrovoApp.getStartFm()+data.getTrailerSrc());
            serieView.setTag(urlMap);
            serieView.setOnClickListener(this);
            series.addView(serieView);
        }

        // Fades the row container in as soon as the trailer row exists, before any later rows
        // arrive.
        if (((LinearLayout) findViewById(R.id.series)).getChildCount() > 0) {
            ViewCompat.animate(findViewById(R.id.series_parent)).alpha(1);
        }

        // A title with season entries gets one row per season and skips the playback options
        // request entirely.
        if (!vodInfo.getItems().isEmpty()) {
            addSeriesItems(vodInfo.getItems());
            return;
        }

        // Preview titles without seasons stop here with at most the trailer row; others fetch
        // playback options to build the watch row.
        if (!vodInfo.isPreview()) {
            String playbackOptionsUrl = vodItem.getPlaybackOptions();

            GsonRequest<StartPlaybackOptions> downloadFile = new GsonRequest<>(
                    TorrovoApp.getStartFm()+playbackOptionsUrl,
                    StartPlaybackOptions.class,
                    new HashMap<>(),
                    this::showPlaybackOptions,
                    DetailsStartActivity::onPlaylistError,
                    Request.Method.GET);
            TorrovoApp.getInstance().addRequest(downloadFile);
        }
    }

    private void onInfoError(VolleyError error) {
        Analytics.showError(this, error, swipeRefreshLayout, null);
    }

    /**
     * Static because it only shows a toast and needs no activity state.
     */
    private static void onPlaylistError(VolleyError error) {
        TorrovoApp.showToast(R.string.fail_playlist);
    }

    /**
     * Adds one row per season, each tag recording the season's position so onClick can find it
     * again in vodInfo.getItems(). That lookup is correct only because the list passed in is that
     * same list. These tags hold no "url" key.
     */
    private void addSeriesItems(List<StartVodItem> playlists) {
        LinearLayout series = findViewById(R.id.series);
        series.setFocusable(true);

        for (StartVodItem item: playlists) {
            View serieView = View.inflate(this, R.layout.series_list_item, null);
            ((TextView)serieView.findViewById(R.id.serie_type_name)).setText(item.getTitle());
            ((ImageView)serieView.findViewById(R.id.serie_type)).setImageResource(R.drawable.ic_playlist_play_black_24dp);
            Map<String, String> serieMap = new HashMap<>();
            serieMap.put("type", getString(R.string.start_series));
            // indexOf returns the first element equal to item, so two equal entries would both map
            // to the earlier position.
            serieMap.put("id", String.valueOf(playlists.indexOf(item)));
            serieMap.put("title", item.getTitle());
            serieView.setTag(serieMap);
            serieView.setOnClickListener(this);
            series.addView(serieView);
        }

        if (series.getChildCount() > 0) {
            ViewCompat.animate(findViewById(R.id.series_parent)).alpha(1);
        }
    }

    @Override
    public void onClick(View view) {
        // Rows without a tag map, or with an empty one, are ignored.
        Map<String, String> tag = (Map<String, String>)view.getTag();
        if (tag == null || tag.isEmpty()) {
            return;
        }

        // Dispatch compares localized label strings case-insensitively, so the season and trailer
        // labels must differ from the watch label or an earlier branch wins.
        String name = tag.get("type");

        if (name.equalsIgnoreCase(getString(R.string.start_series))) {
            // Resolves the stored index against vodInfo; the episode list must be an ArrayList at
            // runtime for the cast below to succeed.
            List<StartSeriesItem> items = vodInfo.getItems().get(Integer.parseInt(tag.get("id"))).getItems();
            String title = tag.get("title");
            // Season tags carry no "url" key, so this is null for rows made by addSeriesItems.
            String url = tag.get("url");
            Intent intent = new Intent(this, StartSeriesActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putParcelableArrayListExtra("vod", (ArrayList<StartSeriesItem>)items);
            startActivity(intent);
            return;
        }

        // Trailers play without a login check.
        if (name.equalsIgnoreCase(getString(R.string.trailer))) {
            playUrl(new ChannelUrl(ChannelTimeUtils.getPlayableUrl(tag.get("url")), ""));
            return;
        }

        // The remaining rows are watch rows, which need a logged-in account; the row made when no
        // playlists exist has no "url" in its tag.
        if (!AccountHelper.isLoggedIn()) {
            PlayerDialogs.showLoginDialog(false, this);
            return;
        }

        playUrl(new ChannelUrl(ChannelTimeUtils.getPlayableUrl(tag.get("url")), ""));
    }

        private void playUrl(ChannelUrl url) {
            PlayerLauncher.launch(this, url, null, vodItem.getTitle());
        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.epg_menu, menu);

        // Hidden until showVodInfo reports the favorite state through updateFavoriteMenu.
        favoriteMenuItem = menu.findItem(R.id.favorite);
        favoriteMenuItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.favorite:
                // The checkbox and icon flip before the request is sent, so the UI shows the new
                // state at once and onFavoriteError reverts it on failure.
                favoriteMenuItem.setChecked(!favoriteMenuItem.isChecked());
                favoriteMenuItem.setIcon(favoriteMenuItem.isChecked() ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);

                // Captured into the error lambda, so a revert uses the state set by this tap even
                // if the user taps again before the response.
                boolean mode = favoriteMenuItem.isChecked();

                Map<String, String> params = new HashMap<>();
                params.put("product_id", vodItem.getContentId());
                params.put("device_type", "mobile");
                String url = FavoritesApi.urls.buildUrl(vodItem, AccountHelper.getSessionId());

                Response.Listener<JSONObject> callback = DetailsStartActivity::onFavoriteSuccess;
                Response.ErrorListener errorCallback = error -> onFavoriteError(mode, error);

                // Adding to favorites posts, removing deletes
                int method = mode ? Request.Method.POST : Request.Method.DELETE;

                GsonRequest<JSONObject> request = new GsonRequest<>(
                        url,
                        JSONObject.class,
                        params,
                        callback,
                        errorCallback,
                        method);

                TorrovoApp.getInstance().addRequest(request);

                return true;
        }

        // Every other item is also reported as handled.
        return true;
    }

    /**
     * Also makes the item visible, so the first info response is what reveals the favorite toggle.
     */
    private void updateFavoriteMenu(boolean isFavorite) {
        if (favoriteMenuItem != null) {
            favoriteMenuItem.setVisible(true);
            favoriteMenuItem.setChecked(isFavorite);
            favoriteMenuItem.setIcon(isFavorite ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
        }
    }

    private static void onFavoriteSuccess(JSONObject response) {
        Log.i("DetailsStartActivity", "Success");
    }

    // Restores the previous favorite state when the request fails
    private void onFavoriteError(boolean mode, VolleyError error) {
        if (!isFinishing()) {
            updateFavoriteMenu(!mode);
        }
    }


    /**
     * Runs on the playback options response for a non-preview title without seasons. It adds at
     * most one watch row, or a notice row when the server lists no playlists.
     */
    private void showPlaybackOptions(StartPlaybackOptions data) {
        if (Analytics.checkResponse(this, null, null)) {
            return;
        }

        LinearLayout series = findViewById(R.id.series);
        series.setFocusable(true);

        // A trailer row added by showVodInfo may already be present, so the container is faded in
        // for it here as well.
        if (((LinearLayout) findViewById(R.id.series)).getChildCount() > 0) {
            ViewCompat.animate(findViewById(R.id.series_parent)).alpha(1);
        }

        if (data.getPlaylists() != null && !data.getPlaylists().isEmpty()) {

            // Reverses the server's list in place, so the search below starts from its last
            // playlist: with playlists A, B, C, C is checked first and its Russian stream wins
            // over one in A.
            Collections.reverse(data.getPlaylists());

            // Offers a single watch entry for the first Russian-language stream
            for (StartPlaybackOptions.Playlists item : data.getPlaylists()) {
                for (StartPlaybackOptions.Items source : item.getItems()) {
                    if (source.getLang().equalsIgnoreCase("RU")) {

                        View serieView = View.inflate(this, R.layout.series_list_item, null);
                        ((TextView) serieView.findViewById(R.id.serie_type_name)).setText(getString(R.string.watch));
                        Map<String, String> streamMap = new HashMap<>();
                        streamMap.put("type", getString(R.string.watch));
                        streamMap.put("url", TorrovoApp.getStartFm() + source.getSources().getHls());
                        serieView.setTag(streamMap);
                        serieView.setOnClickListener(this);
                        series.addView(serieView);
                        ViewCompat.animate(findViewById(R.id.series_parent)).alpha(1);

                        return;
                    }
                }
            }

            // When playlists exist but none has a stream marked RU, no watch row is added at all.
            return;

        }

        // With no playlists, the row shows the start_plus_only label but keeps the watch type and
        // has no url. Tapping it goes through the login check, and a logged-in user then reaches
        // getPlayableUrl with a null url.
        View serieView = View.inflate(this, R.layout.series_list_item, null);
        ((TextView) serieView.findViewById(R.id.serie_type_name)).setText(getString(R.string.start_plus_only));
        Map<String, String> streamMap = new HashMap<>();
        streamMap.put("type", getString(R.string.watch));
        serieView.setTag(streamMap);
        serieView.setOnClickListener(this);
        series.addView(serieView);
        ViewCompat.animate(findViewById(R.id.series_parent)).alpha(1);

    }

}
