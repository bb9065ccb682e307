package tv.evrodor.utils;

import android.content.Context;

import io.realm.Realm;

/**
 * Makes sure the local store is ready before a screen reads it.
 */
public final class RealmSetup {
    private RealmSetup() {
    }

    public static void init(Context context) {
        Realm.init(context);
    }
}
