package common.support.core.errors;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class ErrorHelpers extends shared.support.Outlined {
    private ErrorHelpers() {
    }
}
