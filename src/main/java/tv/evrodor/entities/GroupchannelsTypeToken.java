/*
 * Captures RealmList<Channel> at runtime for Gson's Group channel adapter.
 */
package tv.evrodor.entities;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

public class GroupchannelsTypeToken extends TypeToken< RealmList< Channel > > {
}
