package tv.evrodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import tv.torrovo.mobile.R;

/** View binding of layout/fragment_password_check (what the Android build generates): the views PasswordCheckFragment reads. */
public final class FragmentPasswordCheckBinding {
    private final LinearLayout rootView;
    /** The new code again (shown only while a code is being created). */
    public final TextInputLayout b;
    /** Sends the code. */
    public final Button c;
    /** The code. */
    public final TextInputLayout d;
    /** The sheet's title. */
    public final TextView e;

    private FragmentPasswordCheckBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.b = rootView.findViewById(R.id.b);
        this.c = rootView.findViewById(R.id.c);
        this.d = rootView.findViewById(R.id.d);
        this.e = rootView.findViewById(R.id.e);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentPasswordCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_password_check, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentPasswordCheckBinding((LinearLayout) root);
    }
}
