package tv.evrodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tv.torrovo.mobile.R;

/** View binding of layout/fragment_account_info (what the Android build generates): the views AccountInfoFragment reads. */
public final class FragmentAccountInfoBinding {
    private final ScrollView rootView;
    public final LinearLayout content;
    /** The login. */
    public final TextView b;
    /** Opens the sign-in screen to change the login. */
    public final TextView c;
    /** Signs out. */
    public final TextView d;
    /** The date the subscription is paid until. */
    public final TextView f;
    /** The package's title. */
    public final TextView g;
    /** The password. */
    public final TextView h;

    private FragmentAccountInfoBinding(ScrollView rootView) {
        this.rootView = rootView;
        this.content = rootView.findViewById(R.id.content);
        this.b = rootView.findViewById(R.id.b);
        this.c = rootView.findViewById(R.id.c);
        this.d = rootView.findViewById(R.id.d);
        this.f = rootView.findViewById(R.id.f);
        this.g = rootView.findViewById(R.id.g);
        this.h = rootView.findViewById(R.id.h);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentAccountInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_account_info, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentAccountInfoBinding((ScrollView) root);
    }
}
