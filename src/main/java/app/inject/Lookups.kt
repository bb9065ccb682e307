/*
 * Collects many names for one lookup on an abstract Injector base. Every form, whether it takes a
 * KClass, a Class or a reified type argument, ends in a get call with a Java Class, so whichever
 * name a caller picks, the same class gives the same answer. The eager forms look up when called.
 * The Lazy forms wrap that call in Kotlin's lazy, which runs it on the first read of value and
 * returns the stored result afterwards, so a property delegated to one does not resolve while its
 * object is being built.
 */
package app.inject

import kotlin.reflect.KClass

/**
 * The lookup forms that Injectable and Container subclasses call. Each one asks [get] with the
 * Java class, so every form finds the same instance. The reified forms without an argument are
 * member extensions, so that a subclass may still declare its own get() or getService().
 */
abstract class Lookups : Injector {
    /**
     * A KClass is turned into its Java class first, so get(Foo::class) asks exactly what
     * get(Foo::class.java) asks.
     */
    fun <T : Any> get(cls: KClass<T>): T = get(cls.java)
    fun <T : Any> resolve(cls: Class<T>): T = get(cls)

    fun <T : Any> get2(cls: KClass<T>): T = get(cls.java)
    /**
     * Both get2 overloads reach the same lookup; only the argument's static type picks which one
     * is called.
     */
    fun <T : Any> get2(cls: Class<T>): T = get(cls)
    fun <T : Any> api(cls: KClass<T>): T = get(cls.java)
    fun <T : Any> getApi(cls: KClass<T>): T = get(cls.java)
    fun <T : Any> getCmsApi(cls: KClass<T>): T = get(cls.java)
    fun <T : Any> getComponent(cls: KClass<T>): T = get(cls.java)
    fun <T : Any> getComponent(cls: Class<T>): T = get(cls)
    fun <T : Any> getDependency(cls: Class<T>): T = get(cls)
    fun <T : Any> getInjected(cls: KClass<T>): T = get(cls.java)
    fun <T : Any> getInstance(cls: KClass<T>): T = get(cls.java)
    fun <T : Any> getInstanceOf(cls: Class<T>): T = get(cls)
    fun <T : Any> getService(cls: KClass<T>): T = get(cls.java)
    fun <T : Any> getService(cls: Class<T>): T = get(cls)
    fun <T : Any> getServiceByJavaClass(cls: Class<T>): T = get(cls)
    fun <T : Any> getTyped(cls: KClass<T>): T = get(cls.java)
    fun <T : Any> inject(cls: KClass<T>): T = get(cls.java)
    /**
     * The inject name is eager when given a class but lazy without one, as in the reified inject()
     * below, so dropping the argument changes when the lookup runs.
     */
    fun <T : Any> inject(cls: Class<T>): T = get(cls)
    fun <T : Any> instance(cls: KClass<T>): T = get(cls.java)
    fun <T : Any> instanceOf(cls: Class<T>): T = get(cls)
    fun <T : Any> resolveByClass(cls: Class<T>): T = get(cls)
    fun <T : Any> resolveJava(cls: Class<T>): T = get(cls)
    fun <T : Any> service(cls: KClass<T>): T = get(cls.java)
    fun <T : Any> serviceOf(cls: KClass<T>): T = get(cls.java)
    /**
     * The KClass is captured now and the lookup deferred; with lazy's default synchronized mode it
     * runs at most once, even when several threads read value.
     */
    fun <T : Any> serviceLocator(cls: KClass<T>): Lazy<T> = lazy { get(cls.java) }

    /**
     * The Lookups receiver makes this callable only inside a Lookups scope, such as a subclass
     * body, and the reified T lets a caller write get<Foo>() with no class argument.
     */
    inline fun <reified T : Any> Lookups.get(): T = get(T::class.java)
    inline fun <reified T : Any> Lookups.get2(): T = get(T::class.java)
    inline fun <reified T : Any> Lookups.gett(): T = get(T::class.java)
    inline fun <reified T : Any> Lookups.getInjectedClass(): T = get(T::class.java)
    inline fun <reified T : Any> Lookups.getService(): T = get(T::class.java)
    inline fun <reified T : Any> Lookups.resolve(): T = get(T::class.java)
    inline fun <reified T : Any> Lookups.resolveBean(): T = get(T::class.java)

    // Lazy forms, for "by" delegation: the lookup runs on first use, after attach.
    inline fun <reified T : Any> Lookups.autoInjectLazy(): Lazy<T> = lazy { get(T::class.java) }
    inline fun <reified T : Any> Lookups.inject(): Lazy<T> = lazy { get(T::class.java) }
    inline fun <reified T : Any> Lookups.inject2(): Lazy<T> = lazy { get(T::class.java) }
    inline fun <reified T : Any> Lookups.injectLazy(): Lazy<T> = lazy { get(T::class.java) }
    inline fun <reified T : Any> Lookups.instance(): Lazy<T> = lazy { get(T::class.java) }
    inline fun <reified T : Any> Lookups.lazilyGet(): Lazy<T> = lazy { get(T::class.java) }
    inline fun <reified T : Any> Lookups.lazyInject(): Lazy<T> = lazy { get(T::class.java) }
    inline fun <reified T : Any> Lookups.lazyService(): Lazy<T> = lazy { get(T::class.java) }
    inline fun <reified T : Any> Lookups.module(): Lazy<T> = lazy { get(T::class.java) }
    inline fun <reified T : Any> Lookups.service(): Lazy<T> = lazy { get(T::class.java) }
}
