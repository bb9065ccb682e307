/*
 * Builds fresh lists of navigation menu items on each call. The settings list holds an update
 * entry wrapping a new stripe fragment, then an exit entry. The main tab list holds search,
 * dashboard, TV, VOD and favorites entries. Each entry pairs a key string with a title, an icon,
 * and a fragment instance or factory.
 */
package navigation;

import kotlin.collections.CollectionsKt;

import menu.MenuIcons;
import menu.MenuTitles;

import app.base3.ExitMenuItem;
import app.base3.FactoryMenuItem;
import app.base3.MenuItem;
import app.base3.UpdateMenuItem;
import app.base3.VodMenuItem;

import app.compare.DetailsFragment;
import app.details2.StripeDetailsFragment;
import app.playback.overlay.EpgLauncherFragment;
import app.search.SearchFragment;
import app.stripe.fragment.StripeFragment;
import app.vod.browse.VodDetailsFragment;

import java.util.ArrayList;

public final class NavigationItems {
    public static final NavigationItems INSTANCE = new NavigationItems();

    private NavigationItems() {
    }

    public final ArrayList getSettingsItems() {
        // The exit entry takes no arguments, so it carries no key, title or icon from here.
        return CollectionsKt.arrayListOf(new MenuItem[]{new UpdateMenuItem("settings", MenuTitles.settings, MenuIcons.settings, StripeFragment.Companion.newInstance(), false, 16, null), new ExitMenuItem()});
    }

    public final ArrayList getMainTabItems() {
        // Entries keep the order written here. Search alone passes true as the fifth argument, and
        // dashboard alone passes true as the sixth.
        return CollectionsKt.arrayListOf(new FactoryMenuItem[]{new FactoryMenuItem("search", MenuTitles.search, MenuIcons.search, SearchFragment.Companion.newInstance(), true, false, 32, null), new FactoryMenuItem("dashboard", MenuTitles.dashboard, MenuIcons.dashboard, DetailsFragment.Companion.newInstance(), false, true, 16, null), new FactoryMenuItem("tv", MenuTitles.tv, MenuIcons.tv, EpgLauncherFragment.Companion.getFactory(), false, false, 48, null), new VodMenuItem("vod", MenuTitles.vod, MenuIcons.vod, VodDetailsFragment.Companion.getFragmentFactory(), false, 16, null), new FactoryMenuItem("favorites", MenuTitles.favorites, MenuIcons.favorites, StripeDetailsFragment.companion.newInstance(), false, false, 48, null)});
    }
}
