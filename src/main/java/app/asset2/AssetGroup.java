/*
 * Coarse family of an asset type, separating programme-guide content from on-demand content.
 */
package app.asset2;

public enum AssetGroup {
    Unknown,
    Epg,
    Vod
}
