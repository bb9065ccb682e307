package tv.evrodor.entities.torrovo.settings;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import tv.evrodor.entities.RealmString;

/**
 * Subclassing keeps RealmList<RealmString> past erasure for Gson's adapter lookup.
 */
public class BitratelistTypeToken extends TypeToken<RealmList<RealmString>> {

}
