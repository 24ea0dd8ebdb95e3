package cyvatix.library.dialog.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Material's bottom sheet behavior as this package's type: the one that bottom sheet dialogs get
 * (the string bottom_sheet_behavior names it), so that [BottomSheetDialog.getBehavior] can read it.
 */
class BottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    com.google.android.material.bottomsheet.BottomSheetBehavior<V>(context, attrs) {

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): BottomSheetBehavior<V> =
            com.google.android.material.bottomsheet.BottomSheetBehavior.from(view) as BottomSheetBehavior<V>
    }
}
