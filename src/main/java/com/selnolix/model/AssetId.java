/*
 * Identifies an asset by id and type. One shared factory builds identifiers either directly or
 * from ref URIs, and it also holds a shared empty identifier with an empty id and the Unknown
 * type.
 */
package com.selnolix.model;

import kotlin.collections.CollectionsKt;

import app.asset2.AssetType;
import app.asset2.Identifiable;

import android.net.Uri;

import java.util.List;

public interface AssetId extends Identifiable {
    /**
     * Interface fields are implicitly static and final, so every implementation sees this single
     * factory.
     */
    AssetIdFactory factory = AssetIdFactory.instance;
    // The name Kotlin-style callers use for the same factory.
    AssetIdFactory Companion = factory;

    AssetType getAssetType();

    final class AssetIdFactory {
        static final AssetIdFactory instance = new AssetIdFactory();
        /**
         * Shared by getEmpty and empty; it is built once when the factory class initialises.
         */
        private static final AssetId empty = new SimpleAssetId("", AssetType.Unknown);

        public final AssetId invoke(String id, AssetType assetType) {
            return new SimpleAssetId(id, assetType);
        }

        // Only "ref://<assetType>/<id>" URIs are recognised; anything else yields null
        public final AssetId fromUri(Uri uri) {
            AssetId assetId;
            if ("ref".equals(uri.getScheme())) {
                List<String> pathSegments = uri.getPathSegments();
                String firstSegment = (String) CollectionsKt.firstOrNull(pathSegments);
                String id = firstSegment == null ? "" : firstSegment;
                AssetType assetType = AssetType.fromName(uri.getAuthority());
                assetId = invoke(id, assetType);
            } else {
                assetId = null;
            }
            return assetId;
        }

        public final AssetId fromUriString(String uri) {
            // Any string whose scheme is not ref yields null through fromUri.
            Uri parsed = Uri.parse(uri);
            return fromUri(parsed);
        }

        public final AssetId getEmpty() {
            return empty;
        }

        public final AssetId empty() {
            return empty;
        }

        private AssetIdFactory() {
        }
    }
}
