/*
 * Captures RealmList<RealmString> as a runtime type for Gson adapter lookup.
 */
package tv.evrodor.entities.torrovo.settings;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import tv.evrodor.entities.RealmString;

public class TimeShiftlistTypeToken extends TypeToken<RealmList<RealmString>> {
}
