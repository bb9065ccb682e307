/*
 * Shows the details of one video item passed in the launching intent and lets the user mark it as
 * a favorite on the server. onCreate loads the poster with Glide, and only the poster result
 * (loaded or failed) triggers fillDetails, which fills the text fields and builds the clickable
 * rows. Creating the menu sends a GET that asks whether the item is a favorite. Tapping the star
 * flips it at once and POSTs the change, and the handlers later confirm or revert it. A row click
 * either opens SeriesListFragment for a season or starts playback, depending on the SeriesTag
 * stored on that row.
 */
package tv.evrodor.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.helpers.AccountHelper;
import tv.evrodor.helpers.PlayerLauncher;
import tv.evrodor.entities.ivi.IviMessage;
import tv.evrodor.entities.ivi.IviMessageCheck;
import tv.evrodor.entities.ivi.IviVodItem;
import tv.evrodor.network.ApiGsonRequest;
import tv.evrodor.network.ApiStringRequest;
import tv.evrodor.fragments.ivi.SeriesListFragment;
import tv.evrodor.utils.Analytics;
import tv.evrodor.view.DescriptionSpan;

/**
 * Acts as the click listener for every row that fillDetails adds to the series layout.
 */
public class DetailsIviActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set from the intent extra in onCreate and read by the menu, fillDetails and onClick, none of
     * which check it for null.
     */
    private IviVodItem vodItem;
    /**
     * Stays null until onCreateOptionsMenu runs, so the methods that touch the star check for null
     * first.
     */
    private MenuItem favoriteItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.epg_menu, menu);
        favoriteItem = menu.findItem(R.id.favorite);
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(vodItem.getId()));
        // Kind 2 picks a different check endpoint from every other kind; the same split decides
        // the add and remove endpoints in onOptionsItemSelected.
        ApiGsonRequest<IviMessageCheck> request = new ApiGsonRequest<>(
            (vodItem.getKind() == 2 ?
                com.heinrichreimersoftware.materialintro.a_2.A() :
                com.heinrichreimersoftware.materialintro.a_2.z()),
            IviMessageCheck.class,
            params,
            check -> handleCheckResponse(check),
            error -> handleCheckError(error),
                                                  Request.Method.GET);
        // The request runs asynchronously, so the star keeps its state from the menu XML until
        // handleCheckResponse or handleCheckError runs.
        TorrovoApp.getInstance().addRequest(request);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        final String endPoint;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.favorite:
                // The star flips before the server answers; the response handlers later keep it or
                // put it back.
                favoriteItem.setChecked(!favoriteItem.isChecked());
                favoriteItem.setIcon(favoriteItem.isChecked() ?
                                         R.drawable.ic_favorite_white_24dp :
                                         R.drawable.ic_favorite_border_white_24dp);
                // The new state is passed to both handlers so they know what was requested and
                // what to restore on failure.
                boolean checked = favoriteItem.isChecked();

                // The new state chooses between two endpoints: the add pair when checked, the
                // remove pair when unchecked, each split by kind as in the check request.
                if (checked) {
                    endPoint = vodItem.getKind() == 2 ? com.heinrichreimersoftware.materialintro.a_2.w() : com.heinrichreimersoftware.materialintro.a_2.v();
                }
                else {
                    endPoint = vodItem.getKind() == 2 ? com.heinrichreimersoftware.materialintro.a_2.y() : com.heinrichreimersoftware.materialintro.a_2.x();
                }
                Map<String, String> params = new HashMap<>();
                params.put("id", String.valueOf(vodItem.getId()));
                // The toggle sends the session and app version, while the check request sends only
                // the id.
                params.put("session", AccountHelper.getSession());
                params.put("app_version", AccountHelper.getAppVersion());

                ApiStringRequest request = new ApiStringRequest(
                        Request.Method.POST,
                        endPoint,
                        params,
                        response -> handleToggleResponse(checked, response),
                        error -> handleToggleError(checked, error));
                TorrovoApp.getInstance().addRequest(request);
        }
        // Returns true for every item, including ids this switch does not handle.
        return true;
    }

    private void handleCheckResponse(IviMessageCheck check) {
        // If Analytics.handleApiError returns false, the server's result sets the star; if it
        // returns true, the star is shown unchecked.
        if(!Analytics.handleApiError(DetailsIviActivity.this, check.getError())) {
            setFavoriteState(check.getResult());
        } else {
            this.setFavoriteState(false);
        }
    }

    /**
     * On a network failure the star still appears, shown as not a favorite.
     */
    private void handleCheckError(VolleyError error) {
        this.setFavoriteState(false);
    }

    private void handleToggleResponse(boolean checked, String response) {
        // A string request is used here, so the JSON is parsed by hand into IviMessage.
        IviMessage iviMessage = new Gson().fromJson(response, IviMessage.class);
        if(!Analytics.handleApiError(this, iviMessage.getError())) {
            this.setFavoriteState(checked);
        } else {
            // An API error restores the state from before the tap.
            this.setFavoriteState(!checked);
        }
    }

    private void handleToggleError(boolean checked, VolleyError error) {
        // No error is shown and nothing is reverted once the activity is finishing.
        if(!isFinishing()) {
            Analytics.showVolleyError(this, error);
            setFavoriteState(!checked);
        }
    }

    /**
     * Also makes the item visible, so the star shows once any check or toggle answer arrives.
     */
    private void setFavoriteState(boolean checked) {
        if(this.favoriteItem != null) {
            this.favoriteItem.setVisible(true);
            this.favoriteItem.setChecked(checked);
            this.favoriteItem.setIcon(checked ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_ivi);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getIntent() != null) {
            // The extra under the key "movieItem" has to be present, because the poster load and
            // all later steps dereference vodItem.
            vodItem = getIntent().getParcelableExtra("movieItem");
            final ImageView poster = (ImageView) findViewById(R.id.poster);
            // fillDetails runs from the listener, not right after this call, so the text fields
            // stay empty until the poster request finishes.
            Glide.with(this)
                .load(vodItem.getPoster())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (!isFinishing()) {
                            DetailsIviActivity.this.fillDetails();
                        }
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Details are filled only after the poster request has finished and only
                        // while the activity is alive. If the poster fails to load, onLoadFailed
                        // populates the text fields instead.
                        if (!isFinishing()) {
                            poster.setImageDrawable(resource);
                            DetailsIviActivity.this.fillDetails();
                            // Returning true tells Glide the drawable is already set, since the
                            // line above does it by hand. When finishing, false leaves the result
                            // to Glide.
                            return true;
                        }
                        else {
                            return false;
                        }
                    }
                })
                .into(poster);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.ivi_tab));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Public, and reached from both poster callbacks, so it rebuilds the series rows rather than
     * assuming it runs only once.
     */
    public final void fillDetails() {
        TextView description = findViewById(R.id.movie_info_description);
        float textSize = description.getPaint().getTextSize();
        // The span gets the number of text lines that fit beside the poster, truncated. For
        // example, a 300 px poster height and 40 px text gives 7 lines, and a 200 px poster width
        // gives a width of 220.
        int lines = (int) (getResources().getDimensionPixelSize(R.dimen.poster_h) / textSize);
        int width = (int) (getResources().getDimensionPixelSize(R.dimen.poster_w) * 1.1f);
        // A null or empty description becomes an empty span, so Html.fromHtml never receives null.
        SpannableString s = new SpannableString(Html.fromHtml(TextUtils.isEmpty(vodItem.getDescription()) ? "" : vodItem.getDescription()));
        s.setSpan(new DescriptionSpan(lines, width), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        description.setText(s);
        TextView title = findViewById(R.id.movie_info_title);
        TextView country = findViewById(R.id.country);
        TextView year = findViewById(R.id.year);
        TextView genre = findViewById(R.id.genre);
        TextView actors = findViewById(R.id.actors);
        TextView imdb = findViewById(R.id.IMDB);
        TextView kinopoisk = findViewById(R.id.kinopoisk);
        TextView ivi = findViewById(R.id.ivi);
        title.setText(Html.fromHtml(vodItem.getTitle()));
        // The country id is looked up as a string key in the XML map; if the map fails to load,
        // the country field is left as it was.
        Map<String, String> countries = Analytics.loadXmlMap(R.xml.ivi_countries);
        if (countries != null) {
            country.setText(countries.get(String.valueOf(vodItem.getCountry())));
        }
        // A nonzero year wins. With year 0, a one-entry list gives that year, and a longer list
        // gives first and last, so [2010, 2011, 2014] becomes "2010 - 2014". Year 0 with an empty
        // list shows "0".
        final String yearsString = vodItem.getYear() == 0 && !vodItem.getYears().isEmpty() ?
                vodItem.getYears().size() == 1 ?
                        String.valueOf(vodItem.getYears().get(0)) :
                        String.valueOf(String.valueOf(vodItem.getYears().get(0)) + " - " + vodItem.getYears().get(vodItem.getYears().size() - 1)) :
                String.valueOf(vodItem.getYear());
        year.setText(yearsString);
        genre.setText(vodItem.getGenresStr());
        ((ViewGroup)genre.getParent()).setVisibility(TextUtils.isEmpty(vodItem.getGenresStr()) ? View.GONE : View.VISIBLE);
        //Show participants
        actors.setText(vodItem.getArtists() == null ? "" : vodItem.getArtists().toString().replace("]", "").replace("[", ""));
        imdb.setText(vodItem.getImdbRating());
        kinopoisk.setText(vodItem.getKpRating());
        ivi.setText(vodItem.getIviRating());
        LinearLayout seriesLayout = (LinearLayout) findViewById(R.id.series);
        // Glide begins a failed poster request again each time the screen starts, so the rows are
        // filled anew, not added a second time.
        seriesLayout.removeAllViews();

        //Add series items
        if (vodItem.getKind() == 2) {
            // An empty season list still gives one row, labelled all series with season 0; seasons
            // [1, 2, 3] give three rows.
            final int seasonsCount = vodItem.getSeasons().isEmpty() ? 1 : vodItem.getSeasons().size();
            for (int i=0; i < seasonsCount; i++) {
                View v = View.inflate(this, R.layout.series_list_item, null);
                ((ImageView) v.findViewById(R.id.serie_type)).setImageResource(R.drawable.ic_playlist_play_black_24dp);
                ((TextView) v.findViewById(R.id.serie_type_name)).setText(
                    vodItem.getSeasons().size() == 0 ?
                        getString(R.string.all_series) :
                        getString(R.string.season, vodItem.getSeasons().get(i))
                );
                // Each row is tagged SEASON, including the all-series row, whose season is 0.
                v.setTag(new SeriesTag(vodItem.getId(), vodItem.getSeasons().size() == 0 ? 0 : vodItem.getSeasons().get(i), ViewType.SEASON));
                seriesLayout.addView(v);
                v.setOnClickListener(this);
            }
        }
        else {
            // Items that are not kind 2 get a single watch row tagged WATCH with season 0.
            View v = View.inflate(this, R.layout.series_list_item, null);
            ((TextView) v.findViewById(R.id.serie_type_name)).setText(getString(R.string.watch));
            v.setTag(new SeriesTag(vodItem.getId(), 0, ViewType.WATCH));
            seriesLayout.addView(v);
            v.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        // Only rows built in fillDetails have this listener, so each clicked view carries a
        // SeriesTag.
        SeriesTag tag = (SeriesTag) view.getTag();
        Bundle args = new Bundle();
        switch (tag.type) {
            case SEASON:
            // ALL_SERIES is handled the same way as SEASON, passing the id and season to the
            // fragment.
            case ALL_SERIES:
                args.putInt("id", tag.itemId);
                args.putInt("season", tag.season);
                // Fade transitions are set only on API 21 and above.
                boolean supportTransitions = Build.VERSION.SDK_INT >= 21;
                Fragment f = new SeriesListFragment();
                f.setArguments(args);
                if (supportTransitions) {
                    f.setEnterTransition(new Fade());
                    f.setExitTransition(new Fade());
                }
                // The fragment replaces R.id.content and joins the back stack, so back returns to
                // the details.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content, f)
                        .addToBackStack(null)
                        .commit();
                break;
            case WATCH:
                // Starts playback with the item id and title, passing null for the three remaining
                // arguments.
                PlayerLauncher.launchIvi(this, vodItem.getId(), vodItem.getTitle(), null, null, null);
        }
    }

    /**
     * Does nothing before the menu exists, because favoriteItem is still null then.
     */
    public final void setFavoriteVisible(boolean visible) {
        if (favoriteItem != null) {
            favoriteItem.setVisible(visible);
        }
    }

    /**
     * Holds the routing data for one row: the item id, the season (0 for the all-series and watch
     * rows), and the row type that onClick switches on.
     */
    public final static class SeriesTag {
        private final int itemId;
        private final int season;
        private final ViewType type;

        SeriesTag(int itemId, int season, ViewType type) {
            this.itemId = itemId;
            this.season = season;
            this.type = type;
        }

    }

    /**
     * Row kinds that onClick switches on. TRAILER has no case there, so clicking a row tagged with
     * it does nothing.
     */
    enum ViewType {
        TRAILER,
        ALL_SERIES,
        SEASON,
        WATCH
    }

}
