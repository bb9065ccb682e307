package tv.evrodor.helpers;

import io.realm.Realm;
import tv.evrodor.entities.FavoriteVideo;

/**
 * The films of the own VOD that the user marked as favourite, kept in the local store by film id.
 */
public final class FavoritesHelper {
    private FavoritesHelper() {
    }

    public static FavoriteVideo getFavorite(int filmId) {
        Realm realm = Realm.getDefaultInstance();
        FavoriteVideo favorite = realm.where(FavoriteVideo.class).equalTo("idVideo", filmId).findFirst();
        realm.close();
        return favorite;
    }

    /** Stores the film unless a record for it (existing) is already there. */
    public static void addFavorite(int filmId, FavoriteVideo existing) {
        if (existing != null) return;
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealm(new FavoriteVideo(filmId)));
        realm.close();
    }

    public static void removeFavorite(FavoriteVideo favorite) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> favorite.deleteFromRealm());
        realm.close();
    }
}
