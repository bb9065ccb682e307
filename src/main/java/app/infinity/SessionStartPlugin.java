/*
 * Event pipeline stage whose accepts result is the inherited blocked flag, until a request to the
 * session start path clears that flag. Each request it processes stamps the current time as the
 * last active time in storage.
 */
package app.infinity;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.playback.events.EventPipeline;
import app.request.RemoteRequest;

public final class SessionStartPlugin extends EventPipeline {


    private final SessionStorage sessionStorage;

    @Override
    public boolean accepts(RemoteRequest remoteRequest) {
        // The flag is cleared once the session start request passes through
        if (remoteRequest != null && (this.blocked && Intrinsics.areEqual("/infinity/session/start", remoteRequest.getPath()) ? remoteRequest : null) != null) {
            this.blocked = false;
        }
        return this.blocked;
    }


    public SessionStartPlugin(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.sessionStorage = new SharedPreferencesSessionStorage(context);
    }

    @Override
    public void process(RemoteRequest remoteRequest) {
        Intrinsics.checkNotNullParameter(remoteRequest, "request");
        // Overwrites the stored value with the current wall-clock time in milliseconds on every
        // processed request.
        this.sessionStorage.saveLastActiveTime();
    }

}
