package tv.evrodor.entities.torrovo.settings;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

/**
 * Subclassing lets Gson see the full RealmList<BitrateItem> type despite erasure.
 */
public class BitrateitemsTypeToken extends TypeToken<RealmList<BitrateItem>> {

}
