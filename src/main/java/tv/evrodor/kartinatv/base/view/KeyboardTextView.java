/*
 * Adds no behaviour to AppCompatTextView; its only constructor takes context and attributes and
 * passes default style attribute 0.
 */
package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class KeyboardTextView extends AppCompatTextView {
    public KeyboardTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }
}
