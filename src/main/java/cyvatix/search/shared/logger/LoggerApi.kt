/*
 * Holds the process-wide Logger in a replaceable static instance. The default logger maps each
 * level to an Android log priority and forwards the line to Timber.
 */
package cyvatix.search.shared.logger

import android.util.Log
import timber.log.Timber
import kotlin.reflect.KClass

/** Where the search code finds its [logger]; by default the lines go to Timber. */
class LoggerApi(val logger: Logger) {

    companion object {
        /**
         * Volatile, so that a logger set by init on one thread is seen by get on the others.
         */
        @Volatile
        private var instance = LoggerApi(TimberLogger)

        @JvmStatic
        fun get(): LoggerApi = instance

        @JvmStatic
        fun init(logger: Logger) {
            instance = LoggerApi(logger)
        }
    }

    private object TimberLogger : Logger() {
        override fun log(tag: KClass<*>, level: Logger.Level, message: String, throwable: Throwable?) {
            val priority = when (level) {
                Logger.Level.DEBUG -> Log.DEBUG
                Logger.Level.INFO -> Log.INFO
                Logger.Level.WARNING -> Log.WARN
                // CRITICAL has no Android priority of its own, so it is logged as ERROR.
                Logger.Level.ERROR, Logger.Level.CRITICAL -> Log.ERROR
            }
            Timber.tag(tag.simpleName.orEmpty()).log(priority, throwable, message)
        }
    }
}
