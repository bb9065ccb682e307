package tv.evrodor.kartinatv.base.fragment;

/** A provider's entry that its season picker lists and hands to the details view model (onSeasonSelected). */
public interface FragmentListItem extends SeasonEntry {
}
