/*
 * Builds typed values over a KeyValueDelegate: a generic one for a few boxed types, which
 * dispatches on the Java class, and dates stored as ISO text. Every setter removes the key when
 * given null, so null and absent mean the same.
 */
package cyvatix.library.cache.keyvalue.value

import cyvatix.library.cache.keyvalue.BaseTypedValue
import cyvatix.library.cache.keyvalue.KeyValueDelegate
import cyvatix.library.cache.keyvalue.TypedValue
import kotlin.reflect.KClass

/** A value of type [T] (String, Int, Long, Boolean or Double) under [key]; null when absent. */
inline fun <reified T : Any> KeyValueDelegate.value(key: String): BaseTypedValue<T?> = value(key, T::class)

/**
 * The extension above compiles to the same JVM signature, value(KeyValueDelegate, String), so this
 * function takes the JVM name valueOf.
 */
@JvmName("valueOf")
inline fun <reified T : Any> value(delegate: KeyValueDelegate, key: String): BaseTypedValue<T?> = delegate.value(key, T::class)

@Suppress("UNCHECKED_CAST")
fun <T : Any> KeyValueDelegate.value(key: String, kind: KClass<T>): BaseTypedValue<T?> =
    object : BaseTypedValue<T?>(this, key) {
        // javaObjectType gives the boxed class, such as java.lang.Integer for Int::class, which is
        // what the when below compares against.
        private val type = kind.javaObjectType

        override fun getValue(): T? {
            // An absent key returns null before the type check, so even an unsupported type reads
            // as null while nothing is stored.
            if (!delegate.contains(key)) return null
            return when (type) {
                java.lang.String::class.java -> delegate.getString(key)
                java.lang.Integer::class.java -> delegate.getInt(key)
                java.lang.Long::class.java -> delegate.getLong(key)
                java.lang.Boolean::class.java -> delegate.getBoolean(key)
                // Doubles share the long slot as raw bits. For example, 1.0 is stored as the Long
                // 4607182418800017408, which is what getLong returns for that key.
                java.lang.Double::class.java -> delegate.getLong(key)?.let(java.lang.Double::longBitsToDouble)
                else -> error("Unsupported type $type")
            } as T?
        }

        override fun setValue(value: T?) {
            when (value) {
                null -> delegate.remove(key)
                is String -> delegate.putString(key, value)
                is Int -> delegate.putInt(key, value)
                is Long -> delegate.putLong(key, value)
                is Boolean -> delegate.putBoolean(key, value)
                is Double -> delegate.putLong(key, java.lang.Double.doubleToRawLongBits(value))
                else -> error("Unsupported type $type")
            }
        }
    }

/** A date under [key], as ISO text. */
fun LocalDate(delegate: KeyValueDelegate, key: String): TypedValue<java.time.LocalDate?> =
    object : BaseTypedValue<java.time.LocalDate?>(delegate, key) {
        // LocalDate.parse throws if the stored text is not in ISO form, such as text written under
        // this key by another value.
        override fun getValue() = delegate.getString(key)?.let(java.time.LocalDate::parse)
        override fun setValue(value: java.time.LocalDate?) {
            if (value == null) delegate.remove(key) else delegate.putString(key, value.toString())
        }
    }

/** A date and time under [key], as ISO text. */
fun LocalDateTime(delegate: KeyValueDelegate, key: String): TypedValue<java.time.LocalDateTime?> =
    object : BaseTypedValue<java.time.LocalDateTime?>(delegate, key) {
        override fun getValue() = delegate.getString(key)?.let(java.time.LocalDateTime::parse)
        override fun setValue(value: java.time.LocalDateTime?) {
            if (value == null) delegate.remove(key) else delegate.putString(key, value.toString())
        }
    }
