/*
 * Holds one playback progress record for an asset and a profile: position, duration and a progress
 * percentage. It answers whether the record is completed or worth resuming. Instances come from
 * the builder, from the parcel creator, or as the shared EMPTY status, whose asset id is null, so
 * every check that needs hasAssetId is false for it. Fields travel through a Parcel in a fixed
 * order that the reading constructor mirrors.
 */
package com.selnolix.model.common;

import app.common.EqualityUtils;

import app.asset2.AssetGroup;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Représente le progrès visuel de l'utilisateur au cours de la lecture
 */
public class AssetViewedStatus implements Parcelable {
    public static final AssetViewedStatus EMPTY = new AssetViewedStatus();
    // The name some callers use for the same empty status.
    public static final AssetViewedStatus Null = EMPTY;

    long position;
    long duration;
    float progress; // %
    String assetId;
    String profileId;

    /**
     * Reads in the same order writeToParcel writes: position, duration, progress, asset id,
     * profile id. Changing only one side would shift every later field.
     */
    private AssetViewedStatus(Parcel i) {
        position = i.readLong();
        duration = i.readLong();
        progress = i.readFloat();
        assetId = i.readString();
        profileId = i.readString();
    }

    public static boolean isAfter(long time, long deadlineInSeconds) {
        return time > deadlineInSeconds;
    }

    /**
     * Resume threshold per group, in the unit of position: VOD needs more than 60, EPG more than
     * 180, and any other group never counts. For example an EPG position of 180 gives false and
     * 181 gives true.
     */
    public static boolean exceedsThreshold(long position, AssetGroup assetGroup) {
        long threshold;
        switch (assetGroup) {
            case Vod:
                threshold = 60;
                break;
            case Epg:
                threshold = 180;
                break;
            default:
                return false;
        }
        return isAfter(position, threshold);
    }

    public String getAssetId() {
        return assetId;
    }

    public String getProfileId() {
        return profileId;
    }

    public float getProgress() {
        return progress;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isCompleted() {
        // Progress is a percentage, so only strictly more than 95 counts as done; exactly 95 does
        // not.
        return isProgressAbove(95);
    }

    public boolean isProgressAbove(float progress) {
        return getProgress() > progress;
    }

    /**
     * True when an asset id is set, progress is at most the given percentage, and position is
     * strictly past the given duration argument.
     */
    public boolean isBefore(long duration, float progress) {
        return hasAssetId() && !isProgressAbove(progress) && isAfter(getPosition(), duration);
    }

    /**
     * Needs all three: an asset id, progress of at most 95, and a position past the group's
     * threshold.
     */
    public boolean isWorthResuming(AssetGroup assetGroup) {
        return hasAssetId() && !isCompleted() && exceedsThreshold(getPosition(), assetGroup);
    }

    public boolean hasAssetId() {
        return !TextUtils.isEmpty(assetId);
    }

    public static final Creator<AssetViewedStatus> CREATOR = new Creator<AssetViewedStatus>() {
        public AssetViewedStatus createFromParcel(Parcel i) {
            return new AssetViewedStatus(i);
        }

        public AssetViewedStatus[] newArray(int size) {
            return new AssetViewedStatus[size];
        }
    };

    AssetViewedStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AssetViewedStatus)) {
            return false;
        }
        AssetViewedStatus assetViewedStatus = (AssetViewedStatus)other;
        // Compares all five fields, so two statuses for the same asset at different positions are
        // not equal.
        return
                EqualityUtils.equalsSafe(assetId, assetViewedStatus.assetId) &&
                EqualityUtils.equalsSafe(profileId, assetViewedStatus.profileId) &&
                EqualityUtils.equalsSafe(duration, assetViewedStatus.duration) &&
                EqualityUtils.equalsSafe(position, assetViewedStatus.position) &&
                EqualityUtils.equalsSafe(progress, assetViewedStatus.progress);
    }

    @Override
    public int hashCode() {
        // Hashes only the asset id; equals also compares that field, so equal statuses still share
        // a hash.
        return assetId != null ? assetId.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel o, int flags) {
        o.writeLong(position);
        o.writeLong(duration);
        o.writeFloat(progress);
        o.writeString(assetId);
        o.writeString(profileId);
    }
}
