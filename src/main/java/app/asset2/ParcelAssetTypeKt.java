/*
 * Parcel helpers that store an AssetType as its uid int and read it back through fromUid.
 */
package app.asset2;

import android.os.Parcel;

import kotlin.jvm.internal.Intrinsics;

public abstract class ParcelAssetTypeKt {
    public static final AssetType readAssetType(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "<this>");
        // A uid that no constant carries decodes as Unknown instead of failing. Reads must match
        // writes in the same Parcel order.
        AssetType fromUid = AssetType.fromUid(parcel.readInt());
        Intrinsics.checkNotNullExpressionValue(fromUid, "fromUid(...)");
        return fromUid;
    }

    public static final void writeAssetType(Parcel parcel, AssetType type) {
        Intrinsics.checkNotNullParameter(parcel, "<this>");
        Intrinsics.checkNotNullParameter(type, "type");
        parcel.writeInt(type.uid);
    }
}
