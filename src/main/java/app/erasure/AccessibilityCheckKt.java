/*
 * Decides whether every Java reflection member behind a Kotlin callable has its accessible flag
 * set. The callable is matched by kind in a fixed order: mutable property, property, getter,
 * setter, then function. The members for that kind are fetched through CallableReflectionKt. Each
 * non-null member is tested in turn, and the first one with isAccessible() false makes the result
 * false. Members that resolve to null are skipped, so a callable with no Java members yields true,
 * and any other callable type throws UnsupportedOperationException.
 */
package app.erasure;

import kotlin.reflect.KCallable;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty;
import kotlin.reflect.KProperty;

import kotlin.reflect.jvm.internal.UtilKt;

import kotlin.reflect.jvm.internal.calls.Caller;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;

public abstract class AccessibilityCheckKt {
    public static final boolean isAccessibleCallable(KCallable $this$isAccessibleCallable) {
        Intrinsics.checkNotNullParameter($this$isAccessibleCallable, "<this>");
        // KMutableProperty must be tested before KProperty: it is cast to KProperty below, and only this branch adds the
        // setter check.
        if ($this$isAccessibleCallable instanceof KMutableProperty) {
            KProperty property = (KProperty) $this$isAccessibleCallable;
            AccessibleObject javaField = CallableReflectionKt.getJavaField(property);
            // isAccessible reports the flag set by setAccessible, not the member's declared
            // visibility, so a public field that was never made accessible still fails this test.
            if (javaField != null && !javaField.isAccessible()) {
                return false;
            }
            AccessibleObject getter = CallableReflectionKt.getJavaGetter(property);
            if (getter != null && !getter.isAccessible()) {
                return false;
            }
            AccessibleObject setter = CallableReflectionKt.getJavaSetter((KMutableProperty) $this$isAccessibleCallable);
            if (setter != null && !setter.isAccessible()) {
                return false;
            }
        } else if ($this$isAccessibleCallable instanceof KProperty) {
            KProperty property = (KProperty) $this$isAccessibleCallable;
            AccessibleObject javaField = CallableReflectionKt.getJavaField(property);
            if (javaField != null && !javaField.isAccessible()) {
                return false;
            }
            AccessibleObject getter = CallableReflectionKt.getJavaGetter(property);
            if (getter != null && !getter.isAccessible()) {
                return false;
            }
        } else if ($this$isAccessibleCallable instanceof KProperty.Getter) {
            // For a getter, the backing field of its owning property is checked first, then the
            // getter's own method; the cast to KFunction holds because KProperty.Getter extends
            // KFunction.
            AccessibleObject javaField = CallableReflectionKt.getJavaField(((KProperty.Getter) $this$isAccessibleCallable).getProperty());
            if (javaField != null && !javaField.isAccessible()) {
                return false;
            }
            AccessibleObject method = CallableReflectionKt.getJavaMethod((KFunction) $this$isAccessibleCallable);
            if (method != null && !method.isAccessible()) {
                return false;
            }
        } else if ($this$isAccessibleCallable instanceof KMutableProperty.Setter) {
            // Same two checks as the getter branch, applied to the setter's property field and
            // method.
            AccessibleObject javaField = CallableReflectionKt.getJavaField(((KMutableProperty.Setter) $this$isAccessibleCallable).getProperty());
            if (javaField != null && !javaField.isAccessible()) {
                return false;
            }
            AccessibleObject method = CallableReflectionKt.getJavaMethod((KFunction) $this$isAccessibleCallable);
            if (method != null && !method.isAccessible()) {
                return false;
            }
        } else {
            // Plain KFunction callables are checked through three members: the method from the q()
            // caller, the member from the s() caller, and the constructor.
            if (!($this$isAccessibleCallable instanceof KFunction)) {
                throw new UnsupportedOperationException("Unknown callable: " + $this$isAccessibleCallable + " (" + String.valueOf($this$isAccessibleCallable.getClass()) + ")");
            }
            KFunction function = (KFunction) $this$isAccessibleCallable;
            AccessibleObject method = CallableReflectionKt.getJavaMethod(function);
            if (method != null && !method.isAccessible()) {
                return false;
            }
            // The default caller's member is tested in addition to the getJavaMethod result, which
            // comes from getCaller. This check is skipped when there is no implementation or
            // default caller, or when the member is not an AccessibleObject.
            kotlin.reflect.jvm.internal.KCallableImpl implCallable = UtilKt.asKCallableImpl($this$isAccessibleCallable);
            AccessibleObject accessibleObject = null;
            Caller boundCaller;
            Member member;
            if (implCallable != null && (boundCaller = implCallable.getDefaultCaller()) != null) {
                member = (Member) boundCaller.getMember();
            } else {
                member = null;
            }
            if (member instanceof AccessibleObject) {
                accessibleObject = (AccessibleObject) member;
            }
            if (accessibleObject != null && !accessibleObject.isAccessible()) {
                return false;
            }
            // A constructor reference resolves here; for an ordinary function the caller's member
            // is a Method, getJavaConstructor gives null, and the check is skipped.
            AccessibleObject javaConstructor = CallableReflectionKt.getJavaConstructor(function);
            if (javaConstructor != null && !javaConstructor.isAccessible()) {
                return false;
            }
        }
        return true;
    }
}
