/*
 * Inflates or wraps layout/activity_subs and exposes only the views SubsLayoutBinding looks up.
 * Both inflate paths inflate unattached and end in bind.
 */
package tv.torrovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import tv.torrovo.mobile.R;

/** View binding of layout/activity_subs (what the Android build generates): the views the purchase screen reads. */
public final class ActivitySubsBinding extends SubsLayoutBinding {
    private ActivitySubsBinding(ScrollView rootView) {
        super(rootView);
    }

    public static ActivitySubsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySubsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_subs, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws; the one-argument
        // inflate passes null with false.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivitySubsBinding bind(View root) {
        // The cast throws ClassCastException unless the root is a ScrollView.
        return new ActivitySubsBinding((ScrollView) root);
    }
}
