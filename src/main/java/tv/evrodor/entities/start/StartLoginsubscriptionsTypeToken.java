/*
 * Subclassing TypeToken keeps the RealmList<Subscription> type so Gson can find its adapter.
 */
package tv.evrodor.entities.start;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import tv.evrodor.entities.start.film.Subscription;

public class StartLoginsubscriptionsTypeToken extends TypeToken<RealmList<Subscription>> {
}
