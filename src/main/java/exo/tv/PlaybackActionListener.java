package exo.tv;

import androidx.leanback.widget.Action;

/** Gets the TV player's skip and seek actions that PlaybackGlue does not handle itself. */
public interface PlaybackActionListener {
    void onAction(Action action);
}
