package ru.cyvatix.hotels

/**
 * The hotels search as other screens see it: whether one is running, as [isHotelsSearchRunning]
 * tells.
 */
class HotelsSearchInteractor(private val isHotelsSearchRunning: () -> Boolean) {
    fun isSearchStarted(): Boolean = isHotelsSearchRunning()
}
