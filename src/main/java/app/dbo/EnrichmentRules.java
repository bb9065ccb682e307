/*
 * Decides whether new data should replace a stored entity. It does when nothing is stored;
 * otherwise only when the stored level is below 2 and the new level is 2 or more (stored 1, new 2
 * gives true).
 */
package app.dbo;

public abstract class EnrichmentRules {
    public static final boolean shouldEnrich(LevelHolder holder, int newLevel) {
        return holder == null
                ? true
                : holder.getLevel() >= 2
                ? false
                : newLevel < 2
                ? false
                : true;
    }
}
