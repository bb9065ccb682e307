package tv.evrodor.kartinatv.vod.ivi.dto.request;

/** A request for the files of a film or episode: its id. */
public final class VideoRequest {
    private final int id;

    public VideoRequest(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
