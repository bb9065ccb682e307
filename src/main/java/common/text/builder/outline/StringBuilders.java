package common.text.builder.outline;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class StringBuilders extends shared.support.Outlined {
    private StringBuilders() {
    }
}
