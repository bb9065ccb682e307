/*
 * Singleton helpers for accident handling. toState turns a CMS accident URL pair into a display
 * state for AccidentViewBinder. createDialog builds the modal close or retry dialog, wired to the
 * playback view model. showToast shows the accident message and falls back to the application
 * context when none is given.
 */
package accident.view;

import app.ext.ContextKt;
import app.ext.DimensionKt;
import app.resources.ids.StringIds;
import app.format.BasePlaybackControlViewModel;
import observer.PlaybackControlFragment;
import toast.ToastPresenter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.selnolix.cms.accident.AccidentUrl;

public final class AccidentUtils {

    public static final AccidentUtils instance = new AccidentUtils();

    /**
     * Entry point for omitted arguments: when bit 0 of mask is set, the passed context is replaced
     * by the app context. For example, a mask of 1 always uses the app context.
     */
    public static void showToastDefaults$default(AccidentUtils accidentUtils, Context context, int mask, Object marker) {
        if ((mask & 1) != 0) {
            context = ContextKt.getApp();
        }
        accidentUtils.showToast(context);
    }

    private AccidentUtils() {
    }

    public final AccidentState toState(AccidentUrl accidentUrl, Context context) {
        Intrinsics.checkNotNullParameter(accidentUrl, "accidentUrl");
        // A non-empty page URL wins over an image URL, and both empty gives the shared empty
        // singleton. For example, page "a" with image "b" gives PageState, while an empty page
        // with image "b" gives ImageState.
        return accidentUrl.getPageUrl().length() > 0 ? new AccidentState.PageState(accidentUrl.getPageUrl()) : accidentUrl.getImageUrl().length() > 0 ? new AccidentState.ImageState(accidentUrl.getImageUrl()) : AccidentState.EmptyState.instance;
    }

    public final BaseAccidentDialog createDialog(Context context, AccidentAction action, BasePlaybackControlViewModel model) {
        BaseAccidentDialog dialog;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(model, "model");
        if (action instanceof AccidentAction.CloseAction) {
            PlaybackControlFragment.Companion companion = PlaybackControlFragment.Companion;
            dialog = new CloseDialog(context, model);
        } else {
            // Any other action, such as dismiss, or a null action produces no dialog, so callers
            // must handle a null result.
            if (!(action instanceof AccidentAction.RetryAction)) {
                return null;
            }
            PlaybackControlFragment.Companion companion2 = PlaybackControlFragment.Companion;
            dialog = new RetryDialog(context, model);
        }
        // Content is at least 400 dp wide, converted to pixels. The dialog cannot be cancelled, so
        // it stays open until one of its handlers acts.
        dialog.setContentMinWidth(DimensionKt.dpToPxSize(400));
        dialog.setCancelable(false);
        return dialog;
    }

    public final void showToast(Context context) {
        // A null context falls back to the app context, and the message is shown for the long
        // duration.
        ToastPresenter toastPresenter = new ToastPresenter(context == null ? ContextKt.getApp() : context);
        toastPresenter.showMessageRes(StringIds.accidentToast, ToastPresenter.ToastLength.Long);
    }
}
