package app.dbo;

/**
 * Lets EnrichmentRules compare levels for both Relation and RelationRef.
 */
public interface LevelHolder {
    // enrichment level of the stored entity
    int getLevel();
}
