package app.items2;

import kotlin.jvm.internal.Intrinsics;

public final class DescriptionItem {
    private final String title;
    private final String description;

    /**
     * The constructor does no null check, so either field may be null.
     */
    public DescriptionItem(String str, String str2) {
        this.title = str;
        this.description = str2;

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
        if (Intrinsics.areEqual(this.title, descriptionItem.title) && Intrinsics.areEqual(this.description, descriptionItem.description)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String str = this.title;
        // A null field hashes as 0. This keeps hashCode consistent with equals, which treats two
        // nulls as equal.
        return ((str == null ? 0 : str.hashCode()) * 31) + (this.description != null ? this.description.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DescriptionItem(title=" + this.title + ", description=" + this.description + ")";
    }
}
