package cyvatix.common.ui.util.statusbar

/**
 * Implemented by a fragment that decides the status bar's look while it is on top: true for a light
 * status bar (dark icons), false for a dark one, null to leave it to the default.
 */
interface StatusBarDecoration {
    fun isLightStatusBar(): Boolean?
}
