package tv.evrodor.data;

import android.content.Context;

import java.util.ArrayList;

import io.realm.Realm;
import tv.evrodor.entities.TVItem;
import tv.evrodor.entities.TVItemRealm;

/** The channel list (TV item) kept in the local store, for screens started without one. */
public final class SettingsStore {
    public interface TvItemCallback {
        void onLoaded(TVItem tvItem);
    }

    private SettingsStore() {
    }

    /** Hands the newest stored channel list to the callback; nothing is called when none is stored. */
    public static void loadTvItem(Context context, TvItemCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        TVItemRealm stored = realm.where(TVItemRealm.class).findFirst();
        realm.close();
        if (stored != null) {
            callback.onLoaded(new TVItem(new ArrayList<>(stored.getGroups())));
        }
    }
}
