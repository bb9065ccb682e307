/*
 * Base for assets that are both an AssetId and Prioritized. It has one shared factory and one
 * shared empty asset built from the empty AssetId, and the factory's getEmpty and empty both
 * return that same empty instance.
 */
package com.selnolix.model;

import app.base2.Prioritized;

import android.os.Parcelable;

public abstract class Asset2 implements AssetId, Prioritized {
    public static final Factory Companion = new Factory();
    /**
     * Must stay below Companion because its initialiser calls Companion.create; swapping the two
     * lines would meet a null Companion during class initialisation.
     */
    private static final Asset2 empty = Asset2.Companion.create(AssetId.factory.getEmpty());

    public static final Asset2 getEmpty() {
        return empty;
    }

    public abstract Parcelable toParcelable();

    public static final class Factory {

        public final Asset2 create(AssetId id) {
            return new SimpleAsset(id);
        }

        public final Asset2 getEmpty() {
            return Asset2.getEmpty();
        }

        public final Asset2 empty() {
            return Asset2.getEmpty();
        }

        private Factory() {
        }
    }
}
