/*
 * Stand-in for the runtime of the Gson "optimized adapter" build tool, which no registry serves.
 * Marks the generated TypeAdapters that read and write JSON by field id.
 */
package optimized.json.runtime;

public interface OptimizedAdapter {
}
