package shared.support.common.util;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class SupportHelpers extends shared.support.Outlined {
    private SupportHelpers() {
    }
}
