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
        obj.setId(AssetRef.FACTORY.create(epgChannelDbo.getId(), AssetType.EpgChannel, false).toString());
        obj.setName("default");
        return obj;
    }

    public static final StreamDbo channelToModel(EpgAssetEntity epgAssetEntity) {
        Intrinsics.checkNotNullParameter(epgAssetEntity, "<this>");
        StreamDbo obj = new StreamDbo();
        obj.setId(AssetRef.FACTORY.create(epgAssetEntity.getChannelId(), AssetType.EpgChannel, false).toString());
        obj.setName("default");
        return obj;
    }
}
