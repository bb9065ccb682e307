package tv.evrodor.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import io.realm.Realm;
import io.realm.RealmList;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.Group;
import tv.evrodor.entities.TVItem;
import tv.evrodor.entities.TVItemRealm;
import tv.evrodor.network.ApiRequest;

/** The channel list (TV item) kept in the local store, for screens started without one. */
public final class SettingsStore {
    public interface TvItemCallback {
        void onLoaded(TVItem tvItem);
    }

    private SettingsStore() {
    }

    /**
     * Hands the stored channel list to the callback. With none stored, the middleware's
     * "channel_list" call is asked; its answer is stored (stamped with the time it was added) and
     * handed on later. A failed call or an error answer calls nothing.
     */
    public static void loadTvItem(Context context, TvItemCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        TVItemRealm stored = realm.where(TVItemRealm.class).findFirst();
        realm.close();
        if (stored != null) {
            callback.onLoaded(new TVItem(new ArrayList<>(stored.getGroups())));
            return;
        }
        TorrovoApp.getInstance().addRequest(new ApiRequest<>(TorrovoApp.getMwDefault() + "/channel_list", TVItem.class,
                new HashMap<>(), (TVItem tvItem, ApiRequest<TVItem> r) -> {
                    if (tvItem.getError() != null) return;
                    TVItemRealm item = new TVItemRealm();
                    RealmList<Group> groups = new RealmList<>();
                    groups.addAll(tvItem.getGroups());
                    item.setGroups(groups);
                    Realm store = Realm.getDefaultInstance();
                    store.executeTransaction(t -> {
                        t.delete(TVItemRealm.class);
                        t.copyToRealm(item);
                    });
                    store.close();
                    callback.onLoaded(tvItem);
                }, error -> { }));
    }
}
