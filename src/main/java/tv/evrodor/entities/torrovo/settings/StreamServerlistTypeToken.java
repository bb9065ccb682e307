/*
 * Captures the generic type RealmList of Server so Gson can look up a matching list adapter.
 */
package tv.evrodor.entities.torrovo.settings;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

public class StreamServerlistTypeToken extends TypeToken<RealmList<Server>> {
}
