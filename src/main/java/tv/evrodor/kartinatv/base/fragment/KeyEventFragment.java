package tv.evrodor.kartinatv.base.fragment;

/**
 * Marks a BaseFragment that takes the navigation keys itself: its activity hands them to
 * BaseFragment.handleKeyEvent before the normal dispatch.
 */
public interface KeyEventFragment {
}
