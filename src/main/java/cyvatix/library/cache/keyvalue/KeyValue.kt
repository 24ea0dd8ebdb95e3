package cyvatix.library.cache.keyvalue

/**
 * One stored setting: its value, and whether any value was ever stored.
 */
interface KeyValue<T> {
    var value: T
    val isSet: Boolean
}

/** Stores [value] only when nothing is stored yet. */
fun <T> KeyValue<T>.setIfEmpty(value: T) {
    if (!isSet) this.value = value
}
