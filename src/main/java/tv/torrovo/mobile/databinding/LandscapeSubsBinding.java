/*
 * Inflates or wraps layout/landscape_subs and exposes the agreement and policy text views on top
 * of the shared views SubsLayoutBinding looks up. Both inflate paths inflate unattached, then
 * attach on request, and end in bind.
 */
package tv.torrovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import tv.torrovo.mobile.R;

/** View binding of layout/landscape_subs (what the Android build generates): the views the purchase screen reads. */
public final class LandscapeSubsBinding extends SubsLayoutBinding {
    public final TextView agreement;
    public final TextView policy;

    private LandscapeSubsBinding(ScrollView rootView) {
        super(rootView);
        // findViewById gives null when the layout has no such id, and the cast passes null
        // through, so these fields can be null.
        this.agreement = (TextView) rootView.findViewById(R.id.agreement);
        this.policy = (TextView) rootView.findViewById(R.id.policy);
    }

    public static LandscapeSubsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LandscapeSubsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.landscape_subs, parent, false);
        // addView throws if attachToParent is true but parent is null.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LandscapeSubsBinding bind(View root) {
        // A root that is not a ScrollView fails this cast.
        return new LandscapeSubsBinding((ScrollView) root);
    }
}
