/*
 * Inflates layout/seconds into a parent view group and keeps the views it adds as fields, so
 * SecondsView reaches its icons and seconds text without looking them up again.
 */
package main.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.torrovo.mobile.R;

/** View binding of layout/seconds (a merge into SecondsView): the views SecondsView reads. */
public final class SecondsBinding {
    public final View iconContainer;
    public final View firstIcon;
    public final View secondIcon;
    public final View thirdIcon;
    public final TextView tvSeconds;

    /**
     * The inflated views are added straight into parent, so each lookup searches parent itself; a
     * field is null when no view of that id is found there.
     */
    private SecondsBinding(ViewGroup parent) {
        this.iconContainer = parent.findViewById(R.id.icon_container);
        this.firstIcon = parent.findViewById(R.id.first_icon);
        this.secondIcon = parent.findViewById(R.id.second_icon);
        this.thirdIcon = parent.findViewById(R.id.third_icon);
        this.tvSeconds = parent.findViewById(R.id.tv_seconds);
    }

    public static SecondsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        inflater.inflate(R.layout.seconds, parent, true);
        return new SecondsBinding(parent);
    }
}
