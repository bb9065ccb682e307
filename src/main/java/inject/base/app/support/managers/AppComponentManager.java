package inject.base.app.support.managers;

/**
 * Builds the application's component once, on first use, from the given supplier and keeps it.
 */
public final class AppComponentManager {
    /** Supplies a new component; called at most once. */
    public interface ComponentSupplier {
        Object get();
    }

    private final ComponentSupplier supplier;
    private volatile Object component;

    public AppComponentManager(ComponentSupplier supplier) {
        this.supplier = supplier;
    }

    public Object getComponent() {
        Object result = component;
        if (result == null) {
            synchronized (this) {
                result = component;
                if (result == null) {
                    result = supplier.get();
                    component = result;
                }
            }
        }
        return result;
    }
}
