/*
 * Immutable value pairing an EPG category with its list of entries and a list kind. EpgSelection
 * joins these lists into its flat entry list. Equality compares category and list by equals and
 * the kind by reference, and the hash combines the same three fields.
 */
package epg.guide;

import app.epg12.EpgListKind;

import com.selnolix.model.epg.EpgCategory;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryData {
    private final EpgCategory category;
    private final List epgList;
    private final EpgListKind type;

    public CategoryData(EpgCategory category, List epgList, EpgListKind type) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(epgList, "epg");
        Intrinsics.checkNotNullParameter(type, "type");
        this.category = category;
        this.epgList = epgList;
        this.type = type;
    }

    public final EpgCategory getCategory() {
        return this.category;
    }

    /**
     * Holds EpgEntry objects, since EpgSelection casts its items to that type. The list is stored
     * as passed, not copied.
     */
    public final List getEpgList() {
        return this.epgList;
    }

    public final EpgListKind getType() {
        return this.type;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryData)) {
            return false;
        }
        CategoryData categoryData = (CategoryData) obj;
        if (!Intrinsics.areEqual(this.category, categoryData.category)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.epgList, categoryData.epgList)) {
            return false;
        }
        return this.type == categoryData.type;
    }

    public int hashCode() {
        return (((this.category.hashCode() * 31) + this.epgList.hashCode()) * 31) + this.type.hashCode();
    }

    public String toString() {
        // The list field is printed under the name epg, the same name its null check uses.
        return "CategoryData(category=" + this.category + ", epg=" + this.epgList + ", type=" + this.type + ")";
    }
}
