/*
 * Accumulates a category's fields, its child builders and a cache priority, then turns the whole
 * tree into Category objects with build. The priority doubles as the Prioritized value:
 * getPriority and getState both return the state field. That field starts at None, or at the
 * source priority passed to the second constructor. getChildren hands out the mutable child list
 * directly, so callers grow the tree by adding builders to it before calling build.
 */
package com.selnolix.model.vod;

import app.base2.CachePriority;
import app.base2.Prioritized;
import app.epg12.LazyValue;
import app.vod3.VodListType;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.vod.service.CmsVodServiceTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class CategoryBuilder implements Prioritized {
    public static final Companion Companion = new Companion(null);
    /**
     * One hour, which is 3,600,000 milliseconds. Every new builder starts with this as
     * maxAgeMillis, and the companion's getDefaultMaxAgeMillis returns the same value.
     */
    private static final long DEFAULT_MAX_AGE_MILLIS = TimeUnit.HOURS.toMillis(1);
    private ArrayList children;
    /**
     * Starts as a fresh LazyValue for each builder and can be replaced through setCacheInfo; build
     * does not carry it into the Category.
     */
    private LazyValue cacheInfo;
    private String description;
    private String id;
    private VodListType kind;
    private long maxAgeMillis;
    private String name;
    private CmsVodServiceTag serviceTag;
    private CachePriority state;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final long getDefaultMaxAgeMillis() {
            return CategoryBuilder.DEFAULT_MAX_AGE_MILLIS;
        }

        private Companion() {
        }
    }

    public CategoryBuilder() {
        this.state = CachePriority.None;
        this.id = "";
        this.name = "";
        this.description = "";
        this.kind = VodListType.Ordinary;
        this.serviceTag = CmsVodServiceTag.Companion.getNullTag();
        this.children = new ArrayList();
        this.maxAgeMillis = DEFAULT_MAX_AGE_MILLIS;
        this.cacheInfo = new LazyValue();
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final CmsVodServiceTag getServiceTag() {
        return this.serviceTag;
    }

    public final ArrayList<CategoryBuilder> getChildren() {
        return this.children;
    }

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setServiceTag(CmsVodServiceTag serviceTag) {
        Intrinsics.checkNotNullParameter(serviceTag, "<set-?>");
        this.serviceTag = serviceTag;
    }

    /**
     * Stores the given list itself, so later changes made through that list show up in this
     * builder and in the next build.
     */
    public final void setChildren(ArrayList children) {
        Intrinsics.checkNotNullParameter(children, "<set-?>");
        this.children = children;
    }

    @Override
    public CachePriority getPriority() {
        return this.state;
    }

    public void setState(CachePriority state) {
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        this.state = state;
    }

    public final LazyValue getCacheInfo() {
        return this.cacheInfo;
    }

    public final void setCacheInfo(LazyValue cacheInfo) {
        Intrinsics.checkNotNullParameter(cacheInfo, "<set-?>");
        this.cacheInfo = cacheInfo;
    }

    public final VodListType getKind() {
        return this.kind;
    }

    public final CachePriority getState() {
        return getPriority();
    }

    public final void setKind(VodListType kind) {
        Intrinsics.checkNotNullParameter(kind, "<set-?>");
        this.kind = kind;
    }

    /**
     * Runs the no-argument constructor first so every field has its default, then overrides only
     * the priority; a null source is rejected.
     */
    public CategoryBuilder(CachePriority cachePriority) {
        this();
        Intrinsics.checkNotNullParameter(cachePriority, "source");
        setState(cachePriority);
    }

    public final long getMaxAgeMillis() {
        return this.maxAgeMillis;
    }

    // Child builders are built recursively into the category's children.
    public final Category build() {
        // build sets no parentId on the new category or its children, so built categories compare
        // with a null parent. Children read back from a parcel instead carry their parent's id.
        Category category = new Category();
        category.id = this.id;
        category.name = this.name;
        category.description = this.description;
        category.kind = this.kind;
        category.serviceTag = this.serviceTag;
        Iterable iterable = this.children;
        // collectionSizeOrDefault returns the list's own size here, because children is a
        // Collection, so the temporary list is sized exactly. Its contents are then copied into a
        // new ArrayList owned by the category.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(((CategoryBuilder) it.next()).build());
        }
        category.children = new ArrayList(arrayList);
        return category;
    }
}
