/*
 * Holds the root MotionLayout of activity_main_lb and three of its child views. Each child is
 * looked up by id once, in the private constructor, so inflate is the only way to build the
 * binding. inflate neither passes a parent nor attaches, so the caller has to place getRoot() on
 * screen itself.
 */
package tv.evrodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import tv.evrodor.kartinatv.player.view.ControllerView;
import tv.torrovo.mobile.R;

/** View binding of layout/activity_main_lb (what the Android build generates): the views LeanbackUIDelegate reads. */
public final class ActivityMainLbBinding {
    public final MotionLayout motionLayout;
    public final View navigationMenu;
    public final ImageView imageHome;
    public final ControllerView controllerView;

    private ActivityMainLbBinding(MotionLayout rootView) {
        this.motionLayout = rootView;
        this.navigationMenu = rootView.findViewById(R.id.navigation_menu);
        this.imageHome = rootView.findViewById(R.id.image_home);
        this.controllerView = rootView.findViewById(R.id.controller_view);
    }

    public MotionLayout getRoot() {
        return motionLayout;
    }

    public static ActivityMainLbBinding inflate(LayoutInflater inflater) {
        // The cast needs the layout's root to be a MotionLayout; any other root throws
        // ClassCastException here.
        return new ActivityMainLbBinding((MotionLayout) inflater.inflate(R.layout.activity_main_lb, null, false));
    }
}
