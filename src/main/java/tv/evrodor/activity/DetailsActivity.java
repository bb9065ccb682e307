/*
 * Shows the details screen for the MovieInfo passed in the intent extra "movieItem". The poster
 * loads through Glide, and its listener fills the description, the metadata and one clickable row
 * per video, whether the poster loads or fails. Tapping a row requests a playback URL from the
 * server and hands the reply to PlayerLauncher. The favorite menu item flips at once and a server
 * call confirms it: on success the local Realm favorite is added or removed, and on an API or
 * network error the icon is put back. Endpoints, favorite storage and title sit in protected
 * methods that subclasses can override.
 */
package tv.evrodor.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.FavoriteVideo;
import tv.evrodor.entities.MovieInfo;
import tv.evrodor.entities.VodItem;
import tv.evrodor.entities.torrovo.ChannelUrl;
import tv.evrodor.entities.torrovo.messages.MessageVod;
import tv.evrodor.helpers.FavoritesHelper;
import tv.evrodor.helpers.PlayerLauncher;
import tv.evrodor.network.ApiRequest;
import tv.evrodor.utils.Analytics;
import tv.evrodor.utils.ChannelTimeUtils;
import tv.evrodor.view.DescriptionSpan;

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreateOptionsMenu; it is null before that, which updateFavoriteIcon checks.
     */
    private MenuItem favoriteItem;
    /**
     * Read from the intent in onCreate and used by every handler after that; protected so
     * subclasses can reach it.
     */
    protected MovieInfo movieInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getTitleRes lets a subclass choose the title. The support action bar exists here only
        // because setSupportActionBar ran just above.
        getSupportActionBar().setTitle(getString(getTitleRes()));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null) {
            // The extra must hold a MovieInfo with a film, because the next line dereferences
            // both.
            movieInfo = getIntent().getParcelableExtra("movieItem");

            final String posterUrl = movieInfo.getFilm().getPosterlink();
            final ImageView view = findViewById(R.id.poster);
            // Text, ratings and series rows are filled once the poster is ready. If the
            // poster fails to load, they are filled too and Glide's failure handling also runs.
            Glide.with(DetailsActivity.this).load(posterUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            onResourceReady(null, model, target, null, isFirstResource);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Glide can call back after the user has left, so nothing is touched
                            // once the activity is finishing. In that case returning false leaves
                            // the target to handle the result.
                            if (!isFinishing()) {
                                view.setImageDrawable(resource);
                                TextView tvDescription = findViewById(R.id.movie_info_description);
                                // The text size in pixels stands in for the height of one line.
                                float lineLgth = tvDescription.getPaint().getTextSize();
                                // text flows around the poster: lines beside it and the poster width plus a margin
                                int cellCounter = (int) (getResources().getDimensionPixelSize(R.dimen.poster_h) / lineLgth);
                                // For example, a 300 px poster height and 30 px text give 10
                                // lines, and a 200 px poster width gives a 220 px width; the int
                                // casts round down.
                                int widthPx = (int) (1.1f * getResources().getDimensionPixelSize(R.dimen.poster_w));
                                // Html.fromHtml turns the description's markup into styled text,
                                // and DescriptionSpan then covers its whole length.
                                SpannableString spannable = new SpannableString(Html.fromHtml(movieInfo.getFilm().getDescription()));
                                DescriptionSpan mDescriptionSpan = new DescriptionSpan(cellCounter, widthPx);
                                spannable.setSpan(mDescriptionSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvDescription.setText(spannable);

                                TextView title = findViewById(R.id.movie_info_title);
                                TextView country = findViewById(R.id.country);
                                TextView year = findViewById(R.id.year);
                                TextView genre = findViewById(R.id.genre);
                                TextView director = findViewById(R.id.director);
                                TextView actors = findViewById(R.id.actors);
                                TextView scenario = findViewById(R.id.scenario);
                                TextView IMDB = findViewById(R.id.IMDB);
                                TextView kinopoisk = findViewById(R.id.kinopoisk);

                                title.setText(Html.fromHtml(movieInfo.getFilm().getName()));
                                country.setText(movieInfo.getFilm().getCountry());
                                // String.valueOf is needed because setText with an int would treat
                                // the year as a resource id.
                                year.setText(String.valueOf(movieInfo.getFilm().getYear()));
                                genre.setText(movieInfo.getFilm().getGenre_str());
                                director.setText(movieInfo.getFilm().getDirector());
                                actors.setText(movieInfo.getFilm().getActors());
                                scenario.setText(movieInfo.getFilm().getScenario());
                                IMDB.setText(movieInfo.getFilm().getRateImdb());
                                kinopoisk.setText(movieInfo.getFilm().getRateKinopoisk());

                                LinearLayout series = findViewById(R.id.series);
                                // Glide begins a failed request again each time the screen starts,
                                // so the rows are filled anew, not added a second time.
                                series.removeAllViews();
                                // One row is inflated for each converted video, and each row's
                                // title is read from the film's own video list at the same index.
                                ArrayList<VodItem> temp = ChannelTimeUtils.toVodItems(movieInfo.getFilm().getVideos());
                                for (int i = 0; i < temp.size(); i++) {
                                    View seriesItem = View.inflate(DetailsActivity.this, R.layout.series_list_item, null);
                                    TextView tvVideosTitle = seriesItem.findViewById(R.id.serie_type_name);
                                    String videoName = movieInfo.getFilm().getVideos().get(i).getTitle();
                                    // A film with a single video shows the generic watch label
                                    // instead of that video's title.
                                    if (temp.size() <= 1) videoName = getString(R.string.watch);
                                    tvVideosTitle.setText(videoName);
                                    series.addView(seriesItem);
                                    // Tag layout: index 0 is the video id, 1 the film name, 2 the
                                    // film length, all as strings; onClick reads only index 0.
                                    List<String> list = new ArrayList<>();
                                    list.add(String.valueOf(movieInfo.getFilm().getVideos().get(i).getId()));
                                    list.add(movieInfo.getFilm().getName());
                                    list.add(String.valueOf(movieInfo.getFilm().getLength()));
                                    seriesItem.setTag(list);
                                    seriesItem.setOnClickListener(DetailsActivity.this);
                                }
                                // the image is already set here, so the target does not handle it
                                return true;
                            }
                            return false;
                        }
                    }).into(view);
        }
    }
    
    /**
     * The initial icon comes from the local favorite store, not from the server.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.epg_menu, menu);
        favoriteItem = menu.findItem(R.id.favorite);
        updateFavoriteIcon(isFavorite());
        return true;
    }

    /**
     * Returns the stored favorite for this film id, or null if there is none, which isFavorite and
     * the response handler rely on.
     */
    protected RealmModel getFavoriteVideo() {
        return FavoritesHelper.getFavorite(movieInfo.getFilm().getId());
    }

    protected boolean isFavorite() {
        return getFavoriteVideo() != null;
    }

    /**
     * Receives the model that getFavoriteVideo found, which can be null when the film was not yet
     * a favorite.
     */
    protected void addFavorite(RealmModel favoriteVideo) {
        FavoritesHelper.addFavorite(movieInfo.getFilm().getId(), (FavoriteVideo) favoriteVideo);
    }

    protected void removeFavorite(RealmModel favoriteVideo) {
        FavoritesHelper.removeFavorite((FavoriteVideo) favoriteVideo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.favorite:
                final MenuItem favoriteItem = this.favoriteItem;

                // The icon flips before the request is sent, so the user sees the change at once;
                // checked holds the new state for both callbacks.
                favoriteItem.setChecked(!favoriteItem.isChecked());
                favoriteItem.setIcon(favoriteItem.isChecked()
                        ? R.drawable.ic_favorite_white_24dp
                        : R.drawable.ic_favorite_border_white_24dp);

                final boolean checked = favoriteItem.isChecked();

                // Add and remove both send the film id as "id", and only the URL differs.
                Map<String, String> params = new HashMap<>();
                params.put("id", String.valueOf(movieInfo.getFilm().getId()));

                String url = checked ? getAddFavoriteUrl() : getRemoveFavoriteUrl();
                DetailsActivity activity = this;

                // onResponse handles a server reply, including one that carries an error; the
                // lambda below handles a Volley failure with the same checked value.
                ApiRequest<MessageVod> request = new ApiRequest<>(url, MessageVod.class, params, new ApiRequest.Listener() {
                    @Override
                    public void onResponse(Object response, ApiRequest sentRequest) {
                        MessageVod vod = (MessageVod) response;
                        // A true result from Analytics.checkError reverts the icon, and a false
                        // one keeps it and updates the local store.
                        if (Analytics.checkError(DetailsActivity.this, vod.getError(), sentRequest)) {
                            //reverse state
                            updateFavoriteIcon(!checked);
                        } else {
                            updateFavoriteIcon(checked);
                            // Looked up after the reply arrives, so removal deletes whatever is
                            // stored at that point; it is skipped when nothing is stored.
                            RealmModel favoriteVideo = getFavoriteVideo();
                            if (checked) {
                                addFavorite(favoriteVideo);
                            } else {
                                if (favoriteVideo != null)
                                    removeFavorite(favoriteVideo);
                            }
                        }
                    }
                },
                        error -> activity.onFavoriteResponse(checked, error));

                // The request goes into the app-wide queue with its tag, so the app's
                // cancelAllRequests also cancels it.
                TorrovoApp.getInstance().addRequest(request);
                break;
        }

        // Returns true for every item, including any not handled above.
        return true;
    }

    /**
     * Sets the visibility, the checked state and the icon together so the three stay in step.
     */
    private void updateFavoriteIcon(boolean checked) {
        if (favoriteItem != null) {
            favoriteItem.setVisible(true);
            favoriteItem.setChecked(checked);
            favoriteItem.setIcon(checked
                    ? R.drawable.ic_favorite_white_24dp
                    : R.drawable.ic_favorite_border_white_24dp);
        }
    }

    /**
     * Ignored once the activity is finishing; otherwise it reports the error and puts back the
     * state from before the tap.
     */
    private void onFavoriteResponse(boolean checked, VolleyError error) {
        if (!isFinishing()) {
            Analytics.handleError(DetailsActivity.this, error);

            updateFavoriteIcon(!checked);
        }
    }

    /**
     * Only tagged views react, which are the series rows built in onCreate. The request sends the
     * video id as "fileid" with "ad" set to 1, and the reply goes to PlayerLauncher with the film
     * name.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            final List<String> tag = (List<String>) view.getTag();
            Map<String, String> params = new HashMap<>();
            params.put("fileid", tag.get(0));
            params.put("ad", "1");

            DetailsActivity details = this;
            ApiRequest<ChannelUrl> channelUrlRequest = new ApiRequest<>(getChannelUrlEndpoint(), ChannelUrl.class, params, new ApiRequest.Listener() {
                @Override
                public void onResponse(Object response, ApiRequest request) {
                    PlayerLauncher.launch(details, (ChannelUrl) response, request, movieInfo.getFilm().getName());
                }
            }, error -> details.showError(error));
            TorrovoApp.getInstance().addRequest(channelUrlRequest);
        }
    }

    /**
     * Only reports the error, since nothing on screen changed before the request.
     */
    private void showError(VolleyError error) {
        Analytics.handleError(DetailsActivity.this, error);
    }

    /**
     * These URL getters are protected so a subclass can point this screen at other endpoints.
     */
    protected String getChannelUrlEndpoint() {
        return com.heinrichreimersoftware.materialintro.a_2.f();
    }

    protected String getAddFavoriteUrl() {
        return com.heinrichreimersoftware.materialintro.a_2.r();
    }

    protected String getRemoveFavoriteUrl() {
        return com.heinrichreimersoftware.materialintro.a_2.t();
    }

    /**
     * The default title is the movies tab string.
     */
    protected int getTitleRes() {
        return R.string.movies_tab;
    }
}
