package media;

/**
 * One piece of preview media handed to a decoder: an encoded video sample or an image. A decoder
 * ignores the kinds it does not decode.
 */
public interface DataSpec {
}
