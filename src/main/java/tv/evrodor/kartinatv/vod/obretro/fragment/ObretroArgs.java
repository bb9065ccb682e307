package tv.evrodor.kartinatv.vod.obretro.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** The obretro list's arguments (vod graph, nav_obretro): the category to show (0: the main titles) and its title. */
public final class ObretroArgs implements NavArgs {
    private final int categoryId;
    private final String categoryTitle;

    public ObretroArgs(int categoryId, String categoryTitle) {
        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle;
    }

    public static ObretroArgs fromBundle(Bundle bundle) {
        return new ObretroArgs(bundle.getInt("categoryId", 0), bundle.getString("categoryTitle"));
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }
}
