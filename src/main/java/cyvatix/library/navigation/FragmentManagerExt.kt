/*
 * Builds one fragment transaction with the given block and commits it, allowing state loss.
 */
package cyvatix.library.navigation

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

inline fun FragmentManager.commitAllowingStateLoss(body: FragmentTransaction.() -> Unit) {
    beginTransaction().apply(body).commitAllowingStateLoss()
}
