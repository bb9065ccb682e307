/*
 * Captures RealmList<ChannelPolicy> as a Gson TypeToken so adapter lookups keep the element type.
 */
package tv.evrodor.entities.ad;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

public class AdPolicychannelsTypeToken extends TypeToken<RealmList<ChannelPolicy>> {
}
