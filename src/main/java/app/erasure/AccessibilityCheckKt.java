package app.erasure;

import Wb.b_2;
import Wb.f_2;
import Wb.g_2;
import Wb.j_2;

import Zb.N_2;

import proxy.e_2;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;

public abstract class AccessibilityCheckKt {
    /**
     * Returns true only when every Java member found behind the callable has its reflection
     * accessible flag set; members that resolve to null are skipped. Public members still count as
     * inaccessible until setAccessible(true). Unknown callable kinds throw
     * UnsupportedOperationException.
     */
    public static final boolean isAccessibleCallable(b_2 $this$isAccessibleCallable) {
        Intrinsics.checkNotNullParameter($this$isAccessibleCallable, "<this>");
        // g_2 must be tested before j_2: it is cast to j_2 below, and only this branch adds the
        // setter check.
        if ($this$isAccessibleCallable instanceof g_2) {
            j_2 property = (j_2) $this$isAccessibleCallable;
            AccessibleObject javaField = CallableReflectionKt.getJavaField(property);
            if (javaField != null && !javaField.isAccessible()) {
                return false;
            }
            AccessibleObject getter = CallableReflectionKt.getJavaGetter(property);
            if (getter != null && !getter.isAccessible()) {
                return false;
            }
            AccessibleObject setter = CallableReflectionKt.getJavaSetter((g_2) $this$isAccessibleCallable);
            if (setter != null && !setter.isAccessible()) {
                return false;
            }
        } else if ($this$isAccessibleCallable instanceof j_2) {
            j_2 property = (j_2) $this$isAccessibleCallable;
            AccessibleObject javaField = CallableReflectionKt.getJavaField(property);
            if (javaField != null && !javaField.isAccessible()) {
                return false;
            }
            AccessibleObject getter = CallableReflectionKt.getJavaGetter(property);
            if (getter != null && !getter.isAccessible()) {
                return false;
            }
        } else if ($this$isAccessibleCallable instanceof j_2.b_2) {
            AccessibleObject javaField = CallableReflectionKt.getJavaField(((j_2.b_2) $this$isAccessibleCallable).b());
            if (javaField != null && !javaField.isAccessible()) {
                return false;
            }
            AccessibleObject method = CallableReflectionKt.getJavaMethod((f_2) $this$isAccessibleCallable);
            if (method != null && !method.isAccessible()) {
                return false;
            }
        } else if ($this$isAccessibleCallable instanceof g_2.a_2) {
            AccessibleObject javaField = CallableReflectionKt.getJavaField(((g_2.a_2) $this$isAccessibleCallable).b());
            if (javaField != null && !javaField.isAccessible()) {
                return false;
            }
            AccessibleObject method = CallableReflectionKt.getJavaMethod((f_2) $this$isAccessibleCallable);
            if (method != null && !method.isAccessible()) {
                return false;
            }
        } else {
            // Plain f_2 callables are checked through three members: the method from the q()
            // caller, the member from the s() caller, and the constructor.
            if (!($this$isAccessibleCallable instanceof f_2)) {
                throw new UnsupportedOperationException("Unknown callable: " + $this$isAccessibleCallable + " (" + String.valueOf($this$isAccessibleCallable.getClass()) + ")");
            }
            f_2 function = (f_2) $this$isAccessibleCallable;
            AccessibleObject method = CallableReflectionKt.getJavaMethod(function);
            if (method != null && !method.isAccessible()) {
                return false;
            }
            Zb.j_2 implCallable = N_2.b($this$isAccessibleCallable);
            AccessibleObject accessibleObject = null;
            e_2 boundCaller;
            Member member;
            // Only an AccessibleObject member is checked; any other Member, or a missing caller,
            // is skipped.
            if (implCallable != null && (boundCaller = implCallable.s()) != null) {
                member = boundCaller.o();
            } else {
                member = null;
            }
            if (member instanceof AccessibleObject) {
                accessibleObject = (AccessibleObject) member;
            }
            if (accessibleObject != null && !accessibleObject.isAccessible()) {
                return false;
            }
            AccessibleObject javaConstructor = CallableReflectionKt.getJavaConstructor(function);
            if (javaConstructor != null && !javaConstructor.isAccessible()) {
                return false;
            }
        }
        return true;
    }
}
