package tv.evrodor.kartinatv.vod.ivi.dto.request;

import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;

/** A request for a page of a compilation's episodes: the compilation, the season's number and the page size. */
public final class SeriesRequest {
    private final IviVodItem item;
    private final int season;
    private final int pageSize;

    public SeriesRequest(IviVodItem item, int season, int pageSize) {
        this.item = item;
        this.season = season;
        this.pageSize = pageSize;
    }

    public IviVodItem getItem() {
        return item;
    }

    public int getSeason() {
        return season;
    }

    public int getPageSize() {
        return pageSize;
    }
}
