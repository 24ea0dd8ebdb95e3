package context.premium.feature.trial.cancel.ui

sealed interface TrialCancelViewAction {
    object BackClicked : TrialCancelViewAction

    /** Keep the trial. */
    object PrimaryClicked : TrialCancelViewAction

    /** Cancel the trial's renewal. */
    object SecondaryClicked : TrialCancelViewAction
}
