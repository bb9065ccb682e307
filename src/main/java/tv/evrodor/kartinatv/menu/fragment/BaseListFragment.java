package tv.evrodor.kartinatv.menu.fragment;

/** Base of the menu tab's list screens (My list). */
public abstract class BaseListFragment extends BaseMenuFragment {
}
