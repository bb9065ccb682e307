package inject.base.core;

/**
 * An object that owns a component graph and hands out its component.
 */
public interface ComponentHolder {
    Object component();
}
