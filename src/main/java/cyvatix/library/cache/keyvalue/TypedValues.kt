package cyvatix.library.cache.keyvalue

/** [default] stands for an absent value, also when the stored one is removed. */
fun <T : Any> BaseTypedValue<T?>.withDefault(default: T): TypedValue<T> {
    val source = this
    return object : TypedValue<T> {
        override fun getValue(): T = source.value ?: default
        override fun setValue(value: T) {
            source.value = value
        }
        override fun asObservable() = source.changes().map { value }.distinctUntilChanged()
    }
}

/** Writes [value] only when none is stored. */
fun <T> TypedValue<T?>.setIfEmpty(value: T) {
    if (this.value == null) this.value = value
}
