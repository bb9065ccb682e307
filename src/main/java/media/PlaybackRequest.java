package media;

/**
 * The kinds of preview media a seek preview can play: HLS video segments or still images.
 */
public enum PlaybackRequest {
    VideoHls,
    Image
}
