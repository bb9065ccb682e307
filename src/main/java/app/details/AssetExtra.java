package app.details;

/**
 * Extra context for an asset's details (EpgAssetExtra carries an EPG program's status).
 * AssetDetailsProvider picks the info by the extra's type.
 */
public interface AssetExtra {
}
