/*
 * Adapts DetailsActivity to the Obretro catalogue by filling in its hooks. The channel, add and
 * remove URLs come from a_2 accessors, favorite records are read and written through
 * AppInitializer, and the toolbar title is the mgg movies string.
 */
package tv.evrodor.activity;

import io.realm.RealmModel;

import tv.torrovo.mobile.R;
import tv.evrodor.helpers.AppInitializer;
import tv.evrodor.entities.FavoriteMggVideo;

/**
 * Obretro favorites are kept locally through AppInitializer and keyed by film id. isFavorite is
 * true whenever a stored record for the current film exists.
 */
public class DetailsObretroActivity extends DetailsActivity {

    @Override
    protected final String getChannelUrlEndpoint() {
        return com.heinrichreimersoftware.materialintro.a_2.g();
    }

    @Override
    protected final boolean isFavorite() {
        return getFavoriteVideo() != null;
    }

    @Override
    protected final RealmModel getFavoriteVideo() {
        // The film id is read from movieInfo, so movieInfo and its film must be set before this
        // runs.
        return AppInitializer.findFavoriteMggVideo(movieInfo.getFilm().getId());
    }

    @Override
    protected final void addFavorite(RealmModel item) {
        // The cast requires the base class to pass a FavoriteMggVideo; any other RealmModel throws
        // a ClassCastException.
        AppInitializer.addFavoriteMggVideo(movieInfo.getFilm().getId(), (FavoriteMggVideo) item);
    }

    @Override
    protected final void removeFavorite(RealmModel item) {
        AppInitializer.removeFavoriteMggVideo((FavoriteMggVideo) item);
    }

    @Override
    protected final String getAddFavoriteUrl() {
        return com.heinrichreimersoftware.materialintro.a_2.s();
    }

    @Override
    protected final String getRemoveFavoriteUrl() {
        return com.heinrichreimersoftware.materialintro.a_2.u();
    }

    @Override
    protected final int getTitleRes() {
        return R.string.mgg_movies_tab;
    }

}
