/*
 * Dynamic-proxy handler that stores the proxy class, a handler map, a lazy invoker, a lazy
 * fallback and an adapter list. It forwards every proxied call, with all of these, to
 * ProxyCalls.dispatch.
 */
package proxy;

import kotlin.Lazy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

class ProxyInvocationHandler implements InvocationHandler {
    private final List adapters;

    private final Class proxyClass;

    private final Lazy fallback;

    private final Lazy invoker;
    private final Map handlers;

    public ProxyInvocationHandler(Class proxyClass, Map handlers, Lazy invoker, Lazy fallback, List adapters) {
        this.proxyClass = proxyClass;
        this.handlers = handlers;
        this.invoker = invoker;
        this.fallback = fallback;
        this.adapters = adapters;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Both Lazy values are passed unevaluated, so when they resolve is left to dispatch.
        return ProxyCalls.dispatch(proxyClass, handlers, invoker, fallback, adapters, proxy, method, args);
    }
}
