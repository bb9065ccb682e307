/*
 * An Android Dialog that shows a given View as its content with the dialogTheme style and cannot
 * be cancelled by the user. removeFromParent dismisses it and detaches the view from whatever
 * ViewGroup holds it, so the same view can be attached elsewhere.
 */
package app.dialog4;

import app.res.DimenIds;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

final class ViewDialog extends Dialog {
    private final View view;

    public ViewDialog(Activity activity, View view) {
        super(activity, DimenIds.dialogTheme);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(view, "v");
        this.view = view;
    }

    /**
     * A view can have only one parent, so it must be detached before it is used as content again.
     */
    public final void removeFromParent() {
        dismiss();
        ViewParent parent = this.view.getParent();
        ViewGroup viewGroup = null;
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
        }
        if (viewGroup != null) {
            viewGroup.removeView(this.view);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content is attached at creation rather than in the constructor.
        setContentView(this.view);
        setCancelable(false);
    }
}
