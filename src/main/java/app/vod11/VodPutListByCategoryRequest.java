/*
 * Groups everything needed to store a list of VOD assets under one category: the service tag, a
 * cache priority source, the category id, options, an expiration value and the assets. Instances
 * are immutable, with value-based equals, hashCode and toString over all six fields. Getters
 * expose four of the fields; serviceTag and expiration are readable only through toString and take
 * part only in equality and hashing.
 */
package app.vod11;

import com.selnolix.model.vod.VodAssetDbo;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.vod.service.CmsVodServiceTag;

import app.base2.CachePriority;

import java.util.List;

public final class VodPutListByCategoryRequest {

    private final CmsVodServiceTag serviceTag;
    private final CachePriority source;
    private final String categoryId;
    private final VodOptions options;
    /**
     * Has no getter; toString prints it under the label itemsExpiration rather than expiration.
     */
    private final long expiration;
    private final List<VodAssetDbo> list;

    public VodPutListByCategoryRequest(CmsVodServiceTag serviceTag, CachePriority source, String categoryId, VodOptions options, long expiration, List<VodAssetDbo> list) {
        Intrinsics.checkNotNullParameter(serviceTag, "serviceTag");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(list, "list");
        this.serviceTag = serviceTag;
        this.source = source;
        this.categoryId = categoryId;
        this.options = options;
        this.expiration = expiration;
        this.list = list;
    }

    public final String getCategoryId() {
        return this.categoryId;
    }

    public final List<VodAssetDbo> getList() {
        return this.list;
    }

    public final VodOptions getOptions() {
        return this.options;
    }

    public final CachePriority getSource() {
        return this.source;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VodPutListByCategoryRequest)) {
            return false;
        }
        VodPutListByCategoryRequest vodPutListByCategoryRequest = (VodPutListByCategoryRequest) other;
        if (!Intrinsics.areEqual(this.serviceTag, vodPutListByCategoryRequest.serviceTag)) {
            return false;
        }
        // source is compared by reference with != while the other object fields use equals through
        // Intrinsics.areEqual.
        if (this.source != vodPutListByCategoryRequest.source) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categoryId, vodPutListByCategoryRequest.categoryId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.options, vodPutListByCategoryRequest.options)) {
            return false;
        }
        if (this.expiration != vodPutListByCategoryRequest.expiration) {
            return false;
        }
        return Intrinsics.areEqual(this.list, vodPutListByCategoryRequest.list);
    }

    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, so two requests that differ
        // only in expiration or list order hash differently.
        return (((((((((this.serviceTag.hashCode() * 31) + this.source.hashCode()) * 31) + this.categoryId.hashCode()) * 31) + this.options.hashCode()) * 31) + Long.hashCode(this.expiration)) * 31) + this.list.hashCode();
    }

    public String toString() {
        // The list is printed through its own toString, so a long asset list gives a long string.
        return "VodPutListByCategoryRequest(serviceTag=" + this.serviceTag + ", source=" + this.source + ", categoryId=" + this.categoryId + ", options=" + this.options + ", itemsExpiration=" + this.expiration + ", list=" + this.list + ')';
    }
}
