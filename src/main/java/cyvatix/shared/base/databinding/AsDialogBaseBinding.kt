/*
 * Finds the base dialog layout's views once and holds them as typed fields. inflate() inflates the
 * layout and passes its root to bind(), which looks up each child by id.
 */
package cyvatix.shared.base.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import cyvatix.shared.base.R

/** The views of R.layout.as_dialog_base. */
class AsDialogBaseBinding private constructor(
    val root: LinearLayout,
    val tvTitle: TextView,
    val tvMessage: TextView,
    val topDivider: View,
    val flContainer: FrameLayout,
    val bottomDivider: View,
    val btnNegative: MaterialButton,
    val btnPositive: MaterialButton,
) {
    /**
     * Both factories are static, so Java callers can use them without the companion.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AsDialogBaseBinding =
            bind(inflater.inflate(R.layout.as_dialog_base, parent, attachToParent))

        /**
         * The root view must be a LinearLayout, or the cast throws ClassCastException; each id is
         * looked up among the root's descendants.
         */
        @JvmStatic
        fun bind(view: View): AsDialogBaseBinding = AsDialogBaseBinding(
            view as LinearLayout,
            view.findViewById(R.id.tvTitle),
            view.findViewById(R.id.tvMessage),
            view.findViewById(R.id.topDivider),
            view.findViewById(R.id.flContainer),
            view.findViewById(R.id.bottomDivider),
            view.findViewById(R.id.btnNegative),
            view.findViewById(R.id.btnPositive),
        )
    }
}
