package tv.evrodor.kartinatv.base.fragment;

/** A season as the obretro details name it: one of the entries a details screen's season picker shows. */
public interface SeasonItem extends SeasonEntry {
}
