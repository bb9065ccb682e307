/*
 * Holds the root MotionLayout of activity_main_touch with the player view, list, info block, close
 * and play buttons and bottom navigation. The private constructor looks each view up by id once,
 * and inflate is the only way in. The root is inflated with no parent and is not attached, so the
 * caller places getRoot() itself.
 */
package tv.evrodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import tv.evrodor.kartinatv.player.view.DoubleTapPlayerView;
import tv.torrovo.mobile.R;

/** View binding of layout/activity_main_touch (what the Android build generates): the views TouchUIDelegate reads. */
public final class ActivityMainTouchBinding {
    public final MotionLayout root;
    public final DoubleTapPlayerView playerView;
    public final RecyclerView list;
    public final View infoBlock;
    public final ImageView playerClose;
    public final ImageView playerPlay;
    public final BottomNavigationView navigationView;

    private ActivityMainTouchBinding(MotionLayout rootView) {
        // root is the inflated view itself, the same object that getRoot returns.
        this.root = rootView;
        this.playerView = rootView.findViewById(R.id.player_view);
        this.list = rootView.findViewById(R.id.list);
        this.infoBlock = rootView.findViewById(R.id.info_block);
        this.playerClose = rootView.findViewById(R.id.player_close);
        this.playerPlay = rootView.findViewById(R.id.player_play);
        this.navigationView = rootView.findViewById(R.id.navigation_view);
    }

    public MotionLayout getRoot() {
        return root;
    }

    public static ActivityMainTouchBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's own layout params from the XML are not resolved against
        // any container; the cast fails unless the root is a MotionLayout.
        return new ActivityMainTouchBinding((MotionLayout) inflater.inflate(R.layout.activity_main_touch, null, false));
    }
}
