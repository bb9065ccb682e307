package tv.evrodor.helpers;

import io.realm.Realm;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.FavoriteMggVideo;

/**
 * Start-up of the signed-in TV screens and the local store of partner (obretro) favourites, kept
 * by film id.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    /** Reads the stored account into memory, so the screens that follow find it at once. */
    public static void initialize() {
        TorrovoApp.getAccount();
    }

    public static FavoriteMggVideo findFavoriteMggVideo(int filmId) {
        Realm realm = Realm.getDefaultInstance();
        FavoriteMggVideo favorite = realm.where(FavoriteMggVideo.class).equalTo("idVideo", filmId).findFirst();
        realm.close();
        return favorite;
    }

    /** Stores the film unless a record for it (existing) is already there. */
    public static void addFavoriteMggVideo(int filmId, FavoriteMggVideo existing) {
        if (existing != null) return;
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealm(new FavoriteMggVideo(filmId)));
        realm.close();
    }

    public static void removeFavoriteMggVideo(FavoriteMggVideo favorite) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> favorite.deleteFromRealm());
        realm.close();
    }
}
