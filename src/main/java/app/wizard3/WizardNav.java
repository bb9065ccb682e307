/*
 * Provides the two remote wizard calls through CmsManagerBase. fetchWizard issues Wizard_Fetch
 * with an empty Bundle and returns a Maybe. sendResult puts the WizardResult under the key
 * "result" and issues Wizard_SendResult as a Completable.
 */
package app.wizard3;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import android.os.Bundle;

import com.selnolix.model.wizard.WizardResult;

public final class WizardNav extends CmsManagerBase {
    public static final WizardNav instance = new WizardNav();

    private WizardNav() {
    }

    public final Maybe fetchWizard() {
        return CmsManagerBase.maybeOf(this, RemoteCall.Wizard_Fetch, new Bundle());
    }

    public final Completable sendResult(final WizardResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Bundle bundle = new Bundle();
        bundle.putParcelable("result", result);
        return CmsManagerBase.completableOf(this, RemoteCall.Wizard_SendResult, bundle);
    }
}
