package tv.evrodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.torrovo.mobile.R;

/** View binding of layout/fragment_settings_protected (what the Android build generates): the views SettingsProtectedFragment reads. */
public final class FragmentSettingsProtectedBinding {
    private final LinearLayout rootView;
    /** The parental mode and its picker. */
    public final TextView b;
    /** Back. */
    public final Button c;
    /** Opens the change of the parental code. */
    public final TextView d;
    /** The screen's content, padded below the status bar. */
    public final LinearLayout e;
    /** The parental mode's switch. */
    public final CompoundButton f;

    private FragmentSettingsProtectedBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.b = rootView.findViewById(R.id.b);
        this.c = rootView.findViewById(R.id.c);
        this.d = rootView.findViewById(R.id.d);
        this.e = rootView;
        this.f = rootView.findViewById(R.id.f);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSettingsProtectedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_protected, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentSettingsProtectedBinding((LinearLayout) root);
    }
}
