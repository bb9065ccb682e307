/*
 * Hosts a Leanback search fragment chosen by the intent's "type" extra, plus an optional overlay
 * fragment in R.id.overlay. The type is first mapped to a mode number, and the mode then picks the
 * fragment placed in R.id.content. showOverlay adds the overlay the first time and only shows it
 * after that, while hideOverlay hides it if it was ever added.
 */
package tv.evrodor.tv.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.SearchSupportFragment;

import tv.torrovo.mobile.R;
import tv.evrodor.fragments.SearchOverlayFragment;
import tv.evrodor.tv.fragment.SearchDefaultFragment;
import tv.evrodor.tv.fragment.SearchIviFragment;
import tv.evrodor.tv.fragment.SearchObretroFragment;
import tv.evrodor.tv.fragment.SearchStartFragment;

public class SearchActivity extends FragmentActivity {
    /**
     * Null until the first showOverlay; after that the same instance is shown and hidden.
     */
    private SearchOverlayFragment overlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tv);

        // Stays -1 when the type matches none of the cases.
        int mode = -1;
        String type = getIntent().getStringExtra("type");
        switch(type) {
            case "vod_start":
                mode = 0;
            break;
            case "vod_ivi":
                mode = 1;
            break;
            case "vod_obretro":
                mode = 2;
            break;
        }

        SearchSupportFragment fragment;
        // vod_start maps to SearchStartFragment, vod_ivi to SearchDefaultFragment, vod_obretro to
        // SearchObretroFragment, and any other type (mode -1) to SearchIviFragment.
        switch(mode) {
            case 0: fragment = new SearchStartFragment(); break;
            case 1: fragment = new SearchDefaultFragment(); break;
            case 2: fragment = new SearchObretroFragment(); break;
            default: fragment = new SearchIviFragment(); break;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.content, fragment).commit();
    }

    public final void showOverlay() {
        if (overlay == null) {
            overlay = new SearchOverlayFragment();
            // commitAllowingStateLoss lets this run even after the activity state is saved, but
            // the change can then be lost if the activity is restored.
            getSupportFragmentManager().beginTransaction().add(R.id.overlay, this.overlay).commitAllowingStateLoss();
            return;
        }
        getSupportFragmentManager().beginTransaction().show(this.overlay).commitAllowingStateLoss();
    }

    public final void hideOverlay() {
        if (this.overlay == null) {
            // There is nothing to hide before the first showOverlay.
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(this.overlay).commitAllowingStateLoss();
    }
}
