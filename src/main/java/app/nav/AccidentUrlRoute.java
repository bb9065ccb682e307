/*
 * A singleton whose one method asks CmsManagerBase.maybeOf to run RemoteCall.Accident_GetUrl with
 * an empty Bundle and returns the resulting Maybe.
 */
package app.nav;

import android.os.Bundle;

import io.reactivex.Maybe;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

public final class AccidentUrlRoute extends CmsManagerBase {
    public static final AccidentUrlRoute INSTANCE = new AccidentUrlRoute();

    private AccidentUrlRoute() {
    }

    public final Maybe createAccidentUrl() {
        return CmsManagerBase.maybeOf(this, (RemoteCall) RemoteCall.Accident_GetUrl, new Bundle());
    }
}
