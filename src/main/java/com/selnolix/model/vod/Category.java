/*
 * Represents a video-on-demand category node that can hold child categories, and moves it across
 * Android parcels. writeToParcel writes id, name, description, kind ordinal, service tag value and
 * the child list, and the parcel constructor reads them back in that same order, recursing into
 * children through CREATOR. The parent id is not written; it is restored by pointing each
 * unparceled child at its parent's id. getKind substitutes Ordinary for a null kind.
 */
package com.selnolix.model.vod;

import app.asset2.AssetType;
import app.common.NullUtils;
import app.vod3.VodListType;


import android.os.Parcel;
import android.os.Parcelable;

import com.selnolix.model.Asset;
import com.selnolix.model.vod.service.CmsVodServiceTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Category implements Asset {
    /**
     * Shared instance from the package-private constructor: kind Ordinary, the null service tag,
     * an empty child list, and null id, name, description and parent id.
     */
    public static final Category EMPTY = new Category();
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel parcel) {
            return new Category(parcel);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    List children;
    String description;
    String id;
    VodListType kind;
    String name;
    String parentId;
    CmsVodServiceTag serviceTag;

    @Override
    public AssetType getAssetType() {
        return AssetType.Category;
    }

    public List getChildren() {
        return NullUtils.orEmpty(this.children);
    }

    public String getParentId() {
        return NullUtils.orEmpty(this.parentId);
    }

    public VodListType getKind() {
        return (VodListType) NullUtils.firstNonNull(this.kind, VodListType.Ordinary);
    }

    @Override
    public String getDescription() {
        return "";
    }

    Category() {
        this.kind = VodListType.Ordinary;
        this.serviceTag = CmsVodServiceTag.Companion.getNullTag();
        this.children = new ArrayList();
    }

    protected Category(Parcel parcel) {
        this.serviceTag = CmsVodServiceTag.Companion.getNullTag();
        this.children = new ArrayList();
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.kind = VodListType.fromOrdinal(parcel.readInt());
        this.serviceTag = CmsVodServiceTag.Companion.fromValue(parcel.readString());
        // Replaces the list created above with one read from the parcel. Each element is built by
        // CREATOR, so nested levels are unparceled recursively.
        this.children = parcel.createTypedArrayList(CREATOR);
        // Children are linked back to this category.
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((Category) it.next()).parentId = this.id;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Category) {
            Category category = (Category) other;
            // Two categories with the same id under different parents are not equal. A root read
            // from a parcel keeps a null parentId.
            if (category.getId().equals(getId()) && category.getParentId().equals(getParentId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getId() {
        return NullUtils.orEmpty(this.id);
    }

    @Override
    public String getName() {
        return NullUtils.orEmpty(this.name);
    }

    @Override
    public int hashCode() {
        // Only the id is hashed, which stays consistent with equals because equal categories
        // always share an id.
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return "Category{id='" + getId() + "', name='" + getName() + "'}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        // Goes through getKind, so a null kind is written as Ordinary's ordinal; the parcel
        // constructor passes that number to VodListType.fromOrdinal.
        parcel.writeInt(getKind().ordinal());
        parcel.writeString(this.serviceTag.getValue());
        parcel.writeTypedList(this.children);
    }
}
