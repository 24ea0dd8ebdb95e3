package cyvatix.search.shared.logger

import kotlin.reflect.KClass

/** The search's log, each line tagged with the class that writes it. */
abstract class Logger {
    enum class Level { DEBUG, INFO, WARNING, ERROR, CRITICAL }

    abstract fun log(tag: KClass<*>, level: Level, message: String, throwable: Throwable? = null)

    inline fun <reified T : Any> log(level: Level, message: String, throwable: Throwable? = null) =
        log(T::class, level, message, throwable)
}
