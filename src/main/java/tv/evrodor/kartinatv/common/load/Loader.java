package tv.evrodor.kartinatv.common.load;

/** A screen's view model that loads its content again on request (a tab without its own load). */
public interface Loader {
    void load(boolean force, Object argument);

    /** Kotlin's defaults form as the view models call it: bit 1 leaves force false, bit 2 the argument null. */
    static void load$default(Loader loader, boolean force, Object argument, int mask, Object marker) {
        loader.load((mask & 1) == 0 && force, (mask & 2) != 0 ? null : argument);
    }
}
