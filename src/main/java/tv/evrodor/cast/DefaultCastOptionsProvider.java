/*
 * Supplies the Cast framework's options: a fixed receiver application ID, with the receiver
 * application stopped whenever a session ends, and null in place of any additional session
 * providers.
 */
package tv.evrodor.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public final class DefaultCastOptionsProvider implements OptionsProvider {

    @Override
    public final CastOptions getCastOptions(Context appContext) {
        return new CastOptions.Builder().setReceiverApplicationId("CC1AD845").setStopReceiverApplicationWhenEndingSession(true).build();
    }


    @Override
    public final List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
