/*
 * Mutable record of one relation: an asset id, a tag, a list of related asset ids, an enrichment
 * level exposed through LevelHolder, an expiration time and the cache priority it came from. A
 * flag-masked constructor lets callers take defaults for any subset of fields. The no-argument
 * constructor goes through it with every field defaulted.
 */
package app.dbo;

import app.base2.CachePriority;

import com.selnolix.model.AssetId;

import java.util.ArrayList;

public final class Relation implements LevelHolder {

    private CachePriority source;
    private int level;
    private long expiration;
    private AssetId id;
    private String tag;
    /**
     * Holds AssetId elements; getIds hands it out as a typed list through an unchecked cast.
     */
    private ArrayList ids;

    public Relation() {
        // 63 sets all six flag bits (1+2+4+8+16+32). The nulls passed here are therefore replaced:
        // source None, level 0, an empty AssetId, expiration 0, tag "" and a new empty list.
        this(null, 0, null, 0L, null, null, 63);
    }

    @Override
    public int getLevel() {
        return level;
    }

    public final long getExpiration() {
        return expiration;
    }

    public final AssetId getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    public final ArrayList<AssetId> getIds() {
        return (ArrayList<AssetId>) ids;
    }

    public final CachePriority getSource() {
        return source;
    }

    public final String getTag() {
        return tag;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public final void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public final void setId(AssetId assetId) {
        id = assetId;
    }

    public final void setIds(ArrayList arrayList) {
        this.ids = arrayList;
    }

    public final void setSource(CachePriority source) {
        this.source = source;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public Relation(CachePriority source, int level, AssetId id, long expiration, String tag, ArrayList ids) {
        this.source = source;
        this.level = level;
        this.id = id;
        this.expiration = expiration;
        this.tag = tag;
        this.ids = ids;
    }

    // each set bit in flags replaces the matching argument with its default
    public Relation(CachePriority source,
                    int level, AssetId id,
                    long expiration,
                    String tag, ArrayList ids, int flags) {
        // Example: flags 20 (4 + 16) keeps source, level, expiration and ids from the arguments
        // but uses an empty AssetId and an empty tag.
        this(
                (flags & 1) != 0 ? CachePriority.None : source,
                (flags & 2) != 0 ? 0 : level,
                (flags & 4) != 0 ? AssetId.Companion.empty() : id,
                (flags & 8) != 0 ? 0L : expiration,
                (flags & 16) != 0 ? "" : tag,
                (flags & 32) != 0 ? new ArrayList() : ids
        );
    }

}
