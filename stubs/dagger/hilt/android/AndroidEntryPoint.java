/*
 * Stand-in for Hilt's @AndroidEntryPoint (Hilt's Android runtime and its code generator are not
 * served here). It marks a class and does nothing: the two activities that carry it fill their
 * injected fields themselves, from the application's own objects.
 */
package dagger.hilt.android;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface AndroidEntryPoint {
}
