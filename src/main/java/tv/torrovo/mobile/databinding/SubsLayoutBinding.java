/*
 * Looks up the purchase screen's views by id under a ScrollView root, once at construction, and
 * keeps them in public final fields, so both layout bindings share one lookup. A field holds
 * whatever findViewById returns: an id absent from the layout leaves it null, and a view of
 * another class fails its cast with ClassCastException while the binding is built.
 */
package tv.torrovo.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;

import tv.torrovo.mobile.R;

/** The views that layout/activity_subs and layout/landscape_subs both hold, read as their view bindings read them. */
abstract class SubsLayoutBinding {
    /**
     * Private, so callers reach the root only through getRoot.
     */
    private final ScrollView rootView;
    public final View back;
    public final ViewSwitcher viewSwitcher;
    public final LinearLayout subsContainer;
    public final View subs1MonthParent;
    public final TextView subs1Month;
    public final TextView price1Month;
    public final AppCompatTextView subs1MonthLabel;
    public final View subs1YearParent;
    public final TextView subs1Year;
    public final TextView price1Year;
    public final AppCompatTextView subs1YearLabel;
    public final AppCompatTextView warning;

    /**
     * Package-private: only the bindings in this package build it, each passing its own inflated
     * root.
     */
    SubsLayoutBinding(ScrollView rootView) {
        this.rootView = rootView;
        this.back = rootView.findViewById(R.id.back);
        this.viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.view_switcher);
        this.subsContainer = (LinearLayout) rootView.findViewById(R.id.subs_container);
        // The parent views are kept as plain View with no cast, so any view class with that id
        // fits.
        this.subs1MonthParent = rootView.findViewById(R.id.subs_1_month_parent);
        this.subs1Month = (TextView) rootView.findViewById(R.id.subs_1_month);
        this.price1Month = (TextView) rootView.findViewById(R.id.price_1_month);
        this.subs1MonthLabel = (AppCompatTextView) rootView.findViewById(R.id.subs_1_month_label);
        this.subs1YearParent = rootView.findViewById(R.id.subs_1_year_parent);
        this.subs1Year = (TextView) rootView.findViewById(R.id.subs_1_year);
        this.price1Year = (TextView) rootView.findViewById(R.id.price_1_year);
        this.subs1YearLabel = (AppCompatTextView) rootView.findViewById(R.id.subs_1_year_label);
        this.warning = (AppCompatTextView) rootView.findViewById(R.id.warning);
    }

    /**
     * Returns the same ScrollView the binding was built on.
     */
    public ScrollView getRoot() {
        return rootView;
    }
}
