/*
 * Maps Kotlin reflection objects to their Java reflection counterparts. Functions, getters and
 * setters all resolve through getJavaMethod, which takes the member of the implementation's caller
 * and keeps it only if it is a Method. getJavaConstructor reads the same member but keeps only a
 * Constructor, so for one callable at most one of the two is non-null. Fields come from the
 * property implementation, and types come from KTypeImpl.
 */
package app.erasure;

import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty;
import kotlin.reflect.KProperty;
import kotlin.reflect.KType;
import kotlin.reflect.TypesJVMKt;

import kotlin.reflect.jvm.internal.KPropertyImpl;
import kotlin.reflect.jvm.internal.KTypeImpl;
import kotlin.reflect.jvm.internal.UtilKt;

import kotlin.reflect.jvm.internal.calls.Caller;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class CallableReflectionKt {
    /**
     * Resolves the property's getter accessor through getJavaMethod, so the result is null
     * whenever that accessor has no Method-backed caller.
     */
    public static final Method getJavaGetter(KProperty $this$javaGetter) {
        Intrinsics.checkNotNullParameter($this$javaGetter, "<this>");
        return getJavaMethod($this$javaGetter.getGetter());
    }

    /**
     * Setter counterpart of getJavaGetter; it takes a KMutableProperty because only mutable
     * properties expose getSetter.
     */
    public static final Method getJavaSetter(KMutableProperty $this$javaSetter) {
        Intrinsics.checkNotNullParameter($this$javaSetter, "<this>");
        return getJavaMethod($this$javaSetter.getSetter());
    }

    /**
     * Returns null when UtilKt.asKPropertyImpl finds no property implementation.
     */
    public static final Field getJavaField(KProperty $this$javaField) {
        Intrinsics.checkNotNullParameter($this$javaField, "<this>");
        KPropertyImpl propertyImpl = UtilKt.asKPropertyImpl($this$javaField);
        return propertyImpl != null ? propertyImpl.getJavaField() : null;
    }

    /**
     * Throws ClassCastException unless the receiver is a KTypeImpl. If getJavaType() gives null,
     * TypesJVMKt.getJavaType supplies the type.
     */
    public static final Type getJavaType(KType $this$javaType) {
        Intrinsics.checkNotNullParameter($this$javaType, "<this>");
        Type javaType = ((KTypeImpl) $this$javaType).getJavaType();
        return javaType == null ? TypesJVMKt.getJavaType($this$javaType) : javaType;
    }

    /**
     * Returns null when UtilKt.asKCallableImpl yields nothing, the getCaller() caller is absent, or
     * its member is not a Method, for example a constructor.
     */
    public static final Method getJavaMethod(KFunction $this$javaMethod) {
        Caller boundCaller;
        Intrinsics.checkNotNullParameter($this$javaMethod, "<this>");
        kotlin.reflect.jvm.internal.KCallableImpl implCallable = UtilKt.asKCallableImpl($this$javaMethod);
        Member member = null;
        if (implCallable != null && (boundCaller = implCallable.getCaller()) != null) {
            member = (Member) boundCaller.getMember();
        }
        if (member instanceof Method) {
            return (Method) member;
        }
        return null;
    }

    /**
     * Null when there is no implementation or caller, or when the caller's member is a Method or
     * anything else that is not a Constructor.
     */
    public static final Constructor getJavaConstructor(KFunction $this$javaConstructor) {
        Caller boundCaller;
        Intrinsics.checkNotNullParameter($this$javaConstructor, "<this>");
        kotlin.reflect.jvm.internal.KCallableImpl implCallable = UtilKt.asKCallableImpl($this$javaConstructor);
        Member member = null;
        if (implCallable != null && (boundCaller = implCallable.getCaller()) != null) {
            member = (Member) boundCaller.getMember();
        }
        if (member instanceof Constructor) {
            return (Constructor) member;
        }
        return null;
    }
}
