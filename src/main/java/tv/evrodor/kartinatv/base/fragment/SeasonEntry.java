package tv.evrodor.kartinatv.base.fragment;

/** A season that a provider's season picker hands to its details view model (onSeasonSelected). */
public interface SeasonEntry {
}
