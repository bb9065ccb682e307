package tv.evrodor.kartinatv.common;

/** How a details tab's load ended. */
public enum ResultState {
    LOADING, SUCCESS, EMPTY, ERROR
}
