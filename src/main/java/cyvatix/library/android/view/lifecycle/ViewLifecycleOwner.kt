package cyvatix.library.android.view.lifecycle

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner

/** The lifecycle of the screen that shows the view: its fragment's view, else its activity. */
val View.lifecycleOwner: LifecycleOwner
    get() = ViewTreeLifecycleOwner.get(this) ?: context.lifecycleOwner()

private fun Context.lifecycleOwner(): LifecycleOwner =
    this as? LifecycleOwner ?: (this as ContextWrapper).baseContext.lifecycleOwner()
