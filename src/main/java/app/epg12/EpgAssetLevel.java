/*
 * Carries one asset's id and enrichment level, the two columns EpgAssetDao.findByIds reads. The
 * level starts at 1 and the id stays null until it is set.
 */
package app.epg12;

public final class EpgAssetLevel {
    private String assetId;
    private int enrichmentLevel;

    public EpgAssetLevel() {
        super();
        this.enrichmentLevel = 1;
    }

    public final int getEnrichmentLevel() {
        return enrichmentLevel;
    }

    public final String getAssetId() {
        return assetId;
    }

    public final void setEnrichmentLevel(int enrichmentLevel) {
        this.enrichmentLevel = enrichmentLevel;
    }

    public final void setAssetId(String assetId) {
        this.assetId = assetId;
    }
}
