package tv.evrodor.kartinatv.common;

/** Told which season (its position in the details' season list) was picked. */
public interface SeasonSelectionListener {
    void onSeasonSelected(int position);
}
