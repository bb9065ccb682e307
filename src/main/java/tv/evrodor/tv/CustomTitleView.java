/*
 * Replaces the Leanback title bar with the top_bar layout, which holds a title text and a search
 * orb. The TitleViewAdapter returned by getTitleViewAdapter sends title changes to showTitle and
 * search visibility flags and the search click listener to the orb. It ignores badge drawables.
 */
package tv.evrodor.tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.leanback.widget.TitleViewAdapter;

import tv.torrovo.mobile.R;

public class CustomTitleView extends RelativeLayout implements TitleViewAdapter.Provider {
    private final TitleViewAdapter titleViewAdapter;
    private final TextView titleView;
    private final View searchOrb;

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The adapter is built before the views are looked up, but its methods only read titleView
        // and searchOrb when they are called, after the constructor has assigned them.
        titleViewAdapter = new TitleViewAdapter() {
            @Override
            public final View getSearchAffordanceView() {
                return searchOrb;
            }

            @Override
            public final void setTitle(CharSequence titleText) {
                showTitle(titleText);
            }

            @Override
            public final void updateComponentsVisibility(int flags) {
                // The orb is VISIBLE only when the SEARCH_VIEW_VISIBLE bit is set; otherwise it is
                // INVISIBLE and keeps its space in the layout.
                int visibility = (flags & SEARCH_VIEW_VISIBLE) == SEARCH_VIEW_VISIBLE ? View.VISIBLE : INVISIBLE;
                searchOrb.setVisibility(visibility);
            }

            @Override
            public final void setBadgeDrawable(Drawable drawable) {}

            @Override
            public final void setOnSearchClickedListener(View.OnClickListener listener) {
                searchOrb.setOnClickListener(listener);
            }
        };

        // Inflating with this as the root attaches top_bar's views to this RelativeLayout, so the
        // lookups below search those attached children.
        View root = LayoutInflater.from(context).inflate(R.layout.top_bar, this);
        titleView = root.findViewById(R.id.title_tv);
        searchOrb = root.findViewById(R.id.search_orb);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void showTitle(@Nullable CharSequence title) {
        // A null title leaves the current text and visibility unchanged.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return titleViewAdapter;
    }
}
