package common.generated.outline.helpers;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class OutlineHelpers extends shared.support.Outlined {
    private OutlineHelpers() {
    }
}
