/*
 * Mutable cache record of an EPG category, converted to the model's EpgCategory by toCategory; two
 * records count as equal whenever their ids match.
 */
package app.epg12;

import android.text.TextUtils;

import app.base2.CachePriority;
import com.selnolix.model.epg.EpgCategory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EpgCategoryRecord {

    public String id;

    public String name;

    public boolean hidden;

    @NotNull
    public CachePriority status;

    @NotNull
    public EpgCategory toCategory() {
        // The cache status is not carried over.
        return new EpgCategory(this.id, this.name, this.hidden);
    }

    public EpgCategoryRecord() {
        this.id = "";
        this.name = "";
        this.hidden = false;
        this.status = CachePriority.None;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Name, hidden flag and status are ignored, so records with one id are interchangeable in
        // sets and maps.
        boolean same = other instanceof EpgCategoryRecord && ((EpgCategoryRecord)other).id.equals(this.id);
        return same;
    }

    @Override
    public int hashCode() {
        // The hash follows the id alone, matching equals.
        return TextUtils.isEmpty((CharSequence)this.id) ? 0 : this.id.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EpgCategoryDbo{id=").append(this.id).append(", name=").append(this.name).append('}');
        return builder.toString();
    }
}
