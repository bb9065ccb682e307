/*
 * Named TypeToken capturing RealmList<Group> for Gson adapter lookups on TVItemRealm groups.
 */
package tv.evrodor.entities;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

public class TVItemRealmgroupsTypeToken extends TypeToken<RealmList<Group>> {}
