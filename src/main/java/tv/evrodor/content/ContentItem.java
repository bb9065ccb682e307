package tv.evrodor.content;

/**
 * A film, series or episode of any VOD service, as lists and details screens show it.
 */
public interface ContentItem {
    int getId();

    String getTitle();
}
