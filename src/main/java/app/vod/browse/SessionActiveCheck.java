/*
 * Predicate that passes a session only when it carries a session id. A null session fails the
 * parameter check instead of returning false.
 */
package app.vod.browse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.subscriptions.TorrovoSession;

final class SessionActiveCheck extends Lambda implements Function1 {
    public static final SessionActiveCheck INSTANCE = new SessionActiveCheck();

    SessionActiveCheck() {
        super(1);
    }

    public final Boolean isSessionActive(TorrovoSession sess) {
        Intrinsics.checkNotNullParameter(sess, "it");
        return sess.hasSessionId();
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return isSessionActive((TorrovoSession) obj);
    }
}
