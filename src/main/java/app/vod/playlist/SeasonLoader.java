/*
 * Supplies the current season loading data: a direction flag and an index.
 */
package app.vod.playlist;

public interface SeasonLoader {
    SeasonLoadingData getLoadingData();
}
