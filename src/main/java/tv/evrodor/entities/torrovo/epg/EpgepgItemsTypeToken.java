/*
 * Captures the generic type RealmList<EpgItem> so that Gson can resolve its element type.
 */
package tv.evrodor.entities.torrovo.epg;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

public class EpgepgItemsTypeToken extends TypeToken<RealmList<EpgItem>> {
}
