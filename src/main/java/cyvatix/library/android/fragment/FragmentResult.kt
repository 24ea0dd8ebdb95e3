package cyvatix.library.android.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Sets a result on the activity's fragment manager, where screens outside this one listen. */
fun Fragment.setActivityFragmentManagerResult(requestKey: String, result: Bundle) {
    requireActivity().supportFragmentManager.setFragmentResult(requestKey, result)
}
