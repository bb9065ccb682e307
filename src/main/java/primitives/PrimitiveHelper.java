/*
 * Declares an empty package-private abstract class with no members.
 */
package primitives;

abstract class PrimitiveHelper {
}
