package content;

import android.os.Bundle;

import app.asset2.AssetRefKt;
import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import com.selnolix.model.AssetId;
import com.selnolix.model.ParcelableBoolean;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * The screens' client for the central's relation calls: the assets related to an asset under a
 * relation tag ("vod"), and whether the asset's service offers such a relation at all.
 */
public final class ContentRepository extends CmsManagerBase {
    public static final ContentRepository INSTANCE = new ContentRepository();

    private ContentRepository() {
    }

    private static Bundle relationArgs(AssetId asset, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("ref", AssetRefKt.toRefString(asset));
        bundle.putString("tag", tag);
        return bundle;
    }

    /** Emits each related asset, loaded at the given enrichment level. */
    public Observable getRelated(AssetId asset, String tag, int enrichmentLevel) {
        Bundle bundle = relationArgs(asset, tag);
        bundle.putInt("enrichmentLevel", enrichmentLevel);
        return sendObservable(RemoteCall.Relation_Get, bundle);
    }

    /** False when the central gives no answer. */
    public Single<Boolean> isRelatedSupported(AssetId asset, String tag) {
        return sendMaybe(RemoteCall.Relation_IsSupported, relationArgs(asset, tag))
                .defaultIfEmpty(new ParcelableBoolean(false))
                .map(value -> ((ParcelableBoolean) value).getValue())
                .toSingle();
    }
}
