package common;

/**
 * Decides whether an error qualifies for a retry in the rx2 retry helpers. A null predicate means
 * every error qualifies.
 */
public interface ErrorPredicate {
    boolean test(Throwable error);
}
