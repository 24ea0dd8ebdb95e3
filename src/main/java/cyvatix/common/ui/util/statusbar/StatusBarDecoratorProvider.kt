package cyvatix.common.ui.util.statusbar

/** Implemented by an activity that keeps a StatusBarDecorator for its fragments. */
interface StatusBarDecoratorProvider {
    fun getStatusBarDecorator(): StatusBarDecorator
}
