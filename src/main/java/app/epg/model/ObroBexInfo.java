/*
 * Pairs an EPG asset with its channel and works out, once at construction, whether the pair is
 * playable and which stream status applies. The three-argument constructor does all checks and
 * derivation. The masked constructor substitutes defaults before delegating, and the shared EMPTY
 * instance is built that way with every default. Equality compares the channel by isSameChannel
 * and the asset by equals, while hashing uses only the asset id.
 */
package app.epg.model;

import app.epg12.EpgAssetUtils;
import app.epg12.ProgramStatus;
import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.EpgChannel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ObroBexInfo {

    public static final Companion Companion = new Companion(null);

    // Static form for Kotlin callers, which see Companion as the nested class.
    public static ObroBexInfo getEmpty() {
        return Companion.getEmpty();
    }
    /**
     * Mask 7 is 1|2|4, so this gets an empty asset, EpgChannel.Null and replayable false.
     */
    private static final ObroBexInfo EMPTY = new ObroBexInfo(null, null, false, 7, null);
    private final EpgChannel channel;
    private final EpgBaseAsset epg;
    private final boolean playable;
    private final boolean replayable;
    private final ProgramStatus streamType;

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final ObroBexInfo getEmpty() {
            return ObroBexInfo.EMPTY;
        }
    }

    // Bits of mask mark the arguments that take their default value.
    public ObroBexInfo(EpgBaseAsset epg, EpgChannel channel, boolean replayable, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? EpgBaseAsset.Companion.empty() : epg,
                (mask & 2) != 0 ? EpgChannel.Null : channel,
                (mask & 4) != 0 ? false : replayable);
    }

    public final EpgChannel getChannel() {
        return this.channel;
    }

    public final EpgBaseAsset getEpg() {
        return this.epg;
    }

    public final boolean isPlayable() {
        return this.playable;
    }

    public final boolean isReplayable() {
        return this.replayable;
    }

    public ProgramStatus getStreamType() {
        return this.streamType;
    }

    public ObroBexInfo(EpgBaseAsset epg, EpgChannel channel, boolean replayable) {
        Intrinsics.checkNotNullParameter(epg, "epg");
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.channel = channel;
        this.epg = epg;
        this.replayable = replayable;
        boolean playable = false;
        // Playable needs both the asset id and the channel asset id; missing either leaves it
        // false.
        if (this.epg.hasId() && this.channel.hasAssetId()) {
            playable = true;
        }
        this.playable = playable;
        // Checks run in order, so an on-air asset with live allowed is Live even if it would also
        // count as Teleteka or Archive; when none match, the status is None.
        this.streamType = EpgAssetUtils.isOnAir(epg) && EpgAssetUtils.isLiveAllowed(epg) ? ProgramStatus.Live : EpgAssetUtils.isTeleteka(epg) ? ProgramStatus.Teleteka : EpgAssetUtils.isArchive(epg) ? ProgramStatus.Archive : ProgramStatus.None;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ObroBexInfo) || !this.channel.isSameChannel(((ObroBexInfo) other).channel) || !Intrinsics.areEqual(this.epg, ((ObroBexInfo) other).epg)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.epg.getId().hashCode();
    }
}
