package tv.evrodor.kartinatv.menu.fragment;

/** Base of the menu tab's information screens (the account screen), which build their own view. */
public abstract class BaseMenuInfoFragment extends BaseMenuFragment {
}
