package tv.evrodor.tv.fragment;

import tv.evrodor.entities.MovieInfo;

/**
 * TV details of a film of the operator's own VOD.
 */
public final class DefaultTvFragment extends TvDetailsFragment<MovieInfo> {
    @Override
    String describe(MovieInfo item) {
        return item.getFilm().getDescription();
    }

    @Override
    void watch(MovieInfo item) {
        OwnFilmWatcher.watch(requireActivity(), item, com.heinrichreimersoftware.materialintro.a_2.f());
    }
}
