package tv.evrodor.kartinatv.menu.fragment;

import tv.evrodor.kartinatv.base.fragment.BaseFragment;

/** Base of the menu tab's screens. */
public abstract class BaseMenuFragment extends BaseFragment {
}
