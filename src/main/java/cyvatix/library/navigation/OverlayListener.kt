package cyvatix.library.navigation

/** An overlay screen told when it was opened over the tabs and when it was closed. */
interface OverlayListener {
    fun onOverlayOpened()
    fun onOverlayClosed()
}
