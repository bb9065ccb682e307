/*
 * Captures the erased type RealmList<StreamStandardItem> for Gson adapter lookup.
 */
package tv.evrodor.entities.torrovo.settings;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

public class StreamStandardlistTypeToken extends TypeToken<RealmList<StreamStandardItem>> {
}
