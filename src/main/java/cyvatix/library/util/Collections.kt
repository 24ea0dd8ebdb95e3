/*
 * Null-safe check that a collection exists and holds at least one element.
 */
package cyvatix.library.util

fun <T> Collection<T>?.isNotNullNorEmpty(): Boolean = !isNullOrEmpty()
