package common.serial.runtime.checks;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class SerialChecks extends shared.support.Outlined {
    private SerialChecks() {
    }
}
