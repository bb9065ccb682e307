package tv.evrodor.helpers;

import android.os.AsyncTask;

import io.realm.Realm;
import tv.evrodor.TorrovoApp;
import tv.evrodor.data.FavoriteCallback;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.FavoriteChannel;
import tv.evrodor.entities.FavoriteMggVideo;
import tv.evrodor.entities.torrovo.epg.EpgItem;

/**
 * Start-up of the signed-in TV screens and the local store of partner (obretro) favourites, kept
 * by film id; for the players also the favourite channels and the programme a channel is on.
 */
public final class AppInitializer {
    /** The store a player screen holds open from init() to release(). */
    private static Realm playerRealm;
    private static int playerScreens;

    private AppInitializer() {
    }

    /** Opens the local store for a player screen; each call is paired with release(). */
    public static synchronized void init() {
        if (playerScreens++ == 0) playerRealm = Realm.getDefaultInstance();
    }

    public static synchronized void release() {
        if (playerScreens > 0 && --playerScreens == 0) {
            playerRealm.close();
            playerRealm = null;
        }
    }

    public static FavoriteChannel getFavorite(long channelId) {
        Realm realm = Realm.getDefaultInstance();
        FavoriteChannel favorite = realm.where(FavoriteChannel.class).equalTo("idChannel", (int) channelId).findFirst();
        realm.close();
        return favorite;
    }

    /** Stores the channel unless a record for it (existing) is already there. */
    public static void addFavorite(int channelId, FavoriteChannel existing) {
        if (existing != null) return;
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealm(new FavoriteChannel(channelId)));
        realm.close();
    }

    public static void removeFavorite(FavoriteChannel favorite) {
        if (favorite == null) return;
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> favorite.deleteFromRealm());
        realm.close();
    }

    /** Looks the channel up off the main thread; the callback runs on that thread. */
    public static void loadFavorite(int channelId, FavoriteCallback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> callback.onSuccess(getFavorite(channelId)));
    }

    /**
     * The channel's programme running at time (seconds), as far as the channel knows its guide:
     * its current programme (name, start, end); null for any other time.
     */
    public static EpgItem getEpgItem(Channel channel, long time) {
        if (channel == null || channel.getEpgProgname().isEmpty()
                || time < channel.getEpgStart() || time >= channel.getEpgEnd()) return null;
        return new EpgItem(channel.getEpgStart(), channel.getEpgProgname(), null, null);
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

    /** The names the TV player uses for init, release, getFavorite, loadFavorite and getEpgItem. */
    public static void start() {
        init();
    }

    public static void stop() {
        release();
    }

    public static FavoriteChannel findFavorite(long channelId) {
        return getFavorite(channelId);
    }

    public static void observeFavorite(int channelId, FavoriteCallback callback) {
        loadFavorite(channelId, callback);
    }

    public static EpgItem findEpgItem(Channel channel, long time) {
        return getEpgItem(channel, time);
    }

    /** The stored favourite channels, oldest first. */
    public static io.realm.RealmResults<FavoriteChannel> getFavorites() {
        Realm realm = playerRealm != null ? playerRealm : Realm.getDefaultInstance();
        return realm.where(FavoriteChannel.class).findAll();
    }
}
