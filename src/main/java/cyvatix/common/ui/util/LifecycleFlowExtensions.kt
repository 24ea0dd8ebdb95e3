package cyvatix.common.ui.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/** Collects the flow while [owner] is at least started; collection pauses below that. */
fun <T> Flow<T>.launchWhenStarted(owner: LifecycleOwner): Job =
    owner.lifecycleScope.launchWhenStarted { collect() }

/** Collects the flow while [owner] is resumed; collection pauses below that. */
fun <T> Flow<T>.launchWhenResumed(owner: LifecycleOwner): Job =
    owner.lifecycleScope.launchWhenResumed { collect() }
