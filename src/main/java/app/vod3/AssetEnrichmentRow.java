package app.vod3;

public final class AssetEnrichmentRow {
    private String assetId;
    /**
     * fetchProgress always overwrites this, so the value 1 only holds for rows built elsewhere.
     */
    private int enrichmentLevel = 1;

    public final int getEnrichmentLevel() {
        return this.enrichmentLevel;
    }

    public final String getAssetId() {
        return this.assetId;
    }

    public final void setEnrichmentLevel(int enrichmentLevel) {
        this.enrichmentLevel = enrichmentLevel;
    }

    public final void setAssetId(String assetId) {
        this.assetId = assetId;
    }
}
