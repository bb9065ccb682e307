package tv.evrodor.kartinatv.core.data.vod;

import java.io.IOException;
import java.util.List;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import tv.evrodor.kartinatv.base.dto.Resource;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.store.local.dao.AccountDao;
import tv.evrodor.kartinatv.vod.start.dto.StartGenre;
import tv.evrodor.kartinatv.vod.start.dto.StartLogin;
import tv.evrodor.kartinatv.vod.start.dto.StartVod;
import tv.evrodor.kartinatv.vod.start.dto.StartVodItem;

/**
 * The Start partner's catalogue under the names the Start list calls it by: the genres, the rows of
 * genres (each section of a genre's answer is one row, a failed genre one failed answer), the
 * sign-in, whether the partner answers, and a title's favourite mark.
 */
public class VodRepository extends tv.evrodor.kartinatv.feature.vod.data.VodRepository {
    public VodRepository(ContentRepository content, AccountDao accountDao) {
        super(content, accountDao);
    }

    /** The rows of the genres, in their order. */
    public Flow<ApiResponse<Resource<StartVodItem>>> getGenreItems(List<StartGenre> genres) {
        return FlowKt.flatMapConcat(FlowKt.asFlow(genres), (genre, continuation) -> FlowKt.asFlow(rows(genre.getId())));
    }

    public Flow<ApiResponse<Resource<StartVodItem>>> getGenreVods(int genreId) {
        return FlowKt.flatMapConcat(FlowKt.flowOf(genreId), (id, continuation) -> FlowKt.asFlow(rows(id)));
    }

    private List<ApiResponse<Resource<StartVodItem>>> rows(int genreId) {
        List<ApiResponse<Resource<StartVodItem>>> rows = new java.util.ArrayList<>();
        try {
            for (StartVod section : loadGenre(genreId).getItems()) {
                rows.add(new ApiResponse<>(new Resource<>(genreId, section.getTitle(), section.getItems()), null));
            }
        } catch (IOException | RuntimeException e) {
            rows.add(new ApiResponse<>(null, e));
        }
        return rows;
    }

    public Flow<ApiResponse<StartLogin>> getStartLogin(String promoType) {
        return login(promoType);
    }

    /** Whether the partner answers (its genres load). */
    public Flow<ApiResponse<Boolean>> getAccountState() {
        return response(() -> {
            loadGenres();
            return true;
        });
    }

    public Flow<ApiResponse<List<String>>> setContentFlag(String contentId, boolean flag) {
        return updateFavorite(contentId, flag);
    }
}
