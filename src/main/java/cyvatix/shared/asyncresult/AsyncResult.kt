package cyvatix.shared.asyncresult

/**
 * The state of a value that comes asynchronously. Calling a result gives its value: a success's
 * one, the value kept through loading or a failure, or null.
 */
sealed class AsyncResult<out T>(private val value: T?) {
    open operator fun invoke(): T? = value
}

object Uninitialized : AsyncResult<Nothing>(null)

class Loading<out T>(value: T? = null) : AsyncResult<T>(value)

data class Success<out T>(private val value: T) : AsyncResult<T>(value) {
    override operator fun invoke(): T = value
}

data class Fail<out T>(val error: Throwable, private val value: T? = null) : AsyncResult<T>(value)
