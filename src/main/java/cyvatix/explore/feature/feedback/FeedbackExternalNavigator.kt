package cyvatix.explore.feature.feedback

/** How the feedback sheet is closed, by the screen that opened it. */
interface FeedbackExternalNavigator {
    fun closeFeedback()
}
