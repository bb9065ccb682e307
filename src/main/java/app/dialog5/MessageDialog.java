/*
 * A plain Dialog, separate from BaseDialog, that shows one optional text message in the
 * messageDialog layout under a theme chosen by Style.
 */
package app.dialog5;

import app.ids.LayoutIds;
import app.ids.PluralIds;
import app.ids.StyleIds;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MessageDialog extends Dialog {
    private TextView mMessage;

    /**
     * Each constant maps to the theme resource handed to the Dialog constructor.
     */
    public enum Style {
        Transparent(PluralIds.transparentDialog),
        Ordinary(PluralIds.ordinaryDialog),
        Dimmed(PluralIds.dimmedDialog);

        private int mStyle;

        Style(int style) {
            mStyle = style;
        }

        static int getStyleResource(final Style style) {
            return style.mStyle;
        }
    }

    public MessageDialog(final Context context) {
        this(context, null, Style.Ordinary);
    }

    public void setMessage(final String message) {
        // Null or empty input hides the message view instead of showing blank text.
        if (message == null || message.isEmpty()) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setText(message);
            mMessage.setVisibility(View.VISIBLE);
        }
    }

    public MessageDialog(final Context context, final String message,
                        final Style style) {
        super(context, Style.getStyleResource(style));

        // The content must be set before the lookup below, or findViewById would not find the
        // message view.
        setContentView(StyleIds.messageDialog);

        mMessage = findViewById(LayoutIds.dialogMessage);
        setMessage(message);
    }
}
