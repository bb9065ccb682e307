/*
 * Turns a click on a genre row into a category selection. A new category copies the held
 * category's id, title and genres, takes the clicked row's genre, and goes to the picker's view
 * model; then the dialog closes.
 */
package tv.evrodor.kartinatv.vod.ivi.fragment;

import android.view.View;

import com.airbnb.epoxy.OnModelClickListener;

import java.util.List;

import tv.evrodor.kartinatv.vod.details.model.PickerItemModel;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;
import tv.evrodor.kartinatv.vod.ivi.dto.IviGenre;

/** A picked genre row of the ivi category picker: the category with that genre is selected, and the dialog closes. */
final class GenreItemClickListener implements OnModelClickListener<PickerItemModel, View> {
    private final IviCategory category;
    private final List<IviGenre> genres;
    private final IviCategoryPickerFragment fragment;

    GenreItemClickListener(IviCategory category, List<IviGenre> genres, IviCategoryPickerFragment fragment) {
        this.category = category;
        this.genres = genres;
        this.fragment = fragment;
    }

    @Override
    public void onClick(PickerItemModel model, View view, View clickedView, int position) {
        // The click position indexes genres, so the rows must be built from this list in the same
        // order. For example, the third row (position 2) picks genres.get(2).
        IviCategoryPickerFragment.access$getViewModel(fragment).selectCategory(
                new IviCategory(category.getId(), category.getTitle(), category.getGenres(), genres.get(position)));
        // The dialog is dismissed only after the view model already holds the choice.
        fragment.dismiss();
    }
}
