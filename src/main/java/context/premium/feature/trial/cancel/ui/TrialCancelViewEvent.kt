package context.premium.feature.trial.cancel.ui

import android.os.Bundle

sealed interface TrialCancelViewEvent {
    /** Set [bundle] as the activity's result under [key], then leave. */
    class SetFragmentResultAndReturn(val key: String, val bundle: Bundle) : TrialCancelViewEvent
}
