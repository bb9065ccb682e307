/*
 * Builds a leanback details page for the film that the activity's intent carries as "movieItem".
 * One overview row shows the film's title, the body text from the subclass's describe, and a
 * single watch action. Clicking that action calls the subclass's watch. The item is read once in
 * onCreate and shared by the description binding and the click listener.
 */
package tv.evrodor.tv.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;

import tv.torrovo.mobile.R;
import tv.evrodor.content.ContentItem;

/**
 * The TV details of the film the activity got as "movieItem": its title and description, and a
 * watch action. The subclasses describe and play their service's films.
 */
abstract class TvDetailsFragment<T extends ContentItem & Parcelable> extends DetailsSupportFragment {
    /**
     * The id of the watch action; the click listener matches on it, so clicks on any other action
     * id do nothing.
     */
    private static final long WATCH = 1;

    abstract String describe(T item);

    abstract void watch(T item);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry "movieItem", because the description binding below reads
        // the title without checking for null.
        T item = requireActivity().getIntent().getParcelableExtra("movieItem");
        FullWidthDetailsOverviewRowPresenter overview = new FullWidthDetailsOverviewRowPresenter(
                new AbstractDetailsDescriptionPresenter() {
                    @Override
                    protected void onBindDescription(ViewHolder vh, Object row) {
                        vh.getTitle().setText(item.getTitle());
                        vh.getBody().setText(describe(item));
                    }
                });
        overview.setOnActionClickedListener(action -> {
            if (action.getId() == WATCH) watch(item);
        });
        // The selector maps DetailsOverviewRow to the full-width presenter, and the rows adapter
        // uses it to pick the presenter for each row.
        ClassPresenterSelector selector = new ClassPresenterSelector();
        selector.addClassPresenter(DetailsOverviewRow.class, overview);
        DetailsOverviewRow row = new DetailsOverviewRow(item);
        ArrayObjectAdapter actions = new ArrayObjectAdapter();
        actions.add(new Action(WATCH, getString(R.string.watch)));
        // The row carries one action, so the page always offers exactly the watch button.
        row.setActionsAdapter(actions);
        ArrayObjectAdapter rows = new ArrayObjectAdapter(selector);
        rows.add(row);
        setAdapter(rows);
    }
}
