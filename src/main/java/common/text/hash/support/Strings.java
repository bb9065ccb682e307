package common.text.hash.support;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class Strings extends shared.support.Outlined {
    private Strings() {
    }
}
