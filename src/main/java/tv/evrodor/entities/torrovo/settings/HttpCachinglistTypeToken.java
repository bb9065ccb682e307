package tv.evrodor.entities.torrovo.settings;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import tv.evrodor.entities.RealmString;

/**
 * Captures RealmList<RealmString> as a full generic type for Gson adapter lookups.
 */
public class HttpCachinglistTypeToken extends TypeToken<RealmList<RealmString>> {}
