/*
 * Adds an optional icon and message to BaseDialog, inflating the iconDialog layout and capping its
 * width at 500 dp. Each setter hides its view when given null or empty input, and does nothing
 * when the layout lacks that view.
 */
package app.dialog5;

import app.ext.DimensionKt;
import app.ext.ResourceKt;
import app.ext.ViewKt;
import app.ids.LayoutIds;
import app.ids.PluralIds;
import app.ids.StyleIds;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

public class IconDialog extends BaseDialog {
    private final TextView messageView;
    private final ImageView iconView;

    public IconDialog(Context context) {
        this(context, PluralIds.alertDialog);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    protected int getLayoutResource() {
        return StyleIds.iconDialog;
    }

    @Override
    public void setIcon(int iconRes) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        setIcon(ResourceKt.getDrawable(iconRes, context));
    }

    @Override
    public void setIcon(Drawable drawable) {
        if (this.iconView != null) {
            this.iconView.setImageDrawable(drawable);
        }
        if (this.iconView != null) {
            // A null drawable hides the icon instead of leaving an empty slot.
            ViewKt.setVisibleOrGone(this.iconView, drawable != null);
        }
    }

    @Override
    public void setMessage(CharSequence charSequence) {
        if (this.messageView != null) {
            this.messageView.setText(charSequence);
        }
        if (this.messageView != null) {
            // Null or empty text hides the message view.
            ViewKt.setVisibleOrGone(this.messageView, !(charSequence == null || charSequence.length() == 0));
        }
    }

    /**
     * Returns an empty string, never null, when the message view is missing or holds no text.
     */
    public final String getMessageText() {
        TextView textView = this.messageView;

        CharSequence text = textView != null ? textView.getText() : null;
        String messageText = text != null ? text.toString() : null;
        return messageText == null ? "" : messageText;
    }

    public final void setMessageRes(int messageRes) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        setMessage(context.getString(messageRes));
    }

    public final void setMessageGravity(int gravity) {
        // No effect when the layout has no message view.
        if (this.messageView != null) {
            this.messageView.setGravity(gravity);
        }
    }

    public IconDialog(Context context, int themeResId) {
        super(context, themeResId);
        Intrinsics.checkNotNullParameter(context, "context");
        // Through measureSize, the width is then capped at the smaller of 500 dp and the screen
        // width minus padding.
        setMaxWidth(DimensionKt.dpToPxSize(500));
        // Found in the root view that the base constructor already inflated from
        // getLayoutResource().
        this.iconView = (ImageView) getRootView().findViewById(LayoutIds.icon);
        this.messageView = (TextView) getRootView().findViewById(LayoutIds.message);
    }
}
