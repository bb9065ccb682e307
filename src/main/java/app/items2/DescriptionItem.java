/*
 * Immutable pair of a title and a description, either of which may be null, with equality and
 * hashing based on both fields.
 */
package app.items2;

import kotlin.jvm.internal.Intrinsics;

public final class DescriptionItem {
    private final String title;
    private final String description;

    public DescriptionItem(String title, String description) {
        this.title = title;
        this.description = description;

    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DescriptionItem)) {
            return false;
        }
        DescriptionItem descriptionItem = (DescriptionItem) obj;
        // Intrinsics.areEqual treats two nulls as equal, so two items whose fields are both null
        // compare equal.
        if (Intrinsics.areEqual(this.title, descriptionItem.title) && Intrinsics.areEqual(this.description, descriptionItem.description)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // A null field hashes as 0. For example, a null title with description "a" gives 0 * 31 +
        // "a".hashCode() = 97.
        return ((title == null ? 0 : title.hashCode()) * 31) + (this.description != null ? this.description.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DescriptionItem(title=" + this.title + ", description=" + this.description + ")";
    }
}
