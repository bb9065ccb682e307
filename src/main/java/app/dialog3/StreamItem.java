/*
 * Checkable row for one stream in StreamDialog, with its position in the sorted list as text for
 * an id. When the base class calls isAvailableIn, the row passes its stream to the dialog's
 * callback and then dismisses the dialog.
 */
package app.dialog3;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.selnolix.model.common.Stream;

import app.stripe8.CheckableStripeItem;
import app.stripe8.StripeFactory;

public final class StreamItem extends CheckableStripeItem {
    final StreamDialog dialog;
    final Stream stream;
    private final String index;

    StreamItem(int position, StreamDialog streamDialog, Stream stream, StripeFactory.CheckBoxStripeFactory checkBoxStripeFactory, String title, boolean checked) {
        super(checkBoxStripeFactory, title, null, checked, true);
        this.dialog = streamDialog;
        this.stream = stream;
        this.index = String.valueOf(position);
    }

    @Override
    protected boolean isAvailableIn(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The callback runs first, so onSuccess wins over the onComplete that dismissal triggers.
        this.dialog.getCallback().invoke(this.stream);
        this.dialog.dismiss();
        return true;
    }

    @Override
    public String getId() {
        return this.index;
    }
}
