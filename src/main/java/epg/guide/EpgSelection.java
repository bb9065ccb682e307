/*
 * Tracks the selection in an EPG guide: a category index into a list of CategoryData, and an asset
 * index into one flat list of every category's entries joined in order. The lookup methods move an
 * index to the first match and fall back to 0 when nothing matches, while the setters store any
 * index unchecked. Reading the selected category or entry fails when its index lies outside the
 * list, which includes every empty list. Moving one index leaves the other unchanged.
 */
package epg.guide;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class EpgSelection {
    private final List categories;
    private final boolean hasCategories;
    private final List flatEpgs;
    private final boolean forwardEnabled;
    private final boolean backwardEnabled;
    private int assetIndex;
    private int categoryIndex;

    public EpgSelection(int assetIndex, int categoryIndex, List categories, boolean forwardEnabled, boolean backwardEnabled) {
        Intrinsics.checkNotNullParameter(categories, "categories");
        this.assetIndex = assetIndex;
        this.categoryIndex = categoryIndex;
        this.categories = categories;
        this.forwardEnabled = forwardEnabled;
        this.backwardEnabled = backwardEnabled;
        this.hasCategories = !categories.isEmpty();
        // For example, category A with three entries and category B with two give five flat
        // entries, with B's first entry at index 3.
        Collection<List> epgLists = new ArrayList(CollectionsKt.collectionSizeOrDefault(categories, 10));
        Iterator<CategoryData> iterator = categories.iterator();
        while (iterator.hasNext()) {
            CategoryData categoryData = iterator.next();
            epgLists.add(categoryData.getEpgList());
        }
        // flatten builds a new list once here, so later changes to the categories' lists do not
        // show up in it.
        this.flatEpgs = CollectionsKt.flatten((Iterable) epgLists);
    }

    public final List getCategories() {
        return this.categories;
    }

    public final EpgCategory getSelectedCategoryValue() {
        CategoryData categoryData = this.getSelectedCategory();
        return categoryData.getCategory();
    }

    public final CategoryData getSelectedCategory() {
        // Throws IndexOutOfBoundsException when categoryIndex lies outside categories, which
        // always happens when categories is empty.
        return (CategoryData) this.categories.get(this.categoryIndex);
    }

    public final int getCategoryIndex() {
        return this.categoryIndex;
    }

    public final List getEpgs() {
        return this.flatEpgs;
    }

    public final EpgEntry getSelectedEpg() {
        return (EpgEntry)this.flatEpgs.get(this.assetIndex);
    }

    public final int getAssetIndex() {
        return this.assetIndex;
    }

    public final boolean isBackwardEnabled() {
        return this.backwardEnabled;
    }

    public final boolean isForwardEnabled() {
        return this.forwardEnabled;
    }

    public final boolean getHasCategories() {
        return this.hasCategories;
    }

    public final void selectCategory(EpgCategory epgCategory) {
        Intrinsics.checkNotNullParameter(epgCategory, "value");
        Iterator iter = this.categories.iterator();
        int n = 0;
        while (true) {
            if (!iter.hasNext()) {
                n = -1;
                break;
            }
            if (Intrinsics.areEqual(epgCategory, ((CategoryData) iter.next()).getCategory())) {
                break;
            }
            n++;
        }
        // A category not in the list selects index 0 rather than keeping the old index.
        this.categoryIndex = n >= 0 ? n : 0;
    }

    public final void setCategoryIndex(int n) {
        this.categoryIndex = n;
    }

    public final void selectAsset(EpgAsset epgAsset, EpgCategory epgCategory) {
        Intrinsics.checkNotNullParameter(epgAsset, "asset");
        Intrinsics.checkNotNullParameter(epgCategory, "category");
        Iterator iter = this.flatEpgs.iterator();
        int n = 0;
        while (true) {
            if (!iter.hasNext()) {
                n = -1;
                break;
            }
            EpgEntry epEntry1 = (EpgEntry) iter.next();
            // Both category and asset must match, so an asset listed under two categories resolves
            // to the entry of the requested category.
            if (Intrinsics.areEqual(epgCategory, epEntry1.getCategory()) && Intrinsics.areEqual(epgAsset, epEntry1.getAsset())) {
                break;
            }
            n++;
        }
        this.assetIndex = n >= 0 ? n : 0;
    }

    public final void selectEpg(EpgEntry epgEntry) {
        Intrinsics.checkNotNullParameter(epgEntry, "value");
        Iterator iter = this.flatEpgs.iterator();
        int n = 0;
        while (true) {
            if (!iter.hasNext()) {
                n = -1;
                break;
            }
            if (Intrinsics.areEqual(epgEntry, (EpgEntry) iter.next())) {
                break;
            }
            n++;
        }
        // A missing entry resets the index to 0, which still fails on read if flatEpgs is empty.
        this.assetIndex = n >= 0 ? n : 0;
    }

    public final void setAssetIndex(int n) {
        this.assetIndex = n;
    }
}
