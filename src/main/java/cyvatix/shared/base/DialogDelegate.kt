/*
 * Holds at most one DialogFragment for a BaseActivity and shows it under DIALOG_TAG. A show
 * requested while the activity is not active only sets a flag, and showPendingDialog later shows
 * the held dialog.
 */
package cyvatix.shared.base

import androidx.fragment.app.DialogFragment

class DialogDelegate(
    private val activity: BaseActivity,
) {
    private var pendingShowDialog: Boolean = false
    private var dialog: DialogFragment? = null

    fun showPendingDialog() {
        if (pendingShowDialog && dialog != null) {
            showDialog()
        }
        pendingShowDialog = false
    }

    fun createDialog(dialogFragment: DialogFragment?) {
        // Skipped while the activity is finishing; otherwise the previous dialog is dismissed
        // first, so only one is held.
        if (dialogFragment != null && !activity.isFinishing) {
            dismissDialog()
            dialog = dialogFragment
            showDialog()
        }
    }

    fun dismissDialog() {
        val dialog = dialog
        when {
            dialog != null && dialog?.isVisible == true -> {
                this.dialog?.dismissAllowingStateLoss()
            }
            else -> {
                // When the held dialog isn't visible, any DIALOG_TAG fragment the field doesn't
                // reach, such as one restored by the fragment manager, is dismissed instead.
                val fragment = activity.supportFragmentManager.findFragmentByTag(DIALOG_TAG)
                if (fragment is DialogFragment) {
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
        this.dialog = null
        // This also cancels a deferred show.
        pendingShowDialog = false
    }

    fun isDialogVisible(): Boolean {
        val dialog = dialog
        return if (dialog != null && dialog?.isVisible == true) {
            true
        } else {
            false
        }
    }

    fun showDialog() {
        if (activity.isActive) {
            dialog?.show(activity.supportFragmentManager, DIALOG_TAG)
        } else {
            pendingShowDialog = true
        }
    }

    companion object {
        const val DIALOG_TAG = "dialog"
    }
}
