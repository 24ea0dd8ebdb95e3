/*
 * Where remote config setup reports its outcome: debug messages and failures.
 */
package ru.cyvatix.core.remoteconfig

interface RemoteConfigLogger {
    fun d(message: String)

    fun e(e: Throwable, message: String)
}
