/*
 * Binds layout/fragment_help: the root ScrollView, the content container and the two text views b
 * and c. inflate builds the root with parent for its layout params but adds it to parent only when
 * attachToParent is true.
 */
package tv.evrodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tv.torrovo.mobile.R;

/** View binding of layout/fragment_help (what the Android build generates): the views HelpFragment reads. */
public final class FragmentHelpBinding {
    private final ScrollView rootView;
    public final ScrollView parent;
    public final LinearLayout content;
    /** Opens the player settings. */
    public final TextView b;
    /** Opens the launch settings. */
    public final TextView c;

    private FragmentHelpBinding(ScrollView rootView) {
        this.rootView = rootView;
        // parent is the same ScrollView as rootView, not the ViewGroup passed to inflate.
        this.parent = rootView;
        this.content = rootView.findViewById(R.id.content);
        this.b = rootView.findViewById(R.id.b);
        this.c = rootView.findViewById(R.id.c);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_help, parent, false);
        // When attachToParent is true, parent must not be null.
        if (attachToParent) parent.addView(root);
        return new FragmentHelpBinding((ScrollView) root);
    }
}
