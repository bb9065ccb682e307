// Stand-in for Chris Banes' Insetter (dev.chrisbanes.insetter), which the registry does not serve.
package dev.chrisbanes.insetter;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Stand-in for Chris Banes' Insetter library (not served here): only the builder calls the phone
 * screen makes. The listener hears each window-insets pass of the view, with the view's padding as
 * it was when the listener was set.
 */
public final class Insetter {
    /** The view's padding before any insets were applied. */
    public static final class ViewState {
        public final int paddingLeft;
        public final int paddingTop;
        public final int paddingRight;
        public final int paddingBottom;

        ViewState(View view) {
            paddingLeft = view.getPaddingLeft();
            paddingTop = view.getPaddingTop();
            paddingRight = view.getPaddingRight();
            paddingBottom = view.getPaddingBottom();
        }
    }

    public interface OnApplyInsetsListener {
        void onApplyInsets(View view, WindowInsetsCompat insets, ViewState initialState);
    }

    public static final class Builder {
        private OnApplyInsetsListener listener;

        public Builder setOnApplyInsetsListener(OnApplyInsetsListener listener) {
            this.listener = listener;
            return this;
        }

        public Insetter applyToView(View view) {
            ViewState initial = new ViewState(view);
            OnApplyInsetsListener l = listener;
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                if (l != null) l.onApplyInsets(v, insets, initial);
                return insets;
            });
            ViewCompat.requestApplyInsets(view);
            return new Insetter();
        }
    }

    private Insetter() {
    }

    public static Builder builder() {
        return new Builder();
    }
}
