/*
 * Holds one season-to-vod row: the vod id, its season, its position in that season and its expiry
 * time. The row id is derived from season and position rather than stored.
 */
package app.vod3;

public final class SeasonAssetEntry {
    private long expirationTime;
    private long position;
    private String rowKey = "";
    private String seasonId = "";
    private String vodId = "";

    public final long getExpirationTime() {
        return this.expirationTime;
    }

    // Row key combines the season with the position inside it.
    public final String getId() {
        // For seasonId "s1" and position 3 this yields "s1+3". Changing either the season or the
        // position changes the id.
        return this.seasonId + "+" + this.position;
    }

    public final long getPosition() {
        return this.position;
    }

    public final String getSeasonId() {
        return this.seasonId;
    }

    public final String getVodId() {
        return this.vodId;
    }

    public final void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public final void setPosition(long position) {
        this.position = position;
    }

    public final void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public final void setVodId(String vodId) {
        this.vodId = vodId;
    }
}
