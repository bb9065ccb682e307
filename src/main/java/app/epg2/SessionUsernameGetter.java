/*
 * Maps the current session to its username, which createChannelListStream combines into the
 * selection to set its flag.
 */
package app.epg2;

import com.selnolix.model.subscriptions.TorrovoSession;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SessionUsernameGetter extends Lambda implements Function1 {
    public static final SessionUsernameGetter INSTANCE = new SessionUsernameGetter();

    SessionUsernameGetter() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return invoke((TorrovoSession) value);
    }

    public final String invoke(TorrovoSession it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getUsername();
    }
}
