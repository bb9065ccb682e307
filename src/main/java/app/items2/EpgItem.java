/*
 * Immutable value that pairs an EPG channel and asset, both of which may be null, with a required
 * program status and a position. The bridge constructor lets callers leave out the status and
 * position, which then become None and -1. Equality and hashing use all four fields.
 */
package app.items2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.epg12.ProgramStatus;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;

public final class EpgItem {
    private final EpgChannel channel;

    private final EpgAsset asset;

    private final ProgramStatus epgType;

    /**
     * -1 is the value the default-argument constructor stores when the position is left out.
     */
    private final long position;


    public final EpgAsset getAsset() {
        return this.asset;
    }


    public final EpgChannel getChannel() {
        return this.channel;
    }


    public final ProgramStatus getEpgType() {
        return this.epgType;
    }


    public final long getPosition() {
        return this.position;
    }


    /**
     * This is the Kotlin default-argument bridge. Mask bit 4 replaces epgType with
     * ProgramStatus.None and mask bit 8 replaces position with -1, ignoring the passed values. For
     * example, mask = 12 gives (None, -1).
     */
    public EpgItem(EpgChannel epgChannel, EpgAsset epgAsset, ProgramStatus programStatus, long position, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(epgChannel, epgAsset, (mask & 4) != 0 ? ProgramStatus.None : programStatus, (mask & 8) != 0 ? -1L : position);

    }


    public EpgItem(EpgChannel epgChannel, EpgAsset epgAsset, ProgramStatus programStatus, long position) {
        // Only epgType is null-checked. Channel and asset may be null, and equals and hashCode
        // handle that case.
        Intrinsics.checkNotNullParameter(programStatus, "epgType");
        this.channel = epgChannel;
        this.asset = epgAsset;
        this.epgType = programStatus;
        this.position = position;


    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpgItem)) {
            return false;
        }
        EpgItem epgItem = (EpgItem) obj;
        // The status is compared by identity, which is enough for enum constants.
        if (!Intrinsics.areEqual(this.channel, epgItem.channel) || !Intrinsics.areEqual(this.asset, epgItem.asset) || this.epgType != epgItem.epgType || this.position != epgItem.position) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        EpgChannel epgChannel = this.channel;
        int hash = (epgChannel == null ? 0 : epgChannel.hashCode()) * 31;
        EpgAsset epgAsset = this.asset;
        // Uses the usual multiplier of 31, and a null channel or asset adds 0. Long.hashCode XORs
        // the upper and lower 32 bits of the position, so the default -1 hashes to 0.
        return ((((hash + (epgAsset != null ? epgAsset.hashCode() : 0)) * 31) + this.epgType.hashCode()) * 31) + Long.hashCode(this.position);
    }

    @Override
    public String toString() {
        return "EpgItem(channel=" + this.channel + ", asset=" + this.asset + ", epgType=" + this.epgType + ", position=" + this.position + ")";
    }
}
