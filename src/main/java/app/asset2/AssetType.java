/*
 * Enumerates asset kinds, each with a numeric uid and a group. A type can be looked up by name,
 * uid or ordinal, and Unknown is returned whenever nothing matches.
 */
package app.asset2;

public enum AssetType {
    Unknown(-1, AssetGroup.Unknown),
    EpgCategory(100, AssetGroup.Epg),
    EpgChannel(101, AssetGroup.Epg),
    EpgAsset(102, AssetGroup.Epg),
    PrineZoList(103, AssetGroup.Epg),
    Category(203, AssetGroup.Vod),
    Movie(204, AssetGroup.Vod),
    Season(205, AssetGroup.Vod),
    Series(206, AssetGroup.Vod),
    Episode(207, AssetGroup.Vod),
    VodAsset(208, AssetGroup.Vod),
    Character(401, AssetGroup.Unknown),
    Stream(4011, AssetGroup.Unknown);

    /**
     * Numeric code written to a Parcel in place of the constant; each constant has a distinct
     * value.
     */
    public final int uid;
    public final AssetGroup group;
    /**
     * Cached once, because values() returns a new array on every call.
     */
    private static final AssetType[] sValues = values();

    AssetType(int uid, AssetGroup group) {
        this.uid = uid;
        this.group = group;
    }

    public final AssetGroup getGroup() {
        return this.group;
    }

    /**
     * Linear, case-sensitive match on the constant name; a null or unmatched name gives Unknown.
     */
    public static AssetType fromName(String name) {
        for (AssetType assetType : sValues) {
            if (assetType.name().equals(name)) {
                return assetType;
            }
        }
        return Unknown;
    }

    public static AssetType fromUid(int value) {
        for (AssetType assetType : sValues) {
            if (assetType.uid == value) {
                return assetType;
            }
        }
        return Unknown;
    }

    /**
     * A negative or too-large ordinal gives Unknown instead of throwing; ordinal 0 is Unknown
     * itself.
     */
    public static AssetType fromOrdinal(int value) {
        if (value >= 0) {
            AssetType[] assetTypeArr = sValues;
            if (value < assetTypeArr.length) {
                return assetTypeArr[value];
            }
        }
        return Unknown;
    }
}
