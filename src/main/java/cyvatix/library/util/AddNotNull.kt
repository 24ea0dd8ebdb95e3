package cyvatix.library.util

/** Adds [element] unless it is null. */
fun <T> MutableCollection<in T>.addNotNull(element: T?) {
    if (element != null) add(element)
}
