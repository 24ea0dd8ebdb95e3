package cyvatix.library.screenshotdetection

/** Tells its listener when the user takes a screenshot of the app; the ticket screen offers sharing then. */
class ScreenshotDetector {
    private var listener: (() -> Unit)? = null

    fun start(onScreenshot: () -> Unit) {
        listener = onScreenshot
    }

    fun stop() {
        listener = null
    }

    /** Called by the system's screenshot callback. */
    fun onScreenshotCaptured() {
        listener?.invoke()
    }
}
