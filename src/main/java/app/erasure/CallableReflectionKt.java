package app.erasure;

import Wb.f_2;
import Wb.g_2;
import Wb.j_2;
import Wb.m_2;
import Wb.s_2;

import Zb.A_2;
import Zb.C_2;
import Zb.N_2;

import proxy.e_2;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class CallableReflectionKt {
    /**
     * Returns the Java method behind the callable from i(), or null when none resolves.
     */
    public static final Method getJavaGetter(j_2 $this$javaGetter) {
        Intrinsics.checkNotNullParameter($this$javaGetter, "<this>");
        return getJavaMethod($this$javaGetter.i());
    }

    /**
     * Returns the Java method behind the callable from o(), or null when none resolves.
     */
    public static final Method getJavaSetter(g_2 $this$javaSetter) {
        Intrinsics.checkNotNullParameter($this$javaSetter, "<this>");
        return getJavaMethod($this$javaSetter.o());
    }

    /**
     * Returns null when N_2.d finds no property implementation.
     */
    public static final Field getJavaField(j_2 $this$javaField) {
        Intrinsics.checkNotNullParameter($this$javaField, "<this>");
        A_2 propertyImpl = N_2.d($this$javaField);
        return propertyImpl != null ? propertyImpl.H() : null;
    }

    /**
     * Throws ClassCastException unless the receiver is a C_2. If a() gives null, s_2.f supplies
     * the type.
     */
    public static final Type getJavaType(m_2 $this$javaType) {
        Intrinsics.checkNotNullParameter($this$javaType, "<this>");
        Type javaType = ((C_2) $this$javaType).a();
        return javaType == null ? s_2.f($this$javaType) : javaType;
    }

    /**
     * Returns null when N_2.b yields nothing, the q() caller is absent, or its member is not a
     * Method, for example a constructor.
     */
    public static final Method getJavaMethod(f_2 $this$javaMethod) {
        e_2 boundCaller;
        Intrinsics.checkNotNullParameter($this$javaMethod, "<this>");
        Zb.j_2 implCallable = N_2.b($this$javaMethod);
        Member member = null;
        if (implCallable != null && (boundCaller = implCallable.q()) != null) {
            member = boundCaller.o();
        }
        if (member instanceof Method) {
            return (Method) member;
        }
        return null;
    }

    /**
     * Uses the same lookup as getJavaMethod but keeps only a Constructor member.
     */
    public static final Constructor getJavaConstructor(f_2 $this$javaConstructor) {
        e_2 boundCaller;
        Intrinsics.checkNotNullParameter($this$javaConstructor, "<this>");
        Zb.j_2 implCallable = N_2.b($this$javaConstructor);
        Member member = null;
        if (implCallable != null && (boundCaller = implCallable.q()) != null) {
            member = boundCaller.o();
        }
        if (member instanceof Constructor) {
            return (Constructor) member;
        }
        return null;
    }
}
