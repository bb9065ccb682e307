/*
 * Builds a StreamDbo channel from either an EPG channel record or an EPG asset entity, taking the
 * id from the record's own id or from the entity's channel id. Both methods encode that id the
 * same way and give every result the same fixed name.
 */
package app.base2;

import app.asset2.AssetType;
import app.epg12.EpgAssetEntity;
import com.selnolix.model.common.StreamDbo;
import com.selnolix.model.epg.EpgChannelDbo;
import kotlin.jvm.internal.Intrinsics;

public abstract class EpgMappersKt {
    public static final StreamDbo epgToChannel(EpgChannelDbo epgChannelDbo) {
        Intrinsics.checkNotNullParameter(epgChannelDbo, "<this>");
        StreamDbo channel = new StreamDbo();
        // The id is an AssetRef created with type EpgChannel and rendered with toString. The name
        // is always the literal "default", whatever the input.
        channel.setId(AssetRef.FACTORY.create(epgChannelDbo.getId(), AssetType.EpgChannel, false).toString());
        channel.setName("default");
        return channel;
    }

    public static final StreamDbo channelToModel(EpgAssetEntity epgAssetEntity) {
        Intrinsics.checkNotNullParameter(epgAssetEntity, "<this>");
        StreamDbo channel = new StreamDbo();
        channel.setId(AssetRef.FACTORY.create(epgAssetEntity.getChannelId(), AssetType.EpgChannel, false).toString());
        channel.setName("default");
        return channel;
    }
}
