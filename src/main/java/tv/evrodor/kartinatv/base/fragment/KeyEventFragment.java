package tv.evrodor.kartinatv.base.fragment;

/**
 * Marks a BaseFragment that takes the navigation keys itself: its activity hands them to
 * BaseFragment.handleKeyEvent before the normal dispatch.
 */
public interface KeyEventFragment {
    /** Whether the screen takes the keys before the player's controls. */
    default boolean interceptsKeyEvents() {
        return false;
    }

    default boolean onKeyEvent(android.view.KeyEvent event) {
        return this instanceof BaseFragment && ((BaseFragment) this).handleKeyEvent(event);
    }

    /** Whether the screen handled the back key itself. */
    default boolean onBackPressed() {
        return false;
    }

    /** The shared player was collapsed over this screen. */
    default void onPlayerCollapsed() {
    }
}
