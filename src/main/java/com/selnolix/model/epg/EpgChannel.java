/*
 * Represents an EPG channel that is passed between Android components as a Parcelable Asset.
 * Stored fields travel through the Parcel constructor and writeToParcel in one fixed order. Start,
 * end and current times are never parceled; refreshTimes fills them on demand from the
 * SubscriptionSettingsCache. Getters return empty strings in place of null fields, and identity
 * (equals, hashCode, getId) rests on the asset id alone.
 */
package com.selnolix.model.epg;

import app.asset2.AssetType;
import app.common.NullUtils;
import app.streamsettings.SubscriptionSettingsCache;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selnolix.model.Asset;
import com.selnolix.model.common.Stream;

import java.util.ArrayList;
import java.util.List;

public class EpgChannel implements Asset {

    public static final Parcelable.Creator<EpgChannel> CREATOR = new Parcelable.Creator<EpgChannel>() {
        @Override
        public EpgChannel createFromParcel(Parcel in) {
            return new EpgChannel(in);
        }

        @Override
        public EpgChannel[] newArray(int size) {
            return new EpgChannel[size];
        }
    };
    /**
     * One shared channel with all fields unset. empty, Null and EMPTY refer to the same object, so
     * a reference comparison against any of them gives the same result.
     */
    public static final EpgChannel empty = new EpgChannel();
    // The name callers use for the same empty channel.
    public static final EpgChannel Null = empty;
    public static final EpgChannel EMPTY = empty;
    /**
     * Fields without private access are filled directly by EpgChannelDbo.toParcelable in this
     * package.
     */
    ChannelType type = ChannelType.Regular;
    long startTime;
    long endTime;
    int channelNumber;
    int quality;
    boolean hidden;
    boolean catchup;
    boolean timeshift;
    String assetId;
    String logoUrl;
    String name;
    String description;
    String title;
    String imageUrl;
    String posterUrl;
    List<Stream> streams;
    /**
     * timesLoaded and timeReference together record the last refresh. The times are reloaded only
     * when no load has happened yet or when the time-shift setting has changed since the last one.
     */
    private boolean timesLoaded;
    private long timeReference;
    private long currentTime;

    EpgChannel() {
    }

    protected EpgChannel(Parcel in) {
        // Reads must follow the exact order of writeToParcel. The type travels as its name, so a
        // name that ChannelType does not contain becomes Regular.
        type = ChannelType.Companion.parse(in.readString());
        channelNumber = in.readInt();
        quality = in.readInt();
        hidden = in.readByte() != 0;
        catchup = in.readByte() != 0;
        timeshift = in.readByte() != 0;
        assetId = in.readString();
        logoUrl = in.readString();
        name = in.readString();
        description = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        posterUrl = in.readString();
        streams = in.createTypedArrayList(Stream.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void refreshTimes() {
        // Example: if the time-shift setting is 3600000 and the last load used the same value, the
        // method returns at once. If the setting has become 7200000, everything below runs again.
        long timeout = SubscriptionSettingsCache.companion.getInstance().getTimeShiftMillis();
        if (timesLoaded && timeReference == timeout) {
            return;
        }
        timeReference = SubscriptionSettingsCache.companion.getInstance().getTimeShiftMillis();
        // currentTime is set only for time-shift channels; for any other channel it stays 0.
        if (timeshift) {
            currentTime = timeReference;
        }
        if (catchup) {
            // The archive window, as EpgBaseAsset reads it: how far back and how late.
            startTime = SubscriptionSettingsCache.companion.getInstance().getCatchupLength();
            endTime = SubscriptionSettingsCache.companion.getInstance().getCatchupDelay();
        }
        timesLoaded = true;
    }

    @Override
    public boolean equals(Object o) {
        // A null asset id counts as empty, so two channels without ids are equal. hashCode follows
        // the same rule, which keeps the two consistent.
        return o instanceof EpgChannel && NullUtils.orEmpty(assetId).equals(NullUtils.orEmpty(((EpgChannel) o).assetId));
    }

    @Override
    public String getId() {
        return NullUtils.orEmpty(assetId);
    }

    @Override
    public AssetType getAssetType() {
        return AssetType.EpgChannel;
    }

    public long getEndTime() {
        // Loads from the settings only while the value is still 0, so a catch-up channel whose
        // settings give 0 reloads on every call.
        if (catchup && endTime == 0) {
            refreshTimes();
        }
        return endTime;
    }

    @Override
    public String getName() {
        return NullUtils.orEmpty(name);
    }

    public long getStartTime() {
        if (catchup && startTime == 0) {
            refreshTimes();
        }
        return startTime;
    }

    public String getImageUrl() {
        return NullUtils.orEmpty(imageUrl);
    }

    public String getPosterUrl() {
        return NullUtils.orEmpty(posterUrl);
    }

    public String getLogoUrl() {
        return NullUtils.orEmpty(logoUrl);
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public List<Stream> getStreams() {
        // Returns a new list on each call, empty when no streams are set, so callers can change it
        // without affecting this channel.
        return new ArrayList<>(NullUtils.orEmpty(streams));
    }

    @Override
    public String getSubtitle() {
        return NullUtils.orEmpty(description);
    }

    public String getTitle() {
        return NullUtils.orEmpty(title);
    }

    // The image names callers read, as EpgChannelsHelper fills the fields: the icon URL (also the
    // subtitle), the raw icon path as its fallback, the background and its preview.
    public String getThumbnail() {
        return getSubtitle();
    }

    public String getThumbnailFallback() {
        return getTitle();
    }

    public String getBackground() {
        return getImageUrl();
    }

    public String getBackgroundPreview() {
        return getPosterUrl();
    }

    public long getCurrentTime() {
        // Each call goes through refreshTimes, which returns early unless the time-shift setting
        // has changed. A channel without time-shift returns 0.
        if (timeshift) {
            refreshTimes();
        }
        return currentTime;
    }

    @Override
    public String getDescription() {
        return "";
    }

    public ChannelType getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isCatchup() {
        return catchup;
    }

    public boolean isSameChannel(Object o) {
        // The cast is reached only after equals has confirmed that o is an EpgChannel, so it
        // cannot fail. Name and subtitle must match as well as the id.
        return equals(o) && getName().equals(((EpgChannel) o).getName()) && getSubtitle().equals(((EpgChannel) o).getSubtitle());
    }

    public boolean isTimeshift() {
        return timeshift;
    }

    @Override
    public int hashCode() {
        return NullUtils.orEmpty(assetId).hashCode();
    }

    /** The channel can be played: it has an asset id. */
    public boolean isAvailable() {
        return hasAssetId();
    }

    /** A protected channel, kept from viewers by the parental filter. */
    public boolean isRestricted() {
        return hidden;
    }

    public boolean hasAssetId() {
        return !TextUtils.isEmpty(assetId);
    }

    public boolean isTv() {
        return type != ChannelType.Radio;
    }

    @Override
    public String toString() {
        return "EpgChannel{" +
                "Id=" + assetId +
                ", name=" + name +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field, so a new field has to
        // be added at the same place in both.
        dest.writeString(type.name());
        dest.writeInt(channelNumber);
        dest.writeInt(quality);
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (catchup ? 1 : 0));
        dest.writeByte((byte) (timeshift ? 1 : 0));
        dest.writeString(assetId);
        dest.writeString(logoUrl);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(posterUrl);
        dest.writeTypedList(streams);
    }
}
