package tv.evrodor.kartinatv.core.startup;

/**
 * The Application's startup registry (its appInitializer). The Application creates one and, in
 * this code, registers and runs nothing through it.
 */
public final class AppStartupRegistry {
}
