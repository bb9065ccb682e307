/*
 * Picks the content fragment of the TV details screen from the intent's "type" extra and places it
 * in R.id.content. vod_start gives FavoritesApi, vod_ivi gives IviFragment and vod_obretro gives
 * ObretroFragment, while a missing or unknown type falls through to DefaultTvFragment.
 */
package tv.evrodor.tv.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tv.torrovo.mobile.R;
import tv.evrodor.activity.BaseActivity2;
import tv.evrodor.tv.fragment.DefaultTvFragment;
import tv.evrodor.tv.fragment.FavoritesApi;
import tv.evrodor.tv.fragment.IviFragment;
import tv.evrodor.tv.fragment.ObretroFragment;

public final class DetailsTvActivity extends BaseActivity2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_tv);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment;
        Intent intent = getIntent();

        String type = intent.getStringExtra("type");
        if(type != null) {
            switch(type) {
                case "vod_start":
                    fragment = new FavoritesApi();
                    // Each matched case commits and returns, so the default fragment below is
                    // added only when no case matched; a transaction can be committed only once.
                    ft.replace(R.id.content, fragment).commit();
                return;
                case "vod_ivi":
                    fragment = new IviFragment();
                    ft.replace(R.id.content, fragment).commit();
                return;
                case "vod_obretro":
                    fragment = new ObretroFragment();
                    ft.replace(R.id.content, fragment).commit();
                    return;
            }
        }

        fragment = new DefaultTvFragment();
        ft.replace(R.id.content, fragment).commit();
    }
}
