package shared.helpers.common.statics;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class StaticHelpers extends shared.support.Outlined {
    private StaticHelpers() {
    }
}
