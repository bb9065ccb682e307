/*
 * Reads back the parts of a ref Uri that AssetRef.buildUri writes: the authority as the asset
 * type, and the trailer and assetId query parameters. A missing parameter is read as the empty
 * string, so trailer becomes false and the id becomes empty.
 */
package app.base2;

import android.net.Uri;
import app.asset2.AssetType;

public abstract class AssetUriKt {
    public static final AssetType assetTypeOf(Uri uri) {
        return AssetType.fromName(uri.getAuthority());
    }

    public static final boolean trailerOf(Uri uri) {
        String queryParameter = uri.getQueryParameter("trailer");
        if (queryParameter == null) {
            queryParameter = "";
        }
        // parseBoolean ignores case, and any text other than "true" gives false.
        return Boolean.parseBoolean(queryParameter);
    }

    public static final String assetIdOf(Uri uri) {
        String queryParameter = uri.getQueryParameter("assetId");
        if (queryParameter == null) {
            queryParameter = "";
        }
        return queryParameter;
    }
}
