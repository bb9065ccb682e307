package app.erasure

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

fun KClassifier.erasureOf(): KClass<*> {
    if (this is KClass<*>) return this

    // Anything other than a class or a type parameter has no erasure here and throws.
    if (this !is KTypeParameter) {
        throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
    }

    // TypeParameter
    // Approximate: choose the first non-interface upper bound of the type parameter, if any.
    // If there are only interface upper bounds, choose the first one. If there are no upper bounds at all,
    // choose Any.
    val firstClass = upperBounds.firstOrNull {
        val classifier = it.classifier
        classifier is KClass<*>
                && !classifier.java.isInterface
                && !classifier.java.isAnnotation
    }
    val upperBound = if (firstClass != null) {
        firstClass
    } else {
        upperBounds.firstOrNull()
    }
    return if (upperBound != null) {
        // Erasure recurses, so a bound that is itself a type parameter resolves through its own
        // bounds: with T : U and U : Number, T erases to Number.
        upperBound.erasureOfType()
    } else {
        Any::class
    }
}

fun KType.erasureOfType(): KClass<*> {
    return classifier?.let {
        it.erasureOf()
    } ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
}
