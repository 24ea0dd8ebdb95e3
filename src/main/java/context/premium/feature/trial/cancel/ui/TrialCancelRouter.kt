/*
 * Navigation that the trial-cancel screen hands to an implementer: only going back.
 */
package context.premium.feature.trial.cancel.ui

interface TrialCancelRouter {
    fun back()
}
