package shared.support.text.builder;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class StringHelper extends shared.support.Outlined {
    private StringHelper() {
    }
}
