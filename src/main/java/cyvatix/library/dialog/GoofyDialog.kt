package cyvatix.library.dialog

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import java.util.WeakHashMap

private val shownDialogs = WeakHashMap<Fragment, MutableMap<String, AlertDialog>>()

/**
 * A plain message dialog with one closing button. [key] names it: while a dialog of the same key is
 * showing over this fragment, a second one is not added.
 */
fun Fragment.showGoofyDialog(key: String, title: String, message: String, positiveButtonText: String) {
    val dialogs = shownDialogs.getOrPut(this) { mutableMapOf() }
    if (dialogs[key]?.isShowing == true) return
    dialogs[key] = AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButtonText) { dialog, _ -> dialog.dismiss() }
        .show()
}
