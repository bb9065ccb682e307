/*
 * Captures the generic type RealmList<StreamParam> so Gson can use it at runtime despite type
 * erasure.
 */
package tv.evrodor.entities;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

public class ChannelstreamParamsTypeToken extends TypeToken<RealmList<StreamParam>>
{
}
