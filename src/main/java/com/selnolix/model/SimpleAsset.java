/*
 * Minimal Asset2 that keeps only the id string and type copied from an AssetId, with an empty name
 * and description and priority None. Its constructor is package-private, so code outside this
 * package obtains one through Asset2.Companion.create.
 */
package com.selnolix.model;

import kotlin.NotImplementedError;

import app.asset2.AssetType;

import app.base2.CachePriority;

import android.os.Parcelable;

public final class SimpleAsset extends Asset2 {
    private final String assetId;
    private final AssetType assetType;
    private final String name;
    private final String description;
    private CachePriority priority;

    @Override
    public AssetType getAssetType() {
        return assetType;
    }

    @Override
    public Parcelable toParcelable() {
        throw new NotImplementedError("An operation is not implemented.");
    }

    @Override
    public CachePriority getPriority() {
        return priority;
    }

    SimpleAsset(AssetId assetId) {
        // Copies the id and type at construction instead of holding the AssetId itself.
        this.assetId = assetId.getId();
        this.assetType = assetId.getAssetType();
        this.name = "";
        this.description = "";
        this.priority = CachePriority.None;
    }

    @Override
    public String getId() {
        return assetId;
    }
}
