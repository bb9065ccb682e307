/*
 * Collects the fields of an AssetViewedStatus through chained setters and copies them into a new
 * instance on build, using package access to its fields. Numbers that are never set stay zero, and
 * an asset id that is never set stays null.
 */
package com.selnolix.model.common;

import app.common.NullUtils;

public class AssetViewedStatusBuilder {
    private String assetId;
    private String profileId = null;
    private float progress;
    private long duration;
    private long position;

    public AssetViewedStatusBuilder setProfileId(String profileId) {
        this.profileId = profileId;
        return this;
    }

    public AssetViewedStatus build() {
        AssetViewedStatus assetViewedStatus = new AssetViewedStatus();

        assetViewedStatus.assetId = this.assetId;
        // A missing profile id falls back to the asset id, e.g. asset "a1" with no profile id set
        // gives profile "a1".
        assetViewedStatus.profileId = (String) NullUtils.firstNonNull(this.profileId, this.assetId);
        assetViewedStatus.progress = this.progress;
        assetViewedStatus.duration = this.duration;
        assetViewedStatus.position = this.position;

        return assetViewedStatus;
    }

    public AssetViewedStatusBuilder setAssetId(String assetId) {
        this.assetId = assetId;
        return this;
    }

    public AssetViewedStatusBuilder setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    public AssetViewedStatusBuilder setPosition(long position) {
        this.position = position;
        return this;
    }

    public AssetViewedStatusBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
