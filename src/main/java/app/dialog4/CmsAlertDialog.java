/*
 * Shows an overlay whose content is a BaseDialog that a caller-supplied factory builds from the
 * current Activity. Setting a new factory stores it, queues a dismissal of any dialog already
 * built, and calls requestUpdate. showDialog then shows the dialog already built, or builds and
 * shows one from the factory. The factory and the built dialog are the state these calls share.
 * hasViewAndActivity reports ready only while an Activity is still referenced and a factory is
 * set.
 */
package app.dialog4;

import app.dialog5.BaseDialog;

import app.logging.LoggerFactory;
import app.logging.TaggedLogger;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;

import java.lang.ref.Reference;

public class CmsAlertDialog extends OverlayDialog {
    public static final Companion Companion = new Companion(null);
    private static final TaggedLogger logger;
    /**
     * Stays null until setFactory runs. While it is null, showDialog returns early and
     * hasViewAndActivity is false.
     */
    private Function1<? super Activity, ? extends BaseDialog> factory;
    /**
     * Holds the dialog built from the current factory. detachView clears it, so the next
     * showDialog builds a fresh dialog.
     */
    private BaseDialog dialog;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    static {
        TaggedLogger forTag = LoggerFactory.forTag("CmsAlertDialog");
        Intrinsics.checkNotNullExpressionValue(forTag, "newLogger(...)");
        logger = forTag;
    }

    public CmsAlertDialog(long ownerKey) {
        super(ownerKey);
    }

    protected final BaseDialog getDialog() {
        return this.dialog;
    }

    /**
     * The factory-taking constructor calls this. The null check runs on the caller's thread, and
     * setFactory itself is handed to runOnUiThread.
     */
    protected final void postFactory(final Function1<? super Activity, ? extends BaseDialog> factory) {
        Intrinsics.checkNotNullParameter(factory, "factory");
        // Applies the factory on the UI thread.
        final class ApplyFactoryAction extends Lambda<Unit> implements Function0<Unit> {
            ApplyFactoryAction() {
                super(0);
            }

            public final void apply() {
                CmsAlertDialog.this.setFactory(factory);
            }

            @Override
            public Unit invoke() {
                apply();
                return Unit.INSTANCE;
            }
        }
        runOnUiThread(new ApplyFactoryAction());
    }

    /**
     * A factory equal to the stored one is ignored, so the dialog already shown stays up. A
     * different factory replaces the old one, queues a dismissal of the dialog it built on the UI
     * thread, and asks for an update so the new factory can be used.
     */
    public final void setFactory(Function1<? super Activity, ? extends BaseDialog> newFactory) {
        if (Intrinsics.areEqual(this.factory, newFactory)) {
            return;
        }
        this.factory = newFactory;
        runOnUiThread(new DetachViewAction(this));
        requestUpdate();
    }

    @Override
    protected void showDialog() {
        Function1<? super Activity, ? extends BaseDialog> currentFactory = this.factory;
        if (currentFactory == null) {
            return;
        }
        Reference activityRef = getActivityRef();
        Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
        if (activity == null) {
            return;
        }
        // Any exception from building or showing is logged and swallowed. The field is set only
        // after show succeeds, so a failed build is tried again on the next call.
        try {
            // A dialog built earlier is shown again rather than rebuilt from the factory.
            BaseDialog dialog = this.dialog;
            if (dialog != null) {
                dialog.show();
                return;
            }
            BaseDialog invoke = currentFactory.invoke(activity);
            invoke.show();
            this.dialog = invoke;
        } catch (Exception e) {
            logger.errorWith(e, "Failed to attach view");
            e.printStackTrace();
        }
    }

    @Override
    protected void detachView() {
        // If no dialog was built, this only clears the field.
        BaseDialog baseDialog = this.dialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        this.dialog = null;
    }

    @Override
    protected boolean hasViewAndActivity() {
        Reference activityRef = getActivityRef();
        // True only when the referenced Activity still exists and a factory is set.
        return ((activityRef != null ? (Activity) activityRef.get() : null) == null || this.factory == null) ? false : true;
    }

    public CmsAlertDialog(long ownerKey, Function1 factory) {
        this(ownerKey);
        Intrinsics.checkNotNullParameter(factory, "factory");
        postFactory(factory);
    }

    /**
     * This is the Kotlin default-argument constructor. Bit 0 of mask replaces ownerKey with 1, so
     * mask 1 with ownerKey 7 gives owner key 1, and mask 0 keeps 7.
     */
    public CmsAlertDialog(long ownerKey, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? 1L : ownerKey);
    }

    /**
     * Uses the same mask rule as above, then hands the factory to the factory-taking constructor.
     */
    public CmsAlertDialog(long ownerKey, Function1<? super Activity, ? extends BaseDialog> factory, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? 1L : ownerKey, (Function1) factory);
    }
}
