/*
 * Kotlin property reference to the id property of EpgAsset, shared through INSTANCE; get casts its
 * argument to EpgAsset and returns getId().
 */
package app.epg3;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.selnolix.model.epg.EpgAsset;

final class AssetIdAccessor extends PropertyReference1Impl {
    public static final AssetIdAccessor INSTANCE = new AssetIdAccessor();

    AssetIdAccessor() {
        super(EpgAsset.class, "id", "getId()Ljava/lang/String;", 0);
    }

    @Override
    public Object get(Object p0) {
        return ((EpgAsset) p0).getId();
    }
}
