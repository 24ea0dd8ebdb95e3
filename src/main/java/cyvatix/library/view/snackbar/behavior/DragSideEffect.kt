package cyvatix.library.view.snackbar.behavior

import android.view.View

/** What a drag does to the bar besides moving it; [fraction] runs from -1 (start) to 1 (end). */
public fun interface DragSideEffect {

    public fun invoke(child: View, fraction: Float)
}
