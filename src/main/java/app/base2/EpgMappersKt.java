package app.base2;

import app.asset2.AssetType;
import app.epg12.EpgAssetEntity;
import com.selnolix.model.common.StreamDbo;
import com.selnolix.model.epg.EpgChannelDbo;
import kotlin.jvm.internal.Intrinsics;

/**
 * Both mappers fill only the id, from an AssetRef of the channel, and the fixed title "default".
 * All other StreamDbo fields keep their initial values.
 */
public abstract class EpgMappersKt {
    public static final StreamDbo epgToChannel(EpgChannelDbo epgChannelDbo) {
        Intrinsics.checkNotNullParameter(epgChannelDbo, "<this>");
        StreamDbo obj = new StreamDbo();
        obj.setId(AssetRef.Factory.ofEpgChannel$default(AssetRef.FACTORY, epgChannelDbo, false, 2, null).toString());
        obj.setTitle("default");
        return obj;
    }

    public static final StreamDbo channelToModel(EpgAssetEntity epgAssetEntity) {
        Intrinsics.checkNotNullParameter(epgAssetEntity, "<this>");
        StreamDbo obj = new StreamDbo();
        obj.setId(AssetRef.Factory.ofAssetType$default(AssetRef.FACTORY, epgAssetEntity.getChannelId2(), AssetType.EpgChannel, false, 4, null).toString());
        obj.setTitle("default");
        return obj;
    }
}
