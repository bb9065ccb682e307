/*
 * Turns possibly empty inputs into Maybe results: a null or zero-length string, a null or empty
 * collection and a null value each give a Maybe that just completes, anything else is its success
 * value.
 */
package app.rx2;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import android.text.TextUtils;

import java.util.Collection;

public abstract class ObservableUtils {
    public static Maybe stringOrEmpty(String string) {
        return TextUtils.isEmpty(string) ? Maybe.empty() : Maybe.just(string);
    }

    public static Maybe collectionOrEmpty(Collection collection) {
        return (collection == null || collection.isEmpty()) ? Maybe.empty() : Maybe.just(collection);
    }

    /**
     * Same rule for an emitter: an empty or null string completes it, any other string is its
     * success value.
     */
    public static void emitIfNotEmpty(MaybeEmitter emitter, String string) {
        if (TextUtils.isEmpty(string)) emitter.onComplete();
        else emitter.onSuccess(string);
    }

    public static <T> Maybe<T> valueOrEmpty(T value) {
        if (value == null) {
            return Maybe.empty();
        } else {
            return Maybe.just(value);
        }
    }
}
