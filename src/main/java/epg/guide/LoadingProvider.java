/*
 * Common read access to LoadingData for the items that carry it.
 */
package epg.guide;

public interface LoadingProvider {
    public LoadingData getLoadingData();
}
