/*
 * Wraps one screen in a sheet that can be shown either as a dialog or as a plain fragment. The
 * screen reaches the sheet in one of two ways: as a ready fragment held in memory, or as a class
 * name and arguments kept in the sheet's arguments. In onCreate the screen is put into the content
 * frame that onCreateView builds under the optional header. onCreateDialog only applies the peek
 * height and the expanded state.
 */
package cyvatix.library.navigation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import cyvatix.library.dialog.bottomsheet.BottomSheetDialog

/**
 * The modal bottom sheet: an optional header (title, subtitle) over the sheet's screen, held as a
 * child. In a view container it is a plain fragment; shown as a dialog it is a [BottomSheetDialog].
 */
class ModalBottomSheetFragment : DialogFragment() {

    /**
     * The screen given as an instance, held until the child manager has it; it lives in memory
     * only and is not saved with the sheet.
     */
    internal var pending: Fragment? = null

    /**
     * Falls back to the pending screen, so the screen is known before the child transaction has
     * run.
     */
    val content: Fragment? get() = childFragmentManager.findFragmentById(R.id.navigation_bottom_sheet_content) ?: pending

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // A pending instance wins; otherwise the screen is built from the saved class name, with
        // its own arguments bundle.
        val screen = pending ?: arguments.getString(ARG_CLASS)?.let { name ->
            childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, name)
                .apply { this.arguments = arguments.getBundle(ARG_ARGUMENTS) }
        }
        // On recreation the child manager restores the screen itself, so adding it again would
        // give it twice.
        if (savedInstanceState == null && screen != null) {
            childFragmentManager.beginTransaction().add(R.id.navigation_bottom_sheet_content, screen).commit()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        val arguments = requireArguments()
        // The key is present only when create got a height, so zero is applied as a real height
        // and not as "unset".
        if (arguments.containsKey(ARG_PEAK_HEIGHT)) dialog.behavior.peekHeight = arguments.getInt(ARG_PEAK_HEIGHT)
        if (arguments.getBoolean(ARG_OPEN_EXPANDED)) dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Null title or subtitle is skipped: a title alone gives one text view, and both give
            // two stacked above the content.
            if (arguments.getBoolean(ARG_SHOW_HEADER)) {
                listOfNotNull(arguments.getString(ARG_TITLE), arguments.getString(ARG_SUBTITLE)).forEach { text ->
                    addView(TextView(context).apply { this.text = text })
                }
            }
            // The id is the one onCreate's child transaction adds the screen into, so the frame
            // must exist when that transaction runs.
            addView(FrameLayout(context).apply { id = R.id.navigation_bottom_sheet_content })
        }
    }

    companion object {
        /**
         * The tag both modes show the sheet under.
         */
        const val TAG = "modal_bottom_sheet"
        private const val ARG_CLASS = "class"
        private const val ARG_ARGUMENTS = "arguments"
        private const val ARG_TITLE = "title"
        private const val ARG_SUBTITLE = "subtitle"
        private const val ARG_SHOW_HEADER = "show_header"
        private const val ARG_PEAK_HEIGHT = "peak_height"
        private const val ARG_OPEN_EXPANDED = "open_expanded"

        fun create(
            fragment: Fragment?,
            fragmentClass: Class<out Fragment>?,
            arguments: Bundle?,
            title: String?,
            subtitle: String?,
            showHeader: Boolean,
            peakHeight: Int?,
            openExpanded: Boolean,
        ) = ModalBottomSheetFragment().apply {
            // The mode navigation passes either fragment or fragmentClass, the other as null.
            pending = fragment
            this.arguments = bundleOf(
                ARG_CLASS to fragmentClass?.name,
                ARG_ARGUMENTS to arguments,
                ARG_TITLE to title,
                ARG_SUBTITLE to subtitle,
                ARG_SHOW_HEADER to showHeader,
                ARG_OPEN_EXPANDED to openExpanded,
            ).apply { peakHeight?.let { putInt(ARG_PEAK_HEIGHT, it) } }
        }
    }
}
